/*
 * Robolectric tests of the floating button that the SDK shows as a FloatView popup after login.
 * They cover when it appears, what its menu opens, where dragging and the served config place it,
 * and how it fades when left idle. Touches are synthetic down, move and up events sent to the logo
 * view, each followed by idling the main looper. Window position is read from the
 * WindowManager.LayoutParams of the content's root view.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.example.Host;
import com.lanrato.h5gamessdk.floatview.FloatView;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class FloatTest extends SdkTestCase {

    @Test
    public void floatShowsOnResumeOnlyWhenLoggedInAndHidesOnPause() {
        init();
        // Before any login, onResume must not leave a FloatView as the latest popup.
        SQGamesSDK.getInstance().onResume(host);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof FloatView);

        // Once logged in, pause must hide the float and a later resume must show it.
        register("float_player", "secret1");
        SQGamesSDK.getInstance().onPause(host);
        assertFalse(floatWindow().isShowing());
        SQGamesSDK.getInstance().onResume(host);
        assertTrue(floatWindow().isShowing());
    }

    @Test
    public void tapOpensMenuWhoseItemsOpenPagesAndLogout() {
        PopupWindow window = loggedInFloat();
        // A tap without movement opens the menu; each menu item then starts WebViewActivity on its
        // page with user_token set to the login's app_pst, and the menu is tapped open again for
        // the next item.
        tap(window);
        assertEquals(View.VISIBLE, find(window, "sq_sdk_float_layout_menu").getVisibility());

        String[][] items = {{"sq_sdk_float_layout_user_center", "/sdk_user.html"},
                {"sq_sdk_float_layout_gift_center", "/sdk_gift.html"},
                {"sq_sdk_float_layout_kefu_center", "/sdk_helper.html"}};
        for (String[] item : items) {
            find(window, item[0]).performClick();
            Uri url = Uri.parse(nextStarted(host, WebViewActivity.class).getStringExtra("url"));
            assertEquals(item[1], url.getPath());
            assertEquals(LOGIN.extras.getString("app_pst"), url.getQueryParameter("user_token"));
            tap(window);
        }
        // The logout item asks for confirmation through an AlertDialog.
        find(window, "sq_sdk_float_layout_logout").performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void dragSnapsToTheNearerEdge() {
        PopupWindow window = loggedInFloat();
        int width = host.getResources().getDisplayMetrics().widthPixels;
        // Released near the right side (width - 40) the float snaps to x = width; released at 40
        // it snaps to x = 0.
        drag(window, 5, width - 40);
        assertEquals(width, windowParams(window).x);
        drag(window, width - 40, 40);
        assertEquals(0, windowParams(window).x);
    }

    @Test
    public void configPutsFloatOnTheRightAtItsHeight() throws Exception {
        // floatSide 2 puts the float on the right, and floatY 30 is a percent of screen height: a
        // height of 800 gives y = 240.
        serveConfig("{\"floatConfig\":{\"floatSide\":2,\"floatY\":30}}");
        PopupWindow window = loggedInFloat();
        // Changing the side after the float is placed must not move it; x still equals the screen
        // width.
        InitConfigManager.getInstance().setFloatSide(1);
        assertEquals(host.getResources().getDisplayMetrics().widthPixels, windowParams(window).x);
        assertEquals(host.getResources().getDisplayMetrics().heightPixels * 30 / 100, windowParams(window).y);
    }

    @Test
    public void floatFadesAfterFiveSecondsWithoutTouch() throws Exception {
        PopupWindow window = loggedInFloat();
        View small = find(window, "sq_sdk_float_layout_small");
        // The small view starts fully opaque. The loop idles the main looper in 100 ms steps, with
        // short real sleeps, until alpha falls to about 0.6 or 8 seconds of wall time pass.
        assertEquals(1f, small.getAlpha(), 0.01f);
        long start = System.currentTimeMillis();
        while (small.getAlpha() > 0.61f && System.currentTimeMillis() - start < 8000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(0.6f, small.getAlpha(), 0.01f);
    }

    /**
     * The account name includes nanoTime so every call registers a new account; onResume runs both
     * before and after registration.
     */
    private PopupWindow loggedInFloat() {
        init();
        SQGamesSDK.getInstance().onResume(host);
        register("float_" + System.nanoTime(), "secret1");
        SQGamesSDK.getInstance().onResume(host);
        return floatWindow();
    }

    private static PopupWindow floatWindow() {
        // The latest popup must be a FloatView, otherwise the test fails here.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window instanceof FloatView);
        return window;
    }

    private View find(PopupWindow window, String idName) {
        return window.getContentView().findViewById(ResourceMan.getResourceId(host, idName));
    }

    private static WindowManager.LayoutParams windowParams(PopupWindow window) {
        // The popup's root view carries the window's layout parameters, whose x and y are the
        // float's screen position.
        return (WindowManager.LayoutParams) window.getContentView().getRootView().getLayoutParams();
    }

    private void tap(PopupWindow window) {
        // A tap is a drag that starts and ends at the same x, 20.
        drag(window, 20, 20);
    }

    private void drag(PopupWindow window, float fromX, float toX) {
        View logo = find(window, "sq_sdk_float_img_small_logo");
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp and y = 100, so only x changes. The looper is then
        // idled for one second so posted work runs.
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 100, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.waitFor(() -> true);
    }
}
