/*
 * Downloads an update APK through the system DownloadManager and installs it. The download id, URL
 * and file name are stored with DBUtil, so a new instance reads the id back, queries its bytes and
 * status, and replays them through a main-looper Handler into callbackByStatus, which updates
 * downloadStatus, isComplete and isDownloading and calls the DownloadListener. A content observer
 * on the downloads provider and a completion broadcast receiver, registered once, keep that state
 * current. down() installs the stored file once success is recorded; otherwise it asks before
 * using mobile data and calls realDown(), which checks the storage permission and enqueues the
 * request.
 */
package com.lanrato.h5gamessdk.utils.download;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.manager.PermissionManager;
import com.lanrato.h5gamessdk.net.NetworkUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.DBUtil;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.view.SQDialog;

import java.io.File;

/**
 * 类的描述：下载管理器
 */
public class Downloader
{
    /**
     * Used to reach the system service, DBUtil storage, receiver registration, toasts and the
     * installer activity.
     */
    private Context context;

    private DownloadManager        downloadmanager    = null;

    //下载ID
    private String DB_DOWNLOAD = "sdk_sq_db_download";
    /**
     * Keys inside the DB_DOWNLOAD store; the id, URL and file name written by realDown() outlive
     * this object, so a later instance can resume reporting or install the same download.
     */
    private String KEY_DOWNLOAD_ID = "sdk_sq_key_downloadId";
    private String KEY_DOWNLOAD_URL = "sdk_sq_key_download_url";
    private String KEY_DOWNLOAD_NAME = "sdk_sq_key_download_name";

    /**
     * Zero means no download is known; updateView() skips any id of zero or below.
     */
    private long downloadId = 0;
    private String downloadUrl;
    /**
     * isDownloading blocks a second enqueue in realDown(); isComplete together with a successful
     * status lets down() go straight to installing.
     */
    private boolean isDownloading = false;
    private boolean isComplete = false;

    private DownloadChangeObserver downloadObserver;
    private DownloadListener downloadListener;

    private DownloadManagerPro downloadManagerPro;
    private Handler handler;

    private PermissionManager permissionManager;

    //默认下载文件名
    private String download_file_name = "sdk_sq_update_temp.apk";

    public Downloader(Context ctx, String downloadUrl)
    {
        context = ctx;
        // The SDK context is cast to Activity here, so it must be an Activity whenever a
        // Downloader is built.
        permissionManager = PermissionManager.getInstance((Activity) SQGamesSDK.getInstance().getContext());
        this.downloadUrl = downloadUrl;
        downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadmanager);

        // Bound to the main looper because updateView() is also called from the content observer,
        // whose callbacks arrive off the main thread, so callbackByStatus always runs on the main
        // thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // arg1 and arg2 are int fields, so byte counts travel as ints and are widened to
                // long here; obj carries the status as a boxed Integer.
                long downloadSize = msg.arg1;
                long totalSize = msg.arg2;
                int status = (Integer) msg.obj;

