/*
 * Shows web pages in a DWebView inside a dialog and lets page scripts close it through a
 * registered JavaScript API object. The views are built in onCreate, but loadUrl calls create()
 * first when needed, so a URL given before show is still loaded. http and https links load inside
 * the same WebView, and other schemes are left to the WebView's default handling. The close button
 * and the script call sdkCloseDialog both go through pop, which calls the dismiss callback and
 * then dismisses. In force mode the close button is hidden.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanrato.h5gamessdk.activity.IWebUrl;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * 该类实现以对话框形式显示WebView的功能
 */
public class SQWebviewDialog extends Dialog implements View.OnClickListener, IWebUrl {

    private View rootView;
    private TextView titleView;
    private View closeBtn;
    private DWebView webView;
    /**
     * Stored by setForce and applied again in onCreate, so it works whether set before or after
     * the views exist.
     */
    private boolean isForce = false;

    public SQWebviewDialog(Context context) {
        super(context, ResourceMan.getStyleId(context, "sq_h5_sdk_dialog_style"));
    }

    public SQWebviewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public View getRootView() {
        return rootView;
    }

    public interface DialogDismissCallback{
        void onDismiss();
    }
    private DialogDismissCallback dismissListn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Applies a setForce call made before creation, which could only store the flag while
        // closeBtn was still null.
        setForce(isForce);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 设置Title
     * @param title 标题
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置为强制显示
     * @param isForce 是否强制显示
     */
    public void setForce(boolean isForce) {
        this.isForce = isForce;
        //设置关闭按钮是否显示
        if (isForce && closeBtn != null) {
            closeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置Dialog消失回调监听函数
     */
    public void setDismissListn(DialogDismissCallback dismissListn) {
        // Called by pop before dismiss, on the main thread for both the button and the script
        // paths.
        this.dismissListn = dismissListn;
    }

    /**
     * 加载url网页
     * @param url 网页地址
     */
    public void loadUrl(String url) {
        Logger.i("webview dialog load url:" + url);
        // Before the dialog is first shown, create() builds its views so that the URL is kept.
        if (webView == null) {
            // create() runs onCreate once and builds webView; later calls skip this.
            create();
        }
        // Null or empty URLs load nothing, but the dialog has still been created.
        if (!TextUtils.isEmpty(url) && webView != null) {
            webView.loadUrl(url);
        }
    }

    //初始化View
    private void initView() {
        //初始化画面显示区域
        rootView = LayoutInflater.from(getContext()).inflate(ResourceMan.getLayoutId(getContext(),"sq_h5_sdk_dialog_webview"), null, false);
        //关闭按钮
        closeBtn = findView("img_dialog_close");
        //Title信息
        titleView = (TextView) findView("text_dialog_title");
        //加载URL的WebView
        webView = (DWebView) findView("webview_dialog");
        // The constructor body is empty, so the owner Activity and the WebView passed in are not
        // kept.
        DialogJsApi jsapi = new DialogJsApi(getOwnerActivity(), webView);
        // Exposes the @JavascriptInterface method below to page scripts through the DSBridge
        // WebView.
        webView.setJavascriptInterface(jsapi);
        // 避免外链被加载为第三方浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url) {
                // The scheme constants come from IWebUrl. Loading the URL in wv and returning true
                // keeps navigation inside the dialog, while returning false leaves other schemes
                // to the WebView.
                if (url.startsWith(SCHEME_HTTP) || url.startsWith(SCHEME_HTTPS)) {
                    wv.loadUrl(url);
                    return true;
                }
                return false;
            }
        });

        //设置按钮的Listener
        closeBtn.setOnClickListener(this);

        //set not cancelable on touch outside
        setCanceledOnTouchOutside(false);
    }

    /**
     * Resolves the id by resource name inside rootView, so it only works after initView has
     * inflated it.
     */
    private View findView(String res) {
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), res));
    }


    //点击事件的处理
    public void onClick(View v) {
        if (v == closeBtn) {
            pop();
        }
    }

    //删除该Dialog View
    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        this.dismiss();
    }

    /**
     * Not static, so its method can call the enclosing dialog's pop.
     */
    private class DialogJsApi {
        public DialogJsApi(Context context, DWebView webView) {

        }

        @JavascriptInterface
        public void sdkCloseDialog(JSONObject jsonObject) throws JSONException {
            Logger.i("----js call native function:sdkCloseDialog");
            // JavaScript interface methods are called on a WebView background thread, so the dialog
            // is closed on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pop();
                }
            });
        }
    }
}
