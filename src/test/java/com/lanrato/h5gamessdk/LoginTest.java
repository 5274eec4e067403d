/*
 * Robolectric tests of the SDK login screen, driven through SDKLoginActivity. They cover
 * registration, saved-account selection and deletion, server-side refusal, client-side checks that
 * send no request, phone login by SMS code, guest login, auto-login by stored token, navigation
 * between fragments, logout and logging in again. Results are read from the codes, extras and
 * message that the LOGIN and LOGOUT callbacks collect. Host.waitFor polls until server responses
 * have reached them. Screens are identified by fragment tag and views by resource name.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.example.Host;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.view.AccountImageDialog;
import com.lanrato.h5gamessdk.view.SDKProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class LoginTest extends SdkTestCase {

    @Test
    public void registerLogsInSavesAccountAndClosesLoginScreen() {
        init();
        SDKLoginActivity activity = register("reg_player", "secret1");

        // A successful registration must report SUCCESS and hand back the account name and a
        // non-empty uid. Its app_pst must equal the stored preference, the account must be saved
        // first in the list, and the screen must close.
        assertEquals(StatusCode.SUCCESS, (int) LOGIN.codes.get(0));
        assertEquals("reg_player", LOGIN.extras.getString("login_account"));
        assertTrue(LOGIN.extras.getString("uid").length() > 0);
        assertEquals(ApplicationPrefUtils.getString(host, "app_pst", ""), LOGIN.extras.getString("app_pst"));
        assertEquals("reg_player", ApplicationPrefUtils.getAccountsList(host).get(0).getName());
        assertTrue(activity.isFinishing());
        // The register request must carry the platform header android.
        assertEquals("android", server.requests("act_register").get(0).headers.getFirst("platform"));
    }

    @Test
    public void savedAccountsDropDownChoosesDeletesAndLogsIn() {
        // Only saved_a exists on the server; the three local accounts are added in the order a, b,
        // c, and the form is prefilled with saved_c, the last one added.
        server.addAccount("saved_a", "secret1");
        ApplicationPrefUtils.addAccount(host, new Account("saved_a", "secret1"));
        ApplicationPrefUtils.addAccount(host, new Account("saved_b", "secret2"));
        ApplicationPrefUtils.addAccount(host, new Account("saved_c", "secret3"));
        init();
        SDKLoginActivity activity = login();
        click(activity, "tv_normal_login");
        assertEquals("saved_c", text(activity, "et_login_account"));

        click(activity, "iv_account_list");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(3, list.getAdapter().getCount());
        // The drop-down lists newest first, so with c, b, a position 2 is saved_a, and choosing it
        // fills both account and password.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("saved_a", text(activity, "et_login_account"));
        assertEquals("secret1", text(activity, "et_login_pwd"));

        click(activity, "iv_account_list");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // getView builds a fresh row for position 1, saved_b, and its delete icon removes that
        // account from the saved list, leaving two.
        list.getAdapter().getView(1, null, list).findViewById(
                com.lanrato.h5gamessdk.utils.util.ResourceMan.getResourceId(activity, "ivDelete")).performClick();
        assertEquals(2, ApplicationPrefUtils.getAccountsList(host).size());
        assertFalse(ApplicationPrefUtils.getAccountsList(host).toString().contains("saved_b"));

        // The submit button on this screen shares the btn_register id, and it logs in with the
        // chosen saved_a.
        click(activity, "btn_register");
        Host.waitFor(() -> !LOGIN.codes.isEmpty());
        assertEquals(StatusCode.SUCCESS, (int) LOGIN.codes.get(0));
        assertEquals("saved_a", LOGIN.extras.getString("login_account"));
    }

    @Test
    public void wrongPasswordIsRefusedWithServerMessage() {
        // The server password is secret1 but the saved one is secret9, so the login must fail.
        server.addAccount("wrong_pwd", "secret1");
        ApplicationPrefUtils.addAccount(host, new Account("wrong_pwd", "secret9"));
        init();
        SDKLoginActivity activity = login();
        click(activity, "tv_normal_login");
        // Two quick taps: each request closes its own progress dialog.
        view(activity, "btn_register").performClick();
        click(activity, "btn_register");
        // Both requests must finish, neither may leave a progress dialog showing, and the server's
        // error text must reach both the callback message and a toast.
        Host.waitFor(() -> LOGIN.codes.size() == 2);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof SDKProgressDialog && dialog.isShowing());
        }

        assertEquals(StatusCode.LOGIN_FAIL, (int) LOGIN.codes.get(0));
        assertEquals("账号或密码错误", LOGIN.message);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screenChecksToastAndSendNothing() {
        init();
        // Requests are cleared after init so that the final checks see only traffic from this
        // screen.
        server.clearRequests();
        SDKLoginActivity activity = login();
        click(activity, "tv_normal_login");
        click(activity, "view_normal_register");
        // Checks run in order: account, password, agreement, then length, since 12345 has only
        // five characters.
        assertToastOnClick(activity, "btn_register", "请输入账号");
        type(activity, "et_register_account", "checker");
        assertToastOnClick(activity, "btn_register", "请输入密码");
        type(activity, "et_register_pwd", "12345");
        assertToastOnClick(activity, "btn_register", "请先阅读并同意用户协议");
        ((CheckBox) view(activity, "ckb_user_agreement")).setChecked(true);
        assertToastOnClick(activity, "btn_register", "密码不能少于6位数");

        // On the phone screen both submit and the code button check the number; seven digits fail
        // the format check, and eleven digits are shown grouped as 138 1234 5678.
        click(activity, "tv_go_phone");
        assertToastOnClick(activity, "btn_register", "请输入手机号");
        assertToastOnClick(activity, "count_down_view", "请输入手机号");
        type(activity, "et_register_phone", "1381234");
        assertToastOnClick(activity, "btn_register", "手机号格式错误");
        assertToastOnClick(activity, "count_down_view", "手机号格式错误");
        type(activity, "et_register_phone", "13812345678");
        assertEquals("138 1234 5678", text(activity, "et_register_phone"));
        assertToastOnClick(activity, "btn_register", "请输入验证码");

        // None of the failed checks may have sent a request to either server host.
        assertTrue(server.requests("account.example").isEmpty());
        assertTrue(server.requests("mysdk.gamevendor.example").isEmpty());
    }

    @Test
    public void phoneLoginWithTheSmsCodeAndRefusedWithAWrongOne() {
        init();
        SDKLoginActivity activity = login();
        click(activity, "tv_phone_login");
        type(activity, "et_register_phone", "13912345678");
        click(activity, "count_down_view");
        // Waits until the stub server has issued a code and the countdown button has become
        // disabled.
        Host.waitFor(() -> server.smsCode("13912345678") != null && !view(activity, "count_down_view").isEnabled());

        // A code that differs from the real one is typed, either 000000 or 111111, so the first
        // attempt is sure to be refused.
        type(activity, "et_register_verify_code", "000000".equals(server.smsCode("13912345678")) ? "111111" : "000000");
        click(activity, "btn_register");
        Host.waitFor(() -> !LOGIN.codes.isEmpty());
        assertEquals(StatusCode.LOGIN_FAIL, (int) LOGIN.codes.get(0));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        LOGIN.codes.clear();
        // The real code must then log in, reporting the number without spaces as the account and
        // closing the screen.
        type(activity, "et_register_verify_code", server.smsCode("13912345678"));
        click(activity, "btn_register");
        Host.waitFor(() -> !LOGIN.codes.isEmpty());
        assertEquals(StatusCode.SUCCESS, (int) LOGIN.codes.get(0));
        assertEquals("13912345678", LOGIN.extras.getString("login_account"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guestLoginShowsAndSavesItsAccountAndLogsIn() {
        init();
        // Guest mode is switched on before the login screen opens, so the guest entry can be used.
        SQGamesSDK.getInstance().setGuestModel(true);
        SDKLoginActivity activity = login();
        click(activity, "tv_guest_login");
        Host.waitFor(() -> !LOGIN.codes.isEmpty());
        // The toast text is a prefix followed by the saved image's path, which must name a
        // non-empty file.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("图片已保存"));

        assertEquals(StatusCode.SUCCESS, (int) LOGIN.codes.get(0));
        String account = LOGIN.extras.getString("login_account");
        assertTrue(account.startsWith("guest"));
        // The latest dialog must be the AccountImageDialog, showing the new guest account name.
        AccountImageDialog dialog = (AccountImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(account, ((TextView) dialog.getRootView().findViewById(
                com.lanrato.h5gamessdk.utils.util.ResourceMan.getResourceId(host, "text_save_account_account"))).getText().toString());
        String path = ShadowToast.getTextOfLatestToast().substring("图片已保存:\n".length());
        assertTrue(new File(path).length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoLoginWithStoredTokenAndFallbackForUnknownToken() {
        init();
        // After registering, the stored token lets the welcome fragment log in by itself once 600
        // ms have been idled.
        register("auto_player", "secret1");
        LOGIN.codes.clear();
        SDKLoginActivity welcome = login();
        assertNotNull(welcome.getSupportFragmentManager().findFragmentByTag("sq_h5_sdk_welcome_fragment_layout"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Host.waitFor(() -> !LOGIN.codes.isEmpty());
        assertEquals(StatusCode.SUCCESS, (int) LOGIN.codes.get(0));
        assertEquals("auto_player", LOGIN.extras.getString("login_account"));
        assertTrue(welcome.isFinishing());

        // An unknown stored token must fall back to the main fragment and keep the screen open.
        ApplicationPrefUtils.setString(host, "app_pst", "forgotten-token");
        SDKLoginActivity fallback = login();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Host.waitFor(() -> shown(fallback, "sq_h5_sdk_main_fragment_layout"));
        assertFalse(fallback.isFinishing());
    }

    @Test
    public void navigationBetweenScreens() {
        init();
        SDKLoginActivity activity = login();
        // Each link swaps the visible fragment, and the previous one must no longer count as
        // shown.
        assertTrue(shown(activity, "sq_h5_sdk_main_fragment_layout"));
        click(activity, "tv_normal_login");
        assertTrue(shown(activity, "sq_h5_sdk_normal_fragment_layout"));
        click(activity, "tv_go_back");
        assertTrue(shown(activity, "sq_h5_sdk_main_fragment_layout"));
        assertFalse(shown(activity, "sq_h5_sdk_normal_fragment_layout"));

        click(activity, "tv_phone_login");
        assertTrue(shown(activity, "sq_h5_sdk_phone_fragment_layout"));
        click(activity, "tv_go_normal");
        assertTrue(shown(activity, "sq_h5_sdk_normal_fragment_layout"));
        assertFalse(shown(activity, "sq_h5_sdk_phone_fragment_layout"));
    }

    @Test
    public void logoutConfirmCancelAndNotLoggedIn() {
        init();
        register("logout_player", "secret1");

        // Cancelling reports LOGOUT_FAIL and keeps the user logged in; confirming reports SUCCESS,
        // clears app_pst and logs out; a further logout reports NOT_LOGIN.
        assertEquals(StatusCode.LOGOUT_FAIL, logout(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(UserInformation.getInstance().isLogin());

        assertEquals(StatusCode.SUCCESS, logout(AlertDialog.BUTTON_POSITIVE));
        assertEquals("", ApplicationPrefUtils.getString(host, "app_pst", ""));
        assertFalse(UserInformation.getInstance().isLogin());

        assertEquals(StatusCode.NOT_LOGIN, logout(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void loginAgainAfterLogoutInTheSameProcess() {
        // After a logout in the same process, the saved account is prefilled again and logging in
        // must succeed and close the screen.
        init();
        register("again_player", "secret1");
        logout(AlertDialog.BUTTON_POSITIVE);

        LOGIN.codes.clear();
        SDKLoginActivity activity = login();
        assertTrue(shown(activity, "sq_h5_sdk_main_fragment_layout"));
        click(activity, "tv_normal_login");
        assertEquals("again_player", text(activity, "et_login_account"));
        click(activity, "btn_register");
        Host.waitFor(() -> !LOGIN.codes.isEmpty());
        assertEquals(StatusCode.SUCCESS, (int) LOGIN.codes.get(0));
        assertTrue(activity.isFinishing());
    }

    /** Answers the logout dialog with the given button and returns the code the SDK gave. */
    private int logout(int button) {
        // Codes are cleared first so that index 0 is this call's result.
        LOGOUT.codes.clear();
        SQGamesSDK.getInstance().sqSDKLogout(host, LOGOUT);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        Host.waitFor(() -> !LOGOUT.codes.isEmpty());
        return LOGOUT.codes.get(0);
    }

    private static boolean shown(SDKLoginActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment counts as shown only when it is added, not detached, and has a visible view
        // attached to a parent.
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && fragment.getView() != null
                && fragment.getView().getParent() != null && fragment.getView().getVisibility() == View.VISIBLE;
    }

    private static String text(SDKLoginActivity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    private static void assertToastOnClick(SDKLoginActivity activity, String idName, String toast) {
        // The toast record is reset first so an earlier toast cannot satisfy the check.
        ShadowToast.reset();
        click(activity, idName);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
