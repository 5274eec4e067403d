/*
 * Tests that role reports, heartbeats and registration reach their collectors on the stub server,
 * and that channel.cfg turns the analytics agent on. The report helper sends a role Bundle through
 * sqSDKReportRoleInfo and waits for a request on the expected route. Heartbeats are driven by
 * advancing the main looper one interval at a time and counting the heartbeat requests the server
 * recorded.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.lanrato.h5gamessdk.example.Host;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.ss.android.common.applog.TeaAgent;

import org.junit.Test;

import java.time.Duration;

import stubs.server.StubServer;

public class ReportTest extends SdkTestCase {

    @Test
    public void roleReportsReachTheirCollectors() {
        init();
        // Each data type has its own route, and the pre-create report is expected on the
        // enter_game_server one.
        report(IGameSDK.DATA_TYPE_PRE_CREATE_ROLE, "a=enter_game_server");
        StubServer.Request request = report(IGameSDK.DATA_TYPE_CREATE_ROLE, "a=create_role");
        assertEquals("s1", request.form.get(SQGamesSDK.SERVERID));
        assertEquals("hero", request.form.get(SQGamesSDK.ROLENAME));
        assertEquals("12", request.form.get(SQGamesSDK.ROLELEVEL));
        assertEquals(APPID, request.form.get(SQGamesSDK.GAME_ID));
        // Only the signature's length is checked, not its value.
        assertEquals(32, request.form.get(SQGamesSDK.SIGN).length());
        report(IGameSDK.DATA_TYPE_PRE_ENTER_GAME, "c=h5-entergame");
        report(IGameSDK.DATA_TYPE_ENTER_GAME, "a=enter_game_after");
        // onDestroy stops the heartbeat that the enter-game report started, as the heartbeat test
        // shows.
        SQGamesSDK.getInstance().onDestroy(host);
    }

    @Test
    public void nullBundleOrOtherTypeSendsNothing() throws Exception {
        init();
        // Drops the init traffic, so any request on the collector host below would come from these
        // two calls.
        server.clearRequests();
        SQGamesSDK.getInstance().sqSDKReportRoleInfo(host, null);
        Bundle other = new Bundle();
        other.putInt(SQGamesSDK.DATATYPE, 1004);
        SQGamesSDK.getInstance().sqSDKReportRoleInfo(host, other);
        // With no condition to wait for, the sleep gives a background send time to happen before
        // the main looper runs once.
        Thread.sleep(300);
        Host.waitFor(() -> true);
        assertTrue(server.requests("pushdata.gamevendor.example").isEmpty());
    }

    @Test
    public void heartbeatAfterEnterGamePausesWithHostAndStopsOnDestroy() throws Exception {
        init();
        report(IGameSDK.DATA_TYPE_ENTER_GAME, "a=enter_game_after");
        heartbeats(1);
        assertFalse(server.requests("a=heartbeat").get(0).form.get("guid").isEmpty());

        // While paused, a full interval passes and the count stays at one heartbeat; after resume
        // the next interval adds the second; after onDestroy the count stays at two.
        SQGamesSDK.getInstance().onPause(host);
        heartbeats(1);
        SQGamesSDK.getInstance().onResume(host);
        heartbeats(2);
        SQGamesSDK.getInstance().onDestroy(host);
        heartbeats(2);
    }

    @Test
    public void registerSendsTuiaReport() {
        init();
        register("tuia_player", "secret1");
        Host.waitFor(() -> !server.requests("activity.tuia.cn").isEmpty());
        assertEquals("3", server.requests("activity.tuia.cn").get(0).form.get("type"));
    }

    @Test
    public void thirdPartyAnalyticsOnWithChannelCfg() throws Exception {
        // channel.cfg supplies the channel, the switch, and the agent's app id and name, which are
        // read back from TeaAgent below.
        hostWithAssets("channel.cfg", "REFERER=jrtt_channel\nSDK_IS_JRTT=1\nSDK_JRTT_APPID=321\nSDK_JRTT_APPNAME=demo\n");
        init();
        assertEquals(321, TeaAgent.getConfig().aid);
        assertEquals("jrtt_channel", TeaAgent.getConfig().channel);
        assertEquals("demo", TeaAgent.getConfig().appName);
        register("tea_player", "secret1");
        // After registration the agent's user id is the uid that the login callback received.
        assertEquals(LOGIN.extras.getString("uid"), TeaAgent.getUserUniqueID());
    }

    @Test
    public void thirdPartyAnalyticsOffWithoutChannelCfg() {
        init();
        TeaAgent.setUserUniqueID("unchanged");
        register("plain_player", "secret1");
        assertEquals("unchanged", TeaAgent.getUserUniqueID());
    }

    private StubServer.Request report(int dataType, String route) {
        Bundle role = new Bundle();
        role.putInt(SQGamesSDK.DATATYPE, dataType);
        role.putString(SQGamesSDK.SERVERID, "s1");
        role.putString(SQGamesSDK.ROLENAME, "hero");
        role.putInt(SQGamesSDK.ROLELEVEL, 12);
        SQGamesSDK.getInstance().sqSDKReportRoleInfo(host, role);
        Host.waitFor(() -> !server.requests(route).isEmpty());
        StubServer.Request request = server.requests(route).get(0);
        assertEquals(String.valueOf(dataType), request.form.get(SQGamesSDK.DATATYPE));
        return request;
    }

    /** Lets one heartbeat interval pass and checks how many heartbeats the server has had. */
    private void heartbeats(int expected) throws Exception {
        // Advancing the main looper's clock by one interval runs the heartbeat scheduled on it.
        // The sleep lets any extra request arrive before the exact count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DataReportManager.HEART_BEAT_INTERVAL));
        Host.waitFor(() -> server.requests("a=heartbeat").size() >= expected);
        Thread.sleep(200);
        assertEquals(expected, server.requests("a=heartbeat").size());
    }
}
