/*
 * Handles an app update: shows the update notes, starts a download through Downloader, and
 * switches between three panels (prompt, in progress, finished) as the download listener reports
 * progress. handleState is the one place that maps a state to panel visibility and to the rotating
 * ring animation. The animation starts when the download enters any in-progress state and stops on
 * the prompt or finished state, or when the dialog closes. With isForce left at true, the dialog
 * cannot be cancelled and its close button is hidden. The views and the downloader only exist
 * after onCreate, so setUpdateMsg and setUpdateUrl have no effect before the first create or show.
 */
package com.lanrato.h5gamessdk.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.download.DownloadListener;
import com.lanrato.h5gamessdk.utils.download.Downloader;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 该类实现检查更新对话框
 */
public class SQUpdateDialog extends Dialog implements View.OnClickListener {
    /**
     * 初始化状态，检测到更新
     */
    private static final int STATE_DOWN_INIT = 1;
    /**
     * 开始下载
     */
    private static final int STATE_DOWN_START = 2;
    /**
     * 暂停下载
     */
    private static final int STATE_DOWN_PAUSE = 3;
    /**
     * 下载中
     */
    private static final int STATE_DOWNLOADING = 4;
    /**
     * 下载完成
     */
    private static final int STATE_DOWN_FINISH = 5;

    private View rootView;
    private TextView title;
    private TextView msgView;
    private View closeBtn;
    private Button updateBtn;
    private View updateDownloadingView;
    private View updateFinishView;
    private Button updateFinishBtn;

    private View updateInitView;
    private View updateTips;
    private View updateProgressLayout;
    private TextView updateProgressText;
    private ProgressBar updateProgress;
    private View imgOuterView;
    /**
     * True makes onCreate disable the back key and hide the close button.
     */
    private boolean isForce = true;

    public SQUpdateDialog(Context context) {
        super(context, ResourceMan.getStyleId(context, "sq_h5_sdk_dialog_style"));
    }

    public SQUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public View getRootView() {
        return rootView;
    }

