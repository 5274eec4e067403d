/*
 * Robolectric tests of SDK initialisation: the callback code, the user fields derived from the
 * appid, the startup report and package-info requests sent to the stub server, the served guest
 * config, and the defaults that HttpRequestEntity carries.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lanrato.h5gamessdk.example.Host;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.UserInformation;

import org.junit.Test;

import stubs.server.StubServer;

public class InitTest extends SdkTestCase {

    @Test
    public void initAnswersSuccessReportsStartupAndAppliesServedConfig() throws Exception {
        serveConfig("{\"guestConfig\":{\"showGuest\":1}}");
        init();

        // The first code the init callback receives must be SUCCESS.
        assertEquals(StatusCode.SUCCESS, (int) INIT.codes.get(0));
        assertEquals(APPID, UserInformation.getInstance().getAppid());
        // The game id is the appid prefixed with android.game.
        assertEquals("android.game." + APPID, UserInformation.getInstance().getData_c_game_id());
        Host.waitFor(() -> !server.requests("collector.example/api/v1/gn/sqw/platform/startup").isEmpty());
        StubServer.Request startup = server.requests("platform/startup").get(0);
        assertEquals("startup", startup.form.get("ACTION"));
        assertEquals("com.lanrato.h5gamessdk", server.requests("app-pakageinfo").get(0).form.get("packageName"));
        // The served guestConfig with showGuest 1 must turn on guest mode.
        Host.waitFor(() -> SQGamesSDK.getInstance().isGuestModel());
    }

    @Test
    public void initWithoutAppidInManifestAnswersInitFail() {
        // With no appid in the manifest, INIT_FAIL must be among the reported codes.
        Host.setAppid(null);
        init();
        assertTrue(INIT.codes.contains(StatusCode.INIT_FAIL));
    }

    @Test
    public void requestEntityWithoutChannelCfgCarriesDefaults() {
        init();
        HttpRequestEntity entity = new HttpRequestEntity();
        assertEquals("h5_test", entity.get(HttpRequestEntity.DATA_REFERER));
        assertEquals("h5zy", entity.get(HttpRequestEntity.DATA_PTCODE));

        // Before init has read channel.cfg the request still carries the defaults.
        UserInformation.getInstance().setAdConfigProperties(null);
        entity = new HttpRequestEntity(new Bundle());
        assertTrue(((String) entity.get(HttpRequestEntity.NAME_TJ_H5)).startsWith("h5zy|h503|"));
    }
}
