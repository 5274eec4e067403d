/*
 * Shows a notice message in a dialog whose layout and child ids are resolved by name at runtime.
 * The views are only built in onCreate, which runs on the first create or show, so setNoticeMsg
 * has no effect before then. The close icon and the OK button both go through pop, which calls the
 * dismiss callback and then dismisses. Touches outside the dialog and the back key do not close
 * it.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 该类实现公告对话框功能
 */
public class SQNoticeDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private TextView title;
    private TextView msgView;
    private View closeBtn;
    private View okView;


    public SQNoticeDialog(Context context) {
        super(context, ResourceMan.getStyleId(context, "sq_h5_sdk_dialog_style"));
    }

    public SQNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public View getRootView() {
        return rootView;
    }

    public interface DialogDismissCallback{
        void onDismiss();
    }
    /**
     * Read by pop before dismissing; while null, pop only dismisses.
     */
    private DialogDismissCallback dismissListn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        // Together with the previous line, only the two buttons can close the dialog; the back key
        // does nothing.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setNoticeMsg(String updateMsg) {
        if (msgView != null) {
            msgView.setText(updateMsg);
        }
    }

    //初始化View
    private void initView() {
        //初始化Dialog显示区域
        rootView = LayoutInflater.from(getContext()).inflate(ResourceMan.getLayoutId(getContext(),"sq_h5_sdk_dialog_notice"), null, false);

        //关闭按钮
        closeBtn = findView("img_dialog_close");
		//公告信息
        msgView = (TextView) findView("text_dialog_msg");
		//确定按钮
        okView = findView("btn_ok");
        okView.setOnClickListener(this);

        //bind click listener
        closeBtn.setOnClickListener(this);


        //set not cancelable on touch outside
        setCanceledOnTouchOutside(false);
    }

    //根据资源名查找控件
    private View findView(String res) {
        // Resolves the id by resource name inside rootView, so it must only be called after
        // rootView has been inflated.
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), res));
    }


    //点击事件的处理
    public void onClick(View v) {
        // Compared by identity against the two views stored in initView.
        if (v == closeBtn || v == okView) {
            pop();
        }
    }

    //删除该Dialog View
    private void pop() {
        // The callback runs before dismiss, while the dialog is still showing.
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        this.dismiss();
    }
}