                Logger.d("downloadSize:"+downloadSize+",totalSize:"+totalSize+",status:"+status);
                callbackByStatus(status,downloadSize,totalSize);
            }
        };

        // Restores the id of an earlier download so its current state can be reported straight
        // away.
        downloadId = DBUtil.getLong(ctx,DB_DOWNLOAD,KEY_DOWNLOAD_ID);

        // Posts the restored download's state; setDownloadListener must be called before that
        // message is handled, because callbackByStatus calls the listener without a null check for
        // paused, running, successful and failed states.
        updateView();
        registeObserver();
    }

    private long downloadSize;
    private long totalSize;
    /**
     * Starts as pending, so down() takes the download branch until a successful status has been
     * reported.
     */
    private  int downloadStatus = DownloadManager.STATUS_PENDING;

    private void callbackByStatus(int status,long downloadSize,long totalSize)
    {
        // Recorded before the switch, so even a skipped running update or a pending status changes
        // what down() sees.
        downloadStatus = status;
        switch (status)
        {
            case DownloadManager.STATUS_PAUSED:
                Log.v("downloader", "STATUS_PAUSED");
                downloadListener.onPause();
                break;
            case DownloadManager.STATUS_PENDING:
                Log.v("downloader", "STATUS_PENDING");
                break;
            case DownloadManager.STATUS_RUNNING:
                Log.v("downloader", "STATUS_RUNNING");
                // 每次更新
                if (Downloader.this.downloadSize == downloadSize)
                {
                    // A repeated notification with an unchanged byte count is dropped; for
                    // example, two observer calls both reporting 2048 bytes give one onUpdate, and
                    // the cached fields keep the last reported pair.
                    return;
                }
                Downloader.this.downloadSize = downloadSize;
                Downloader.this.totalSize = totalSize;
                downloadListener.onUpdate(downloadSize, totalSize);
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                Log.v("downloader", "下载完成");
                // Marks the download done so the next down() installs instead of enqueuing again.
                isComplete = true;
                isDownloading = false;
                downloadListener.onComplete();

                break;
            case DownloadManager.STATUS_FAILED:
                Log.v("downloader", "STATUS_FAILED");
                // The failed entry is removed from DownloadManager and isDownloading is cleared,
                // so realDown() may enqueue again.
                downloadmanager.remove(downloadId);
                isComplete = false;
                isDownloading = false;
                downloadListener.onError();
                break;
        }
    }

    // 下载弹出
    public void down()
    {
        //8为成功，
        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL && isComplete) {
            // The file name is read back from storage because this instance may not be the one
            // that started the download.
            download_file_name = DBUtil.getString(context,DB_DOWNLOAD,KEY_DOWNLOAD_NAME);
            Logger.i("download file:" + download_file_name);
            //文件要存在，不存在重新下载
            installApk();
            return;
        }else {
             //如果不是wifi环境，则提示
            if( NetworkUtils.getNetWorkType(SQGamesSDK.getInstance().getContext()) != ConnectivityManager.TYPE_WIFI){
                // Off Wi-Fi, the download starts only from this dialog's onConfirm; on Wi-Fi,
                // realDown() runs at once.
                SQDialog dialog = new SQDialog((Activity) SQGamesSDK.getInstance().getContext(), new SQDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        realDown();
                    }
                });
                dialog.show();
                dialog.setMsg("当前处于2G/3G/4G网络，下载将耗费流量\r是否继续下载？");
            }else{
                realDown();
            }
        }
        //注册下载成功广播
        registeObserver();
    }

    private void realDown()
    {
        // 检查权限
        if (permissionManager.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // With the permission missing, this only requests it and nothing is enqueued, so
            // down() has to be called again after the grant.
            permissionManager.requestPermissions();
        }else
        {
            // isDownloading is set after an enqueue and cleared on success or failure, so a call
            // while a download runs only shows a toast.
            if(isDownloading)
            {
                CommonUtils.showToast(context,"下载更新中，请耐心等待哦~");
                return;
            }

            Uri uri = Uri.parse(downloadUrl);
            // Makes sure the public Downloads directory exists before DownloadManager writes into
            // it; mkdir's false result for an existing directory is ignored.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
            //文件名
            download_file_name = context.getPackageName()+"_"+System.currentTimeMillis()+".apk";
            // The name just built joins the package name and the current milliseconds; package a.b
            // at 42 ms gives a.b_42.apk, so each attempt writes a fresh file.
            Logger.i("开始下载操作:"+download_file_name);
            // Allowed on Wi-Fi or mobile data but not while roaming, with a visible notification,
            // and saved under that name in public Downloads.
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,download_file_name);
            // The returned id is what updateView(), the receiver's id check and installApk() rely
            // on; it is stored at once with the URL and name so another instance can pick them up.
            downloadId = downloadmanager.enqueue(request);
            //保存下载信息
            DBUtil.setLong(context,DB_DOWNLOAD,KEY_DOWNLOAD_ID,downloadId);
            DBUtil.setString(context,DB_DOWNLOAD,KEY_DOWNLOAD_URL,downloadUrl);
            DBUtil.setString(context,DB_DOWNLOAD,KEY_DOWNLOAD_NAME,download_file_name);
            downloadListener.onStart();
            isDownloading = true;
        }
    }

    private void registeObserver() {
        // 只注册一次
        if (downloadObserver != null) {
            return;
        }
        // The completion receiver is registered on the application context, so it is not bound to
        // a single activity's context.
        context.getApplicationContext().registerReceiver(receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        if (downloadObserver == null) {
            downloadObserver = new DownloadChangeObserver(null);
        }

        //监听下载数据库变化
        context.getContentResolver().registerContentObserver(CONTENT_URI, true,
                downloadObserver);
    }

    private void updateView()
    {
        // Zero is the initial value, so with no stored download nothing is posted.
        if(downloadId <= 0)
        {
            return;
        }


        // Index 0 holds downloaded bytes, 1 total bytes and 2 the status, matching how the handler
        // reads arg1, arg2 and obj.
        int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    /**
     * The downloads provider URI for this app's own entries; it is registered with
     * notifyForDescendants true, so changes to any download row beneath it also arrive.
     */
    public static final Uri CONTENT_URI = Uri
                    .parse("content://downloads/my_downloads");
    class DownloadChangeObserver extends ContentObserver
    {

        /**
         * Created with a null handler, so onChange runs on a binder thread and updateView() hands
         * the result to the main-looper handler.
         */
        public DownloadChangeObserver(Handler handler)
        {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange)
        {
            updateView();
        }
    }

    private void installApk()
    {
        Log.i("downloader", "start installApk");
        //判断文件是否存在
        download_file_name = DBUtil.getString(context,DB_DOWNLOAD,KEY_DOWNLOAD_NAME);
        // Rebuilds the path from the public Downloads directory and the stored name, matching
        // where realDown() told DownloadManager to save it.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                +File.separator+download_file_name;
        File file = new File(filePath);
        Logger.i("[downloader] installApk filePath:" + download_file_name);
        if (file.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The read grant lets the installer open the content URI used on Android N and
                // later; NEW_TASK is needed because context may not be an Activity.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uriForDownloadedFile = Uri.fromFile(file);
                // From API 24, a file URI given to another app throws FileUriExposedException, so
                // the DownloadManager content URI for downloadId is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uriForDownloadedFile = downloadmanager.getUriForDownloadedFile(downloadId);
                }

                intent.setDataAndType(uriForDownloadedFile,
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure to start the installer ends in a toast asking the user to install
                // from the downloader.
                CommonUtils.showToast(context, "更新已完成，请打开下载器安装最新游戏包！");
            }
        } else {
            Log.e("downloader", "file not exit ! download retry! ");
            CommonUtils.showToast(context,"文件不存在，将重新下载");
            // Clearing isComplete sends down() to the download branch, so this retry enqueues a
            // new file instead of coming straight back here.
            isComplete = false;
            down();
        }
    }

    // 完成状态广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion broadcasts arrive for every DownloadManager download; the id defaults to
            // 0 when the extra is absent.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            Log.e("downloader", "下载完成：" + id+",action:"+intent.getAction());
            // 只处理本次下载且下载成功的广播
            if(downloadListener != null && id == downloadId
                    && downloadManagerPro.getBytesAndStatus(id)[2] == DownloadManager.STATUS_SUCCESSFUL)
            {
                downloadListener.onComplete();
                String action = intent.getAction();
                if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
                {
                    installApk();
                }
                isComplete = true;
            }
        }
    };

    /**
     * The receiver checks for null but callbackByStatus does not, so set this before any status
     * message is handled.
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    //判断是否下载地址变更了
    private boolean isDownloadUrlDiff(String nUrl)
    {
        // Compares the URL saved by the last realDown() with nUrl; true means the stored download
        // came from a different address.
        String lastDownloadUrl = DBUtil.getString(context,DB_DOWNLOAD,KEY_DOWNLOAD_URL);
        boolean isDiff = !lastDownloadUrl.equals(nUrl);
        Logger.i("Downloader, isDownloadUrlDiff:"+isDiff+",lastUrl:"+lastDownloadUrl+" = nurl:"+nUrl);
        return  isDiff;
    }

    private boolean isSameDownloadUrl(String nUrl)
    {
        // Plain negation of isDownloadUrlDiff().
        return !isDownloadUrlDiff(nUrl);
    }

    /**
     * Only read when realDown() parses it, so a new URL affects the next enqueue and not a
     * download already running.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
