/*
 * Shows a full-screen dialog that cannot be cancelled, with a fixed health notice and an optional
 * list of messages, and closes itself after a delay. Unlike the other dialogs here, its views are
 * built in the constructor, so the setters work before show. show posts a delayed dismiss on the
 * content view, and that delay is timed from the moment show is called.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;

import java.util.ArrayList;

/**
 * 自定义实现自己SplashView
 */
public class SQSplashView extends Dialog {
    private Context mContext;
    private View view;
    private TextView tv_notices;
    private TextView tv_msgs;
    private String msgs = null;
    /**
     * Shown unless setTips is given non-empty text.
     */
    private String tips = "健康游戏公告\n\n抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。";
    /**
     * Milliseconds, so the default is three seconds.
     */
    public static final long SPLASH_SHOW_TIME_DEFAULT = 3*1000;
    /**
     * 设置默认显示时间
     */
    private long splashTime = SPLASH_SHOW_TIME_DEFAULT;

    public SQSplashView(Context context){
        this(context, SPLASH_SHOW_TIME_DEFAULT);
    }
    /**
     * time is in milliseconds and is later passed directly to postDelayed.
     */
    public SQSplashView(Context context, long time) {
        super(context, ResourceMan.getStyleId(context,"sq_h5_sdk_fullscreen_dialog_style"));
        mContext = context;
        splashTime = time;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(ResourceMan.getLayoutId(mContext,"sq_h5_sdk_splash_layout"), null);
        tv_notices = view.findViewById(ResourceMan.getResourceId(mContext,"sq_h5_sdk_splash_notices"));
        tv_msgs = view.findViewById(ResourceMan.getResourceId(mContext,"sq_h5_sdk_splash_msgs"));

        tv_notices.setText(tips);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    /**
     * Only affects later calls to show, because the delay is read when show posts the dismiss.
     */
    public void setSplashTime(long time){
        splashTime = time;
    }

    public void setTips(String tips){
        // Null or empty input keeps the current notice text.
        if(TextUtils.isEmpty(tips)){
            return;
        }
        tv_notices.setText(tips);
    }

    public void setMsgs(ArrayList msgsList){
        if(msgsList == null){
            return;
        }
        // Each element is appended in its string form followed by a newline, so ["a", "b"] becomes
        // "a\nb\n"; an empty list sets an empty text.
        StringBuffer tempBuffer = new StringBuffer();
        for(int i = 0;i < msgsList.size();i++){
            tempBuffer.append(msgsList.get(i));
            tempBuffer.append("\n");
        }
        msgs = tempBuffer.toString();
        tv_msgs.setText(msgs);
    }


    /**
     * 展示对话框
     */
    @Override
    public void show() {
        if (view == null) return;
        super.show();
        // The runnable runs on the view's handler after splashTime ms and dismisses the dialog
        // even if the user did nothing.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },splashTime);
    }
}
