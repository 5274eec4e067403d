/*
 * Wraps an AlertDialog asking the user to confirm logging out of the current account. show() hides
 * the floating view, restyles the buttons and removes the title divider. Every dismissal displays
 * the floating view again. The isOK flag separates the two outcomes: the positive button sets it
 * and calls onConfirm, and any other dismissal makes the dismiss listener call onCancel.
 */
package com.lanrato.h5gamessdk.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;

/**
 * Description: 登出确认对话框
 */
public class LogoutDialog {
    private AlertDialog dialog;
    private final Callback callback;
    /**
     * Reset on each show(), so an earlier confirm does not hide a later cancel.
     */
    private boolean isOK=false;

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public LogoutDialog(Activity context, Callback callback) {
        this.callback = callback;
        initDialog(context);
    }

    /**
     * The Builder constructor that takes a theme needs API 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initDialog(final Activity context) {
        TextView title = new TextView(context);
        title.setText("温馨提示");
        title.setPadding(10, 35, 10, 10);
        title.setTextColor(Color.DKGRAY);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(23);


        TextView msg = new TextView(context);
        msg.setText("您确定要退出当前帐号吗？");
        msg.setTextColor(Color.DKGRAY);
        msg.setPadding(10, 35, 10, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(16);

        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setView(msg)
                .setCustomTitle(title)
                .setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isOK=true;
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取 消", null)
                .create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(context!=null){
                    // Restores the floating view hidden in show(), whichever way the dialog
                    // closed.
                    SQGamesSDK.getInstance().displayFloatView(context);
                }
                if (callback != null&&!isOK) {
                    callback.onCancel();
                }
            }
        });
    }

    public void show() {
        if (dialog == null) {
            return;
        }
        isOK=false;
        dialog.show();
        //修改button字体颜色
        Button mPositiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        mPositiveButton.setTextSize(18);
        mPositiveButton.setTextColor(Color.rgb(40, 141, 254));
        Button mNegativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        mNegativeButton.setTextSize(18);
        mNegativeButton.setTextColor(Color.rgb(40, 141, 254));
        //去掉标题下默认的灰色分割线
        try {
            // Looks the framework divider up by name; if it is absent, the null view throws and
            // the catch only prints the trace.
            int dividerID = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerID);
            divider.setBackgroundColor(Color.TRANSPARENT);
            divider.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        FloatViewManager.getInstance().hideFloatView();
    }
}
