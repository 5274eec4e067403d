/*
 * Robolectric tests of the dialogs the SDK shows from the config served at init: notice and update
 * messages, the timed splash, and the update download run through the shadowed DownloadManager.
 * Download progress is faked by setting status and byte counts on the shadow request and then
 * notifying Downloader.CONTENT_URI. Completion is faked by broadcasting ACTION_DOWNLOAD_COMPLETE
 * with the download id. Dialogs are found among the shown dialogs by class, and views inside them
 * by resource name through ResourceMan.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.example.Host;
import com.lanrato.h5gamessdk.utils.download.Downloader;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.view.SQNoticeDialog;
import com.lanrato.h5gamessdk.view.SQSplashView;
import com.lanrato.h5gamessdk.view.SQUpdateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

public class ConfigDialogTest extends SdkTestCase {

    /**
     * A JSON member without outer braces, so tests can splice it into larger config objects; its
     * URL is what the download assertions expect.
     */
    private static final String UPDATE = "\"updateConfig\":{\"updateMsg\":\"发现新版本\",\"updateUrl\":\"https://h5.sdk.example/game.apk\"}";

    @Test
    public void noticeAndUpdateDialogsShowServedMessages() throws Exception {
        // Notice and update come in one config, and both dialogs are expected to be showing
        // together after init.
        serveConfig("{\"noticeConfig\":{\"msg\":\"停服维护公告\"}," + UPDATE + "}");
        init();
        assertEquals("停服维护公告", text(shown(SQNoticeDialog.class), "text_dialog_msg"));
        assertEquals("发现新版本", text(shown(SQUpdateDialog.class), "text_dialog_msg"));
    }

    @Test
    public void splashShowsTipsAndMessagesThenCloses() throws Exception {
        // showTime is 2000 ms, and the two splash messages are expected back as one text with each
        // line followed by a newline.
        serveConfig("{\"splashConfig\":{\"isShowSplash\":1,\"showTime\":2000,\"splashTips\":\"健康游戏忠告\","
                + "\"splashMsgs\":[\"抵制不良游戏\",\"拒绝盗版游戏\"]}}");
        init();
        Dialog splash = shown(SQSplashView.class);
        assertEquals("健康游戏忠告", text(splash, "sq_h5_sdk_splash_notices"));
        assertEquals("抵制不良游戏\n拒绝盗版游戏\n", text(splash, "sq_h5_sdk_splash_msgs"));
        // Advancing the main looper by exactly the configured showTime must close the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(splash.isShowing());
    }

    @Test
    public void updateDownloadsThroughDownloadManagerToFinished() throws Exception {
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        Dialog update = startUpdate(downloads);

        // Two requests exist: the unrelated one startUpdate enqueued first and the SDK's own,
        // looked up next by id 1.
        assertEquals(2, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(1);
        assertEquals("https://h5.sdk.example/game.apk", shadowOf(request).getUri().toString());
        assertEquals(View.VISIBLE, view(update, "sq_sdk_update_view_downloading").getVisibility());

        // Total size is fixed at 100 in progress, so 50 bytes reads as 50 percent in the progress
        // text.
        progress(downloads, request, DownloadManager.STATUS_RUNNING, 50);
        assertEquals("更新中 - 50 %", text(update, "sq_sdk_update_text_progress"));
        // A successful status must switch the dialog from the downloading view to the finished
        // view.
        progress(downloads, request, DownloadManager.STATUS_SUCCESSFUL, 100);
        assertEquals(View.VISIBLE, view(update, "sq_sdk_update_view_download_finish").getVisibility());
        assertEquals(View.GONE, view(update, "sq_sdk_update_view_downloading").getVisibility());

        // The completion broadcast installs the package once.
        new File(shadowOf(request).getDestination().getPath()).createNewFile();
        // The destination file now exists, and the completion broadcast for id 1 must start
        // exactly one install intent.
        complete(1);
        assertEquals(1, installs());
    }

    @Test
    public void failedUpdateDownloadCanBeStartedAgain() throws Exception {
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        Dialog update = startUpdate(downloads);
        // The download fails at 10 of 100 bytes; after its completion broadcast the dialog returns
        // to its initial view and nothing is installed.
        progress(downloads, shadowOf(downloads).getRequest(1), DownloadManager.STATUS_FAILED, 10);
        complete(1);
        assertEquals(View.VISIBLE, view(update, "sq_sdk_update_view_init").getVisibility());
        assertEquals(View.GONE, view(update, "sq_sdk_update_view_download_finish").getVisibility());
        assertEquals(0, installs());

        // Pressing OK and confirming again must enqueue a second request, id 2, for the same URL
        // and show the downloading view.
        view(update, "btn_ok").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        assertEquals("https://h5.sdk.example/game.apk", shadowOf(shadowOf(downloads).getRequest(2)).getUri().toString());
        assertEquals(View.VISIBLE, view(update, "sq_sdk_update_view_downloading").getVisibility());
    }

    /** Serves an update, initialises and confirms its download; the SDK's download gets id 1. */
    private Dialog startUpdate(DownloadManager downloads) throws Exception {
        // Both permissions are granted on the application before the config is served and the SDK
        // is initialised.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        serveConfig("{" + UPDATE + "}");
        // an earlier download of the device: the SDK's gets id 1, as ids on a device start at 1
        downloads.enqueue(new DownloadManager.Request(android.net.Uri.parse("https://h5.sdk.example/other.apk")));
        init();
        Dialog update = shown(SQUpdateDialog.class);
        // OK on the update dialog opens a confirm AlertDialog, and its positive button starts the
        // download.
        view(update, "btn_ok").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        return update;
    }

    /**
     * Sends the system completion broadcast for the given download id through the host context.
     */
    private void complete(long id) {
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Host.waitFor(() -> true);
    }

    /** How many package installs the SDK started. */
    private int installs() {
        // getNextStartedActivity removes each intent it returns, so this drains the queue and a
        // second call counts only installs started since the first. An intent counts when its MIME
        // type is the Android package-archive type.
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if ("application/vnd.android.package-archive".equals(intent.getType())) {
                count++;
            }
        }
        return count;
    }

    private void progress(DownloadManager downloads, DownloadManager.Request request, int status, long bytes) {
        // Status, a total of 100 and the byte count are set on the shadow request, and then a
        // change on Downloader.CONTENT_URI is notified so observers of that URI see the new
        // values.
        shadowOf(request).setStatus(status);
        shadowOf(request).setTotalSize(100);
        shadowOf(request).setBytesSoFar(bytes);
        host.getContentResolver().notifyChange(Downloader.CONTENT_URI, null);
        Host.waitFor(() -> true);
    }

    /**
     * Returns the first dialog of the given class that is still showing, or fails the test with
     * the class name.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * The view id is looked up by name in the host's package, matching how the SDK resolves its
     * own ids.
     */
    private View view(Dialog dialog, String idName) {
        return dialog.findViewById(ResourceMan.getResourceId(host, idName));
    }

    private String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }
}
