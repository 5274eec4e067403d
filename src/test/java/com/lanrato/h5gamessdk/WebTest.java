/*
 * Tests the web pages the SDK opens and the JavaScript bridge those pages expose, all under
 * Robolectric. Entry points such as sqLoadUrl, sqOpenUserCenter, sqSDKGamePay and the login screen
 * links are checked through the WebViewActivity intent they start. Pages are then built from that
 * intent and driven through their WebViewClient, WebChromeClient or bridge. openPage loads a page
 * and builds its activity, and bridge fetches the DWebView.Bridge registered on its WebView.
 * callFromPage invokes a bridge method from a background thread, as page script does, and then
 * lets the main looper run the work it posted.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.example.Host;
import com.lanrato.h5gamessdk.manager.ActivityResultManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.view.SQWebviewDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import wendu.dsbridge.DWebView;

public class WebTest extends SdkTestCase {

    @Test
    public void loadUrlOpensWebPageWithExtrasAndEmptyUrlNothing() {
        // The pagestyle passed in the extras Bundle is expected to come through on the intent.
        Bundle extras = new Bundle();
        extras.putInt("pagestyle", 1);
        SQGamesSDK.getInstance().sqLoadUrl(host, "https://h5.sdk.example/page.html", "标题", extras);
        Intent intent = nextStarted(host, WebViewActivity.class);
        assertEquals("https://h5.sdk.example/page.html", intent.getStringExtra("url"));
        assertEquals("标题", intent.getStringExtra("title"));
        assertEquals(1, intent.getIntExtra("pagestyle", -1));

        // An empty url starts no page; nextStarted returns null when nothing of that class was
        // started.
        SQGamesSDK.getInstance().sqLoadUrl(host, "", "", null);
        assertNull(nextStarted(host, WebViewActivity.class));
    }

    @Test
    public void userCenterNeedsTokenAndCarriesIt() {
        init();
        SQGamesSDK.getInstance().sqOpenUserCenter(host, IGameSDK.USER_CENTER_TYPE_USER);
        // Without a stored token, the user center shows a toast and opens nothing.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(host, WebViewActivity.class));

        // app_pst holds the token and login_account holds the account; both end up as query
        // parameters of the user center url.
        ApplicationPrefUtils.setString(host, "app_pst", "tok1");
        ApplicationPrefUtils.setString(host, "login_account", "center_player");
        SQGamesSDK.getInstance().sqOpenUserCenter(host, IGameSDK.USER_CENTER_TYPE_USER);
        Uri url = Uri.parse(nextStarted(host, WebViewActivity.class).getStringExtra("url"));
        assertEquals("/sdk_user.html", url.getPath());
        assertEquals("tok1", url.getQueryParameter("user_token"));
        assertEquals("center_player", url.getQueryParameter("login_account"));
        assertEquals(APPID, url.getQueryParameter("game_id"));
    }

    @Test
    public void payOpensPayPageWithRefererAndDropsQuickSecondCall() {
        init();
        ApplicationPrefUtils.setString(host, "app_pst", "tok2");
        ApplicationPrefUtils.setString(host, "login_account", "pay_player");
        // Clearing lastClickTime right before paying makes this call count as the first of the
        // pair.
        SQGamesSDK.lastClickTime = 0;
        // The pay data contains &, =, + and #, so getting it back whole from payData shows it was
        // encoded into the url.
        SQGamesSDK.getInstance().sqSDKGamePay(host, "order_id=42&money=6+1#x", PAY);
        Intent intent = nextStarted(host, WebViewActivity.class);
        Uri url = Uri.parse(intent.getStringExtra("url"));
        assertEquals("order_id=42&money=6+1#x", url.getQueryParameter("payData"));
        assertEquals("tok2", url.getQueryParameter("user_token"));
        assertEquals("pay_player", url.getQueryParameter("login_account"));
        assertEquals(SQGamesSDK.SDK_VERSION, url.getQueryParameter("version_name"));
        assertEquals(APPID, url.getQueryParameter("game_id"));

        // A second call made right after the first is dropped, so no page starts.
        SQGamesSDK.getInstance().sqSDKGamePay(host, "order43", PAY);
        assertNull(nextStarted(host, WebViewActivity.class));

        // Building the pay page sets the static isForPay flag, and links it loads in place get the
        // configured Referer header.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertTrue(WebViewActivity.isForPay);
        WebView webView = view(page, "sq_h5_sdk_webview");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://h5.sdk.example/pay_next.html"));
        assertEquals("https://h5.sdk.example/pay_next.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebViewActivity.configReferer, shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void realnamePageOpensOneSecondAfterPayForNonAdult() throws Exception {
        // Config that asks for the realname page before pay and forces it.
        serveConfig("{\"realnameConfig\":{\"showOnLogin\":0,\"showBeforePay\":1,\"isForceOnPay\":1}}");
        init();
        UserInformation.getInstance().setmUser(null);
        SQGamesSDK.lastClickTime = 0;
        SQGamesSDK.getInstance().sqSDKGamePay(host, "order44", PAY);
        assertNotNull(nextStarted(host, WebViewActivity.class));
        // Only the pay page opens at once; the realname page waits on a delay on the main looper.
        assertNull(nextStarted(host, WebViewActivity.class));

        // Advancing the main looper by one second releases the delayed realname page, which
        // carries isForce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent realname = nextStarted(host, WebViewActivity.class);
        assertTrue(realname.getStringExtra("url").startsWith("https://h5.sdk.example/sdk_realname.html"));
        assertTrue(realname.getBooleanExtra("isForce", false));
    }

    @Test
    public void forcedRealnameAfterLoginHoldsUntilAdult() throws Exception {
        // Config that forces the realname page after login.
        serveConfig("{\"realnameConfig\":{\"showOnLogin\":1,\"isForceOnLogin\":1}}");
        init();
        register("realname_player", "secret1");
        Intent intent = nextStarted(host, WebViewActivity.class);
        assertTrue(intent.getStringExtra("url").startsWith("https://h5.sdk.example/sdk_realname.html"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertTrue(page.isForce());

        // While the page is forced, neither back nor the page's close call finishes it; each shows
        // the same toast.
        page.onBackPressed();
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        // The reset means the second toast check can only pass if sdkCloseBox shows the toast
        // again.
        ShadowToast.reset();
        callFromPage(bridge(page), "sdkCloseBox");
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // Reporting adult through the bridge marks the user as adult and lifts the force, after
        // which sdkCloseBox finishes the page.
        bridge(page).call("sdkSyncAdult", "{\"adult\":\"1\"}");
        assertTrue(UserInformation.getInstance().getmUser().isAdult());
        assertFalse(page.isForce());
        bridge(page).call("sdkCloseBox", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void accountScreenLinksOpenForgetPasswordAndAgreement() {
        init();
        SDKLoginActivity activity = login();
        click(activity, "tv_normal_login");
        click(activity, "view_normal_login");
        // The forget-password and agreement links open web pages from the login activity itself.
        click(activity, "tv_forget_pwd");
        Uri forget = Uri.parse(nextStarted(activity, WebViewActivity.class).getStringExtra("url"));
        assertEquals("/sdk_password.html", forget.getPath());
        assertEquals(APPID, forget.getQueryParameter("game_id"));

        click(activity, "view_normal_register");
        click(activity, "tv_register_service");
        assertEquals("https://h5.games.example/sdk_agreement.html",
                nextStarted(activity, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void pageLinksOpenInnerOuterAppOrInPlace() {
        init();
        WebViewActivity page = openPage("https://h5.sdk.example/home.html");
        WebView webView = view(page, "sq_h5_sdk_webview");
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();

        // sq_new=1 opens the link in a new page: the marker is dropped from the url and pagestyle
        // is passed as an extra, and pagestyle 1 gives portrait orientation.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://h5.sdk.example/inner.html?sq_new=1&pagestyle=1"));
        Intent inner = nextStarted(host, WebViewActivity.class);
        assertEquals(1, inner.getIntExtra("pagestyle", -1));
        assertFalse(inner.getStringExtra("url").contains("sq_new=1"));
        WebViewActivity portrait = Robolectric.buildActivity(WebViewActivity.class, inner).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());

        // sq_out=1 hands the link to an outside app through ACTION_VIEW; the expected data shows
        // the sq_out pair cut from the query, leaving the trailing question mark.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://out.example/x?sq_out=1"));
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://out.example/x?", out.getDataString());

        // App schemes such as these are all handed off as ACTION_VIEW with the url unchanged.
        for (String scheme : new String[]{"weixin://pay?id=1", "alipays://platformapi?x=1", "tel:10086"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, scheme));
            Intent view = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(scheme, view.getDataString());
        }

        // A plain https link is loaded in the same WebView and starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://h5.sdk.example/next.html"));
        assertEquals("https://h5.sdk.example/next.html", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Robolectric's WebView keeps no history of its own: the two pages visited are put in it.
        shadowOf(webView).pushEntryToHistory("https://h5.sdk.example/home.html");
        shadowOf(webView).pushEntryToHistory("https://h5.sdk.example/next.html");
        // With history to go back to, back steps the WebView back once instead of finishing the
        // page.
        page.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void bridgeReadsAndStoresAccountData() throws Exception {
        init();
        WebViewActivity page = openPage("https://h5.sdk.example/home.html");
        DWebView.Bridge bridge = bridge(page);

        // The token and account synced in are what sdkGetTokeninfo returns, and the password is
        // stored with the first saved account.
        bridge.call("sdkSyncToken", "{\"token\":\"tok3\"}");
        bridge.call("sdkSyncAccount", "{\"account\":\"synced\",\"pwd\":\"pw1\"}");
        JSONObject token = new JSONObject(bridge.call("sdkGetTokeninfo", "{}"));
        assertEquals("tok3", token.getString("user_token"));
        assertEquals("synced", token.getString("login_account"));
        assertEquals(APPID, token.getString("game_id"));
        assertEquals("pw1", ApplicationPrefUtils.getAccountsList(host).get(0).getPwd());

        assertEquals(APPID, new JSONObject(bridge.call("sdkGetAppInfo", "{}")).getString("appid"));
        // getDeviceInfo answers in Base64, and the decoded text starts with fixed fields.
        String device = new String(android.util.Base64.decode(bridge.call("getDeviceInfo", "{}"), 0));
        assertTrue(device.startsWith("IC=1|DF=android|"));

        // An adult value of 0 marks the user as not adult.
        bridge.call("sdkSyncAdult", "{\"adult\":\"0\"}");
        assertFalse(UserInformation.getInstance().getmUser().isAdult());
    }

    @Test
    public void bridgeActsOnPageAndApp() throws Exception {
        init();
        WebViewActivity page = openPage("https://h5.sdk.example/home.html");
        DWebView.Bridge bridge = bridge(page);
        WebView webView = view(page, "sq_h5_sdk_webview");

        bridge.call("sdkToast", "{\"msg\":\"你好\"}");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // sdkCopy trims the text before putting it on the clipboard.
        bridge.call("sdkCopy", "{\"msg\":\" 复制我 \"}");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制我", clipboard.getText().toString());
        // configReferer is static, so its value is saved here and put back after the check, and
        // later tests see the old value.
        String referer = WebViewActivity.configReferer;
        bridge.call("sdkSetReferer", "{\"referer\":\"https://ref.example\"}");
        assertEquals("https://ref.example", WebViewActivity.configReferer);
        WebViewActivity.configReferer = referer;
        bridge.call("sdkClearWeb", "{}");
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        bridge.call("sdkReload", "{}");
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Closing logging through the bridge silences Logger.i; the last call opens it again, so
        // later tests keep their logs.
        bridge.call("sdkLogSetting", "{\"open\":0,\"level\":4}");
        ShadowLog.clear();
        com.lanrato.h5gamessdk.utils.util.Logger.i("hidden");
        assertTrue(ShadowLog.getLogsForTag(Logger.TAG).isEmpty());
        bridge.call("sdkLogSetting", "{\"open\":1,\"level\":4}");

        // A launcher activity is registered for the other package so that sdkOpenApp has something
        // to start; it is started from the host.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.other.game");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.other.game";
        info.activityInfo.name = "com.other.game.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
        bridge.call("sdkOpenApp", "{\"app\":\"com.other.game\"}");
        assertEquals("com.other.game.Main", shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // sdkChangeAccount, called from a background thread, answers the back-to-login listener
        // with SUCCESS on the main looper, clears the stored token and finishes the page.
        SQGamesSDK.getInstance().sqSDKBackLoginViewListener(BACK);
        ApplicationPrefUtils.setString(host, "app_pst", "tok4");
        callFromPage(bridge, "sdkChangeAccount");
        assertEquals(StatusCode.SUCCESS, (int) BACK.codes.get(0));
        assertEquals(Looper.getMainLooper(), BACK.looper);
        assertEquals("", ApplicationPrefUtils.getString(host, "app_pst", ""));
        assertTrue(page.isFinishing());
    }

    @Test
    public void fileInputPicksImageOrCancels() {
        init();
        WebViewActivity page = openPage("https://h5.sdk.example/upload.html");
        WebView webView = view(page, "sq_h5_sdk_webview");
        // The arrays let the lambda record the chosen uris and whether it was called at all,
        // because a cancel answers with null.
        final Uri[][] answer = new Uri[1][];
        final boolean[] answered = new boolean[1];
        ValueCallback<Uri[]> callback = value -> {
            answer[0] = value;
            answered[0] = true;
        };

        // The file chooser shows a popup. Picking a photo starts ACTION_GET_CONTENT for
        // REQUEST_PICK_PHOTO, and the result's data uri comes back as the first element.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(ResourceMan.getResourceId(page, "btn_pick_photo")).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(ActivityResultManager.REQUEST_PICK_PHOTO, picker.requestCode);
        Uri picked = Uri.parse("content://media/external/images/7");
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, answer[0][0]);

        // Cancel still answers the callback, with null instead of an array.
        answered[0] = false;
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(ResourceMan.getResourceId(page, "btn_cancel")).performClick();
        assertTrue(answered[0]);
        assertNull(answer[0]);
    }

    @Test
    public void webDialogLoadsUrlAndClosesFromItsBridge() throws Exception {
        SQWebviewDialog dialog = new SQWebviewDialog(host);
        // A forced dialog hides its close button.
        dialog.setForce(true);
        dialog.loadUrl("https://h5.sdk.example/notice.html");
        dialog.show();
        DWebView webView = dialog.getRootView().findViewById(ResourceMan.getResourceId(host, "webview_dialog"));
        assertEquals("https://h5.sdk.example/notice.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, dialog.getRootView().findViewById(ResourceMan.getResourceId(host, "img_dialog_close")).getVisibility());

        // The dismiss callback runs on the UI thread.
        final Looper[] dismissedOn = new Looper[1];
        dialog.setDismissListn(() -> dismissedOn[0] = Looper.myLooper());
        // sdkCloseDialog, called from a background thread, dismisses the dialog and runs the
        // dismiss listener on the main looper.
        callFromPage((DWebView.Bridge) shadowOf(webView).getJavascriptInterface(DWebView.BRIDGE_NAME), "sdkCloseDialog");
        assertFalse(dialog.isShowing());
        assertEquals(Looper.getMainLooper(), dismissedOn[0]);
    }

    /** Calls the bridge as a page script does, on a background thread, then lets the UI thread run. */
    private static void callFromPage(DWebView.Bridge bridge, String method) throws InterruptedException {
        // join makes the bridge call finish before the looper runs, so anything the call posted is
        // already waiting by then.
        Thread bridgeThread = new Thread(() -> bridge.call(method, "{}"));
        bridgeThread.start();
        bridgeThread.join();
        Host.waitFor(() -> true);
    }

    private WebViewActivity openPage(String url) {
        SQGamesSDK.getInstance().sqLoadUrl(host, url, "", null);
        // The page is built from the intent that sqLoadUrl started from the host.
        return Robolectric.buildActivity(WebViewActivity.class, nextStarted(host, WebViewActivity.class)).setup().get();
    }

    private static DWebView.Bridge bridge(WebViewActivity page) {
        WebView webView = view(page, "sq_h5_sdk_webview");
        // The bridge object is the one registered on the page's WebView under
        // DWebView.BRIDGE_NAME.
        return (DWebView.Bridge) shadowOf(webView).getJavascriptInterface(DWebView.BRIDGE_NAME);
    }
}
