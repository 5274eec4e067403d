package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.example.Host;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;

import org.junit.Test;

public class LoginTest extends SdkTestCase {

    @Test
    public void registerLogsInSavesAccountAndClosesLoginScreen() {
        init();
        SDKLoginActivity activity = login();
        click(activity, "tv_normal_login");
        type(activity, "et_register_account", "player1");
        type(activity, "et_register_pwd", "secret1");
        ((CheckBox) view(activity, "ckb_user_agreement")).setChecked(true);
        click(activity, "btn_register");
        Host.waitFor(() -> !LOGIN.codes.isEmpty());

        assertEquals(StatusCode.SUCCESS, (int) LOGIN.codes.get(0));
        assertEquals("player1", LOGIN.extras.getString("login_account"));
        assertTrue(LOGIN.extras.getString("uid").length() > 0);
        assertEquals(ApplicationPrefUtils.getString(host, "app_pst", ""), LOGIN.extras.getString("app_pst"));
        assertEquals("player1", ApplicationPrefUtils.getAccountsList(host).get(0).getName());
        assertTrue(activity.isFinishing());
    }
}
