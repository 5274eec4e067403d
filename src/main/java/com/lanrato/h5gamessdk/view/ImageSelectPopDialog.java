/*
 * A popup anchored at the bottom that offers take photo, pick photo and cancel, used alongside a
 * DWebView file request. Choosing an option marks it, dismisses the popup and calls the matching
 * listener method. The dismiss listener checks those marks. After a choice it only clears them.
 * Otherwise (cancel, outside touch, back key) it hands null to whichever of DWebView's static
 * value callbacks is set, so the pending web request gets an empty answer.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;

import wendu.dsbridge.DWebView;

public class ImageSelectPopDialog extends PopupWindow implements View.OnClickListener {

    private Button btn_take_photo, btn_pick_photo, btn_cancel;
    private View mMenuView;
    private OnItemClickListener listener;
    /**
     * Set just before dismiss() in onClick and cleared in the dismiss listener, so each choice
     * suppresses exactly one null reply.
     */
    private boolean isSelectPic= false;
    private boolean isTakePic=false;


    public interface OnItemClickListener {
        void takePic();
        void selectPic();
    }

    public ImageSelectPopDialog(final Activity context, OnItemClickListener itemsOnClick) {
        super(context);
        this.listener = itemsOnClick;
        mMenuView = LayoutInflater.from(context).inflate(ResourceMan.getLayoutId(context,"sq_h5_sdk_layout_image_select"), null);
        btn_take_photo = (Button) mMenuView.findViewById(ResourceMan.getResourceId(context,"btn_take_photo"));
        btn_pick_photo = (Button) mMenuView.findViewById(ResourceMan.getResourceId(context,"btn_pick_photo"));
        btn_cancel = (Button) mMenuView.findViewById(ResourceMan.getResourceId(context,"btn_cancel"));
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        //设置按钮监听
        btn_pick_photo.setOnClickListener(this);
        // Both option buttons share this class's onClick, which tells them apart by identity.
        btn_take_photo.setOnClickListener(this);
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置外部可点击
        this.setOutsideTouchable(true);
        //弹出窗口的背景(设置为半透明)
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // Translucent black behind the menu.
        this.setBackgroundDrawable(dw);

        //mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The top of layout_pop inside the menu view; a release above it counts as a tap
                // outside the panel.
                int height = mMenuView.findViewById(ResourceMan.getResourceId(context,"layout_pop")).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consumes every touch on the menu view, whether or not it dismisses.
                return true;
            }
        });
        //弹窗关闭的监听
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A choice was made, so the listener method handles the request; only the marks
                // are reset for the next show.
                if (isSelectPic || isTakePic){
                    isSelectPic = false;
                    isTakePic = false;
                }else {
                    if(DWebView.valueCallback != null){
                        DWebView.valueCallback.onReceiveValue(null);
                    }
                    if(DWebView.valueCallbackV5 != null){
                        DWebView.valueCallbackV5.onReceiveValue(null);
                    }
                }
            }
        });
    }
    public void show(View view){
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Placed at the bottom of the window that holds view, with no offset.
        this.showAtLocation(view,Gravity.BOTTOM, 0, 0);
    }

    //监听事件点击
    public void onClick(View v) {
        if(v == btn_pick_photo){
            // The flag is set before dismiss() because PopupWindow.dismiss() runs the dismiss
            // listener, which would otherwise send null.
            isSelectPic = true;
            this.dismiss();
            if(listener != null){
                listener.selectPic();
            }
        }else if(v == btn_take_photo){
            isTakePic =true;
            this.dismiss();
            if(listener != null){
                listener.takePic();
            }
        }
    }

}
