/*
 * Shows a non-cancellable dialog with a saved account name and password, then screenshots its own
 * window to an image file and reports the outcome in its title. showDialog shows the dialog, and
 * the first show runs onCreate, which inflates the views and builds mHandler. It then posts a
 * capture task to that handler. The task saves the decor-view bitmap and sends MSG_OK with the
 * saved path, or MSG_ERROR. The handler callback updates the title through setTipsState and
 * registers the file with the gallery. The OK button closes the dialog, notifying the
 * DialogDismissCallback first.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.images.FileUtils;
import com.lanrato.h5gamessdk.utils.util.BitmapUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 保存账号之后，弹出保存结果的提示界面
 */
public class AccountImageDialog extends Dialog implements View.OnClickListener{

    /**
     * Context given to the constructor; the capture task builds its FileUtils from this rather
     * than from getContext().
     */
    private Context mContext;

    private View rootView;
    private View okView ;
    private TextView titleTextView;//标题，提示语或保存状态
    private TextView accountTextView;//显示保存账号时的账号信息
    private TextView pwdTextView;//显示保存账号时的账号信息
    /**
     * Created in onCreate, so it is null until the dialog has been shown once; the capture task
     * and its result messages both run on this handler.
     */
    private Handler mHandler;
    /**
     * Optional listener run by pop() before dismiss(); when null the call is skipped.
     */
    private DialogDismissCallback dismissListn;
    /**
     * Message codes between the capture task and the handler callback; any code other than MSG_OK
     * is handled as a failure.
     */
    private static final int MSG_OK = 100;
    private static final int MSG_ERROR = -100;
    /**
     * Inputs for setTipsState, each picking an icon and one of the three TIPS strings below.
     */
    public static final int STATE_SAVING = 0;
    public static final int STATE_SAVE_OK = 1;
    public static final int STATE_SAVE_ERROR = -1;
    public static final String TIPS_ACCOUNTINFO_SAVING ="帐号截图自动保存到相册中..";
    public static final String TIPS_ACCOUNTINFO_SAVE_OK ="帐号截图自动保存成功";
    public static final String TIPS_ACCOUNTINFO_SAVE_ERROR ="帐号截图自动保存失败，请手动截屏保存！";

    public AccountImageDialog(Context context) {
        // Uses the SDK dialog style looked up by name through ResourceMan.
        super(context, ResourceMan.getStyleId(context, "sq_h5_sdk_dialog_style"));
        mContext =context;
    }

