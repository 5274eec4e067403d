/*
 * Builds a confirm-or-cancel AlertDialog from two plain TextViews that are created once in the
 * constructor, with a default title and a default message asking whether to leave the current
 * account. The caller may replace either text before calling show. show styles both buttons and
 * hides the floating view. When the dialog is dismissed in any way, the SDK shows the floating
 * view again for the Activity captured at construction. Confirm dismisses the dialog first and
 * only then runs the callback.
 */
package com.lanrato.h5gamessdk.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;

/**
 * 自定义dialog
 */
public class SQDialog {
    private TextView titleTextView;
    private TextView msgTextView;
    private AlertDialog dialog;
    /**
     * May be null; confirm then only dismisses the dialog.
     */
    private final Callback callback;

    public interface Callback {
        void onConfirm();
    }

    public SQDialog(Activity context, Callback callback) {
        this.callback = callback;
        initDialog(context);
    }

    /**
     * The two-argument Builder constructor and THEME_HOLO_LIGHT both need API 11, which this
     * annotation records.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initDialog(final Activity context) {
        titleTextView = new TextView(context);
        titleTextView.setText("温馨提示");
        titleTextView.setPadding(10, 35, 10, 10);
        titleTextView.setTextColor(Color.DKGRAY);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(23);

        msgTextView = new TextView(context);
        msgTextView.setText("您确定要退出当前帐号吗？");
        msgTextView.setTextColor(Color.DKGRAY);
        msgTextView.setPadding(10, 35, 10, 10);
        msgTextView.setGravity(Gravity.CENTER);
        msgTextView.setTextSize(16);

        // The negative button has no listener, so AlertDialog's own handling simply dismisses the
        // dialog.
        dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
                .setView(msgTextView)
                .setCustomTitle(titleTextView)
                .setPositiveButton("确 定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before onConfirm, so the callback runs
                                // with the dialog already closing.
                                dialog.dismiss();
                                if (callback != null) {
                                    callback.onConfirm();
                                }
                            }
                        }).setNegativeButton("取 消", null).create();

        // Runs for confirm, cancel and back-key closes alike, undoing the hideFloatView call made
        // in show.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context != null) {
                    SQGamesSDK.getInstance().displayFloatView(context);
                }
            }
        });
    }

    /**
     * 标题
     *
     * @param title
     */
    @SuppressLint("SetTextI18n")
    public void setTitle(String title) {
        if (titleTextView != null) {
            // Null or empty hides the title view entirely instead of showing a blank line.
            if (TextUtils.isEmpty(title)) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText("" + title);
            }
        }
    }

    /**
     * 提示信息
     *
     * @param msg
     */
    @SuppressLint("SetTextI18n")
    public void setMsg(String msg) {
        if (msgTextView != null) {
            // The concatenation turns a null msg into the literal text "null".
            msgTextView.setText("" + msg);
        }
    }

    /**
     * 显示dialog
     */
    public void show() {
        if (dialog == null) {
            return;
        }
        // getButton only returns the buttons after the dialog has been shown, so the styling below
        // must follow show().
        dialog.show();

        Button mPositiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        mPositiveButton.setTextSize(18);
        mPositiveButton.setTextColor(Color.rgb(40, 141, 254));

        Button mNegativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        mNegativeButton.setTextSize(18);
        mNegativeButton.setTextColor(Color.rgb(40, 141, 254));

        // Looks up the framework title divider by name; if that lookup or findViewById yields
        // nothing, the exception is caught and printed, and show still goes on to hide the float
        // view.
        try {
            int dividerID = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerID);
            divider.setBackgroundColor(Color.TRANSPARENT);
            divider.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hidden while the dialog is up; the dismiss listener shows it again.
        FloatViewManager.getInstance().hideFloatView();
    }
}