    public interface DialogDismissCallback{
        void onDismiss();
    }
    /**
     * Called by pop before the dialog is dismissed; while null, pop only stops the animation and
     * dismisses.
     */
    private DialogDismissCallback dismissListn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // Follows isForce, so a forced update cannot be closed with the back key.
        setCancelable(!isForce);
        //是否显示关闭按钮
        closeBtn.setVisibility(isForce ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置更新信息
     * @param updateMsg 更新信息
     */
    public void setUpdateMsg(String updateMsg) {
        if (msgView != null) {
            msgView.setText(updateMsg);
        }
    }

    /**
     * 设置更新Url
     * @param updateUrl 更新Url
     */
    public void setUpdateUrl(String updateUrl) {
        // downloader is only created in initView, so a URL passed before onCreate is dropped.
        if (downloader != null) {
            downloader.setDownloadUrl(updateUrl);
        }
    }

    //初始化View
    private void initView() {
        //初始化画面显示区域
        rootView = LayoutInflater.from(getContext()).inflate(ResourceMan.getLayoutId(getContext(),"sq_h5_sdk_dialog_update"), null, false);
        //关闭按钮
        closeBtn = findView("img_dialog_close");
        //更新信息
        msgView = (TextView) findView("text_dialog_msg");
        //初始化更新View
        updateInitView = findView("sq_sdk_update_view_init");
        //下载中View
        updateDownloadingView = findView("sq_sdk_update_view_downloading");
        //下载完成View
        updateFinishView = findView("sq_sdk_update_view_download_finish");
        //设置初始化状态
        handleState(STATE_DOWN_INIT);
        //更新提示信息
        updateTips = findView("sq_sdk_update_text_tips");
        //外部显示区域
        imgOuterView = findView("sq_sdk_update_img_outer");
        //更新进度显示区域
        updateProgressLayout = findView("sq_sdk_update_layout_progress");
        //更新进度信息
        updateProgressText = (TextView) findView("sq_sdk_update_text_progress");
        //更新进度
        updateProgress = (ProgressBar) findView("sq_sdk_update_progress_download");
        // Starts the bar and the shared percentage at 0 for a fresh dialog.
        mProgress = 0;
        updateProgress.setProgress(0);
        //更新按钮
        updateBtn = (Button) findView("btn_ok");
        //完成
        updateFinishBtn = (Button) findView("sq_sdk_update_btn_finish");
        //绑定点击事件
        updateBtn.setOnClickListener(this);
        // Both the update and finish buttons lead to downloader.down() in onClick.
        updateFinishBtn.setOnClickListener(this);
        //bind click listener
        closeBtn.setOnClickListener(this);
        //set not cancelable on touch outside
        setCanceledOnTouchOutside(false);

        //init downloader
        downloader = new Downloader(getContext(), "");
        // Each callback only updates mProgress and then calls handleState, which makes the
        // download's events the only thing driving the panel state.
        downloader.setDownloadListener(new DownloadListener() {
            @Override
            public void onStart() {
                handleState(STATE_DOWN_START);
            }

            @Override
            public void onUpdate(long completeSize, long apkFileSize) {
                // Done in double before scaling, so 512000 of 2048000 bytes gives 0.25 * 100 = 25;
                // integer division would give 0 until the download finished. If apkFileSize is 0,
                // the cast turns Infinity into Integer.MAX_VALUE and NaN into 0.
                mProgress =  (int)((double)completeSize/apkFileSize * 100);
                Logger.d("onUpdate, completeSize:" + completeSize + ",apkFileSize:" + apkFileSize + ",progress:" + mProgress);
                handleState(STATE_DOWNLOADING);
            }

            @Override
            public void onPause() {
                Logger.i("Downloader, onPause()");
                handleState(STATE_DOWN_PAUSE);
            }

            @Override
            public void onComplete() {
                // Forces a full bar no matter what the last onUpdate reported.
                mProgress = 100;
                Logger.i("Downloader, onComplete()");
                handleState(STATE_DOWN_FINISH);
            }

            @Override
            public void onError() {
                // 下载失败，回到更新提示，可再次下载
                handleState(STATE_DOWN_INIT);
            }
        });
    }

    /**
     * Set while the rotation runs; it is cancelled and cleared when the download leaves the
     * downloading states or the dialog is closed.
     */
    public boolean isAnimateRunning = false;
    /**
     * A new animator is created each time an in-progress state begins while no animation is
     * running.
     */
    private ObjectAnimator animator;
    private Downloader downloader;
    /**
     * Percentage from 0 to 100, written by the listener and read by handleState.
     */
    private int mProgress =0;

    @SuppressLint("SetTextI18n")
    private void handleState(int state) {
        //更新提示初始状态的显示
        updateInitView.setVisibility(state == STATE_DOWN_INIT? View.VISIBLE : View.GONE);
        //更新中状态的显示
        updateDownloadingView.setVisibility(state == STATE_DOWN_START || state == STATE_DOWNLOADING ||state == STATE_DOWN_PAUSE ? View.VISIBLE : View.GONE);
        //更新完成状态的显示
        updateFinishView.setVisibility(state == STATE_DOWN_FINISH ? View.VISIBLE : View.GONE);
        // START, DOWNLOADING and PAUSE share one branch: START shows the tips, while the other two
        // show the progress bar and text.
        switch (state) {
            case STATE_DOWN_START:
            case STATE_DOWNLOADING:
            case STATE_DOWN_PAUSE:
                //未开始下载时显示更新提示
                updateTips.setVisibility(state == STATE_DOWN_START ? View.VISIBLE : View.GONE);
                //开始下载后显示更新信息
                updateProgressLayout.setVisibility(state ==  STATE_DOWNLOADING || state ==STATE_DOWN_PAUSE ? View.VISIBLE : View.GONE);
                //是否需要开启外部更新动画
                if (!isAnimateRunning) {
                    // One full turn every 1200 ms, repeated without end from 0 degrees; the
                    // isAnimateRunning check stops each onUpdate from stacking another animator.
                    animator = ObjectAnimator.ofFloat(imgOuterView, "rotation", 0f, 360f).setDuration(1200);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setRepeatCount(ObjectAnimator.INFINITE);
                    animator.setRepeatMode(ObjectAnimator.RESTART);
                    animator.start();
                    isAnimateRunning = true;
                }
                //下载开始后更新进度信息
                if (state != STATE_DOWN_START && updateProgress != null && mProgress >= 0) {
                    //更新进度条显示信息
                    updateProgress.setProgress(mProgress);
                    // For example, mProgress 25 shows the text "更新中 - 25 %".
                    if (state == STATE_DOWNLOADING) {
                        updateProgressText.setText("更新中 - " + mProgress + " %");
                    }
                    // On pause the bar keeps its last value and the text tells the user to resume
                    // in the download manager.
                    if (state == STATE_DOWN_PAUSE) {
                        updateProgressText.setText("更新已暂停，请在 [下载管理] 中继续");
                    }
                }
                break;
            // INIT and FINISH only touch the three panels and stopAnimator, which is why initView
            // can call handleState(INIT) before the other views and the animator exist.
            default:
                stopAnimator();
                break;
        }
    }

    /**
     * Cancelling stops the endless rotation, and clearing the flag lets the next in-progress state
     * start a new animator.
     */
    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
        }
        isAnimateRunning = false;
    }

    private View findView(String res) {
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), res));
    }

    //点击事件的处理
    public void onClick(View v) {
        if (v == closeBtn) {
            pop();
        } else if (v == updateBtn || v == updateFinishBtn) {
            // The result depends on Downloader's state; the dialog only changes when the listener
            // calls back.
            if (downloader != null) {
                downloader.down();
            }
        }
    }

    //删除该Dialog View
    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        // The animation repeats forever, so it is cancelled before closing.
        stopAnimator();
        this.dismiss();
    }

}