    public AccountImageDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext =context;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views only exist from here on, so setAccountInfo and setTips do nothing until the
        // dialog has been shown.
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);//点击界面不消失
        // With both cancel paths off, the OK button is the dialog's own way to close.
        setCancelable(false);//点击返回键不消失
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // msg.obj carries the path returned by FileUtils.saveBitmap; it may be null or
                // empty when nothing was written.
                if(msg.what == MSG_OK){
                    String filePath =(String)msg.obj;
                    Logger.i("保存截图成功:"+filePath);
                    setTipsState(STATE_SAVE_OK); //显示为保存成功;
                    // An empty path means there is no file to register, so the toast asks for
                    // storage permission and the gallery steps are skipped.
                    if(TextUtils.isEmpty(filePath)){
                        CommonUtils.showToast(getContext(), "图片保存失败，请开启[存储权限]后重试!");
                        // Returning false lets the Handler's own handleMessage also receive the
                        // message.
                        return false;
                    }
                    // 其次把文件插入到系统图库
                    try {
                        CommonUtils.showToast(getContext(), "图片已保存:"+ "\n" + filePath);
                        // Keeps the text from the last separator on, separator included, as the
                        // gallery title: "/sdcard/Pictures/a.png" gives "/a.png". A path with no
                        // separator makes substring(-1) throw, and the generic catch below absorbs
                        // that.
                        String fileName = filePath.substring(filePath.lastIndexOf(File.separator));
                        Logger.d("onImageLoaded ，fileName："+fileName);
                        // Copies the file into the system media store; a missing file surfaces as
                        // FileNotFoundException and is only printed.
                        MediaStore.Images.Media.insertImage(getContext().getApplicationContext().getContentResolver(),
                                filePath, fileName, null);
                    } catch (FileNotFoundException e){
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 最后通知图库更新
                    try {
                        getContext().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://"+ filePath)));
                    }  catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    Logger.i("帐号截图自动保存失败，请手动截屏保存！");
                    setTipsState(STATE_SAVE_ERROR); //显示为保存失败
                }
                return true;
            }
        });
    }

    /**
     * Skipped while the views are not inflated, that is, before the first show.
     */
    public void setAccountInfo(String account,String pwd){
        if(accountTextView != null && pwdTextView != null){
            accountTextView.setText(account);
            pwdTextView.setText(pwd);
        }
    }


    public void setTips(String titleTips){
        if(titleTextView != null){
            titleTextView.setText(titleTips);
        }
    }

    /**
     * Inflated without a parent, so the root's own layout params are dropped; view ids are
     * resolved by name through ResourceMan in findView.
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext()).
                inflate(ResourceMan.getLayoutId(getContext(), "sq_h5_sdk_dialog_save_account"), null,false);
        titleTextView= (TextView) findView("text_dialog_title");
        accountTextView= (TextView) findView("text_save_account_account");
        pwdTextView= (TextView) findView("text_save_account_pwd");
        okView = findView("btn_ok");
        okView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    private View findView(String res) {
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), res));
    }


    @Override
    public void onClick(View v) {
        if (v == okView) {
            pop();
        }

    }

    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        dismiss();
    }

    /**
     * Resolves all three icon ids on each call and keeps only the one matching state; the icon
     * goes left of the title with 20 px padding.
     */
    public void setTipsState(int state){
        int res_id_ok = ResourceMan.getDrawableId(getContext(),"sq_h5_sdk_icon_ok");
        int res_id_error = ResourceMan.getDrawableId(getContext(),"sq_h5_sdk_icon_error");
        int res_id_saving = ResourceMan.getDrawableId(getContext(),"sq_h5_sdk_drawable_loading");
        int res_id_icon = -1;
        String titleTips ="";
        switch (state) {
            case STATE_SAVING:
                res_id_icon = res_id_saving;
                titleTips =TIPS_ACCOUNTINFO_SAVING;
                break;
            case STATE_SAVE_OK:
                res_id_icon = res_id_ok;
                titleTips =TIPS_ACCOUNTINFO_SAVE_OK;
                break;
            case STATE_SAVE_ERROR:
                res_id_icon = res_id_error;
                titleTips =TIPS_ACCOUNTINFO_SAVE_ERROR;
                break;
            default:
                break;
        }
        if(titleTextView != null){
            Drawable drawableLeft=getContext().getResources().getDrawable(res_id_icon);
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            titleTextView.setCompoundDrawablePadding(20);
            titleTextView.setText(titleTips);
        }
    }

    /**
     * show() must come first: on the first show it runs onCreate, which creates mHandler, so the
     * post below has a handler to use.
     */
    public void showDialog() {
        if (!isShowing()) {
            this.show();
        }
        // Posting moves the capture to a later turn of the handler's message loop instead of
        // running it inside this call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i("开始处理保存图片逻辑");
                try {
                    FileUtils fileUtils = new FileUtils(mContext);
                    // Captures the dialog window's decor view, so the image holds what the dialog
                    // currently shows, including the account text.
                    Bitmap accountImgBitmap= BitmapUtils.convertViewToBitmap(getWindow().getDecorView());
                    // The name is the app name, a fixed suffix and the current time in
                    // milliseconds, so saves made in different milliseconds get distinct names.
                    String fileName = CommonUtils.getAppName(getContext())+"_帐号截图" + System.currentTimeMillis();
                    String saveFileName = fileUtils.saveBitmap(fileName, accountImgBitmap);
                    Message msg = new Message();
                    msg.what = MSG_OK;
                    msg.obj = saveFileName;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_ERROR);
                }
            }
        });

    }

    /**
     * Notified from pop() when the OK button closes the dialog; calling dismiss() directly does
     * not trigger it.
     */
    public interface DialogDismissCallback{
        void onDismiss();
    }

}
