/*
 * A full-screen WebView for SDK web pages, pay pages included, driven by intent extras: "url",
 * "title", "pagestyle" for orientation, and "isForce" for forced real-name mode. onCreate sets the
 * orientation, marks the page as a pay page by its URL prefix, shows a progress dialog, attaches
 * the JsApi bridge and installs the clients before loading the URL. The link handler routes each
 * navigation by scheme and flags: to a new SDK page, an external browser, the WeChat or Alipay
 * apps, or a load in place with a Referer on pay pages. When a link sends the user out to another
 * app, the screen closes itself on return.
 */
package com.lanrato.h5gamessdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.manager.ActivityResultManager;
import com.lanrato.h5gamessdk.utils.util.AndroidBug5497Workaround;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.view.ImageSelectPopDialog;
import com.lanrato.h5gamessdk.view.SDKProgressDialog;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

/**
 * 游玩用的activtivty
 * 
 *
 */
public class WebViewActivity extends Activity implements View.OnClickListener,IWebUrl{
	public static final String TAG="WebViewActivity";

	private DWebView webView;
	private String url = null;
	private String title = "";

	private SDKProgressDialog sdkProgressDialog ;
	/**
	 * Set when a link leaves for another app, such as a payment or a backclose link; onResume
	 * closes the screen while it is true.
	 */
	private boolean isGoOutPay=false;
	/**
	 * Static and recomputed in each onCreate, so it reflects the most recently created instance's
	 * URL.
	 */
	public static boolean isForPay=false;
	//默认referer
	public static String configReferer=NAME_DEFAULT_REFERER_DEMAIN;
	private boolean isLandScreen = true;
	private int pagestyle;

	//是否需要 强制实名认证
	private boolean isForce=false;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//参数控制竖屏
		pagestyle = this.getIntent().getIntExtra(NAME_PAGESTYLE,-1);
		// 1 forces portrait and 0 landscape; the default -1 leaves the orientation unchanged.
		if(pagestyle==1){
			if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}else if(pagestyle==0){
			if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		setContentView(ResourceMan.getLayoutId(this, "sq_h5_sdk_webview_layout"));
		AndroidBug5497Workaround.assistActivity(this);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The forced real-name flag blocks the back key and sdkCloseBox until
			// JsApi.sdkSyncAdult clears it.
			isForce = bundle.getBoolean("isForce",false);
		}
		webView = (DWebView)findViewById(ResourceMan.getResourceId(this, "sq_h5_sdk_webview"));
		//判断是否为支付页面
		if (!TextUtils.isEmpty(url)&&url.startsWith(CommonUtils.SDK_H5_HOST + "sdk_pay.html")) {
			Logger.i("go pay url");
			// A pay page is one whose URL starts with the SDK host plus "sdk_pay.html"; any other
			// URL, or no URL, clears the flag.
			isForPay = true;
		}else{
			isForPay=false;
		}
		

		sdkProgressDialog=new SDKProgressDialog(this);
		sdkProgressDialog.setCancelable(true);
		// Cancelable, so the user can dismiss it; otherwise it is dismissed once progress reaches
		// 80.
		sdkProgressDialog.show();

		//webView的配置，设置webviewclient 进行跳转的拦截
		webView.setJavascriptInterface(new JsApi(this,webView));
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl){
				super.onReceivedError(webView,errorCode,description,failingUrl);
				handleWebError(errorCode,description);

			}
			public void handleWebError(int errorCode,String desc){
				Logger.e("[webview] onReceivedError, errorCode: " + errorCode + ",description: " + desc);
			}

			@Override
			public void onReceivedSslError(WebView view,final SslErrorHandler handler, SslError error){
				//证书校验失败时取消加载
				Logger.e("[webview] onReceivedSslError");
				// Cancelling stops the load of any page whose certificate fails to verify.
				handler.cancel();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView wv, String url) {
				if (TextUtils.isEmpty(url)) {
					return false;
				} else {
					try {
						// For http and https, the inner-open flag wins over the out-open flag; a
						// link carrying neither loads in this WebView.
						if (url.startsWith(SCHEME_HTTP) || url.startsWith(SCHEME_HTTPS)) {
							//sq_new=1 为内部打开
							//sq_out=1 为外部打开
							if (url.contains(FLAG_PARAMS_INNER_OPEN)) {
								//设置选项 （pagestyle:1 竖屏，pagestyle:0 横屏）
								//backclose:1 返回后关闭当前页面
								isGoOutPay = url.contains(FLAG_PARAMS_BACK_CLOSE);
								Bundle bundle=new Bundle();
								//参数控制屏幕竖屏还是横屏,控制方向
								if(url.contains(FLAG_PARAMS_PAGESTYLE_PORT)){
									bundle.putInt(NAME_PAGESTYLE,1);
								}else if(url.contains(FLAG_PARAMS_PAGESTYLE_LAND)) {
									bundle.putInt(NAME_PAGESTYLE,0);
								}
								// The flags are stripped before the link is handed to sqLoadUrl;
								// orientation travels as the bundle extra instead.
								url = url.replace(FLAG_PARAMS_INNER_OPEN, "");
								url = url.replace(NAME_PAGESTYLE, "");
								url = url.replace(FLAG_PARAMS_BACK_CLOSE, "");
								// Opens the link as a new SDK page in the game's context, while
								// this screen stays open unless backclose was set.
								SQGamesSDK.getInstance().sqLoadUrl((Activity)SQGamesSDK.getInstance().getContext(),url,"",bundle);
								return true;
							}else if (url.contains(FLAG_PARAMS_OUT_OPEN)) {
								//外部打开
								Logger.i("[webview] has sq_out=1 , out open,url:"+url);
								isGoOutPay = url.contains(FLAG_PARAMS_BACK_CLOSE);
								url = url.replace(FLAG_PARAMS_OUT_OPEN, "");
								url = url.replace(FLAG_PARAMS_BACK_CLOSE, "");
								// Sends the cleaned link to whatever app handles ACTION_VIEW for
								// it, usually a browser.
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(intent);
								return true;
							}
							//webivew 直接打开。
							if(url.contains(FLAG_PARAMS_PAGESTYLE_PORT)){
								WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							}else if(url.contains(FLAG_PARAMS_PAGESTYLE_LAND)){
								WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
							// An in-place load never counts as leaving, so any earlier outgoing
							// flag is reset.
							isGoOutPay=false;
							//支付页面要添加referer
							if (isForPay) {
								Logger.i("isForPay , referer:"+configReferer);
								Map<String, String> extraHeaders = new HashMap<String,String>();
									// 设置地址referer
									extraHeaders.put("Referer", configReferer);
									// Pay pages load every later link with the configured Referer,
									// which sdkSetReferer can change at run time.
									wv.loadUrl(url, extraHeaders);
									return true;
							} else {
								wv.loadUrl(url);
								return true;
							}
							
						} else if (url.startsWith(SCHEME_WEIXIN)) {
							//微信支付跳转
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(intent);
								// Marked as leaving, so returning from WeChat closes the pay
								// screen through onResume.
								isGoOutPay=true;
								return true;
							} catch (Exception e) {
								// startActivity throws when no app handles the weixin: link; the
								// screen then shows a toast and closes.
								CommonUtils.showToast(WebViewActivity.this,"请先安装微信");
								isGoOutPay=false;
								close();
								return true;
							}
							
						} else if (url.startsWith(SCHEME_ALIPAYS)|| url.startsWith(SCHEME_ALIPAY)) {
							//支付宝到支付宝支付
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(intent);
								isGoOutPay=true;
								return true;
							} catch (Exception e) {
								e.printStackTrace();
								Logger.w("未安装支付宝，使用支付宝web支付");
								// When Alipay is missing, the link is only consumed and the screen
								// stays open.
								return true;
							}
							
							
						}else {
							try {
								// Any other scheme, such as tel: or mailto:, goes to the matching
								// app; if none exists, a toast names the scheme and the screen
								// closes.
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(intent);
								isGoOutPay=false;
							}catch(Exception e) {
								CommonUtils.showToast(WebViewActivity.this,"请安装相关应用 ["+Uri.parse(url).getScheme()+"]");
								Logger.e("url不能处理，"+url);
								isGoOutPay=false;
								close();
							}

							return true;
						}
					} catch (Exception e) {
						CommonUtils.showToast(WebViewActivity.this,"请检查相关应用是否已经安装");
						Logger.e("url不能处理，"+url);
						isGoOutPay=false;
						close();
					}
				}
				// Reached only after the outer catch, so the WebView is then left to handle the
				// URL itself.
				return false;

			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (sdkProgressDialog !=null&&newProgress >=80) {
					sdkProgressDialog.dismiss();
				}

				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// 页面选择图片：回调留给 ActivityResultManager，取消时由弹窗回复 null
				DWebView.valueCallbackV5 = filePathCallback;
				// The dialog offers camera or gallery; each starts an activity whose result
				// onActivityResult passes to ActivityResultManager.
				new ImageSelectPopDialog(WebViewActivity.this, new ImageSelectPopDialog.OnItemClickListener() {
					@Override
					public void takePic() {
						startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ActivityResultManager.REQUEST_TAKE_PHOTO);
					}

					@Override
					public void selectPic() {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						startActivityForResult(intent, ActivityResultManager.REQUEST_PICK_PHOTO);
					}
				}).show(webView);
				return true;
			}
		});
		webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色

		// With no URL the screen stays blank, and the progress dialog is only dismissed by the
		// user.
		if (StringVerifyUtil.isEmpty(url))
			return;
		Logger.d("startWebView url="+url);
		webView.loadUrl(url);
	}

	/**
	 * 返回事件
	 */
	@Override
	public void onBackPressed() {

		// In forced real-name mode the back key only shows a toast.
		if (isForce) {
			CommonUtils.showToast(WebViewActivity.this,"请先完成实名认证");
			return;
		}
		// Back walks the page history first; only when none is left is the screen closed.
		if (webView != null
				&& webView.canGoBack()) {
				webView.goBack();
		} else {
			webView.clearHistory();
			close();
		}
	}

	/**
	 * 销毁界面元素
	 */
	private void close() {
		// Dismisses the dialog and destroys the WebView before finish so the page stops loading
		// and its resources are released.
		if(null != sdkProgressDialog){
			sdkProgressDialog.dismiss();
		}
		if(null!=webView){
			webView.stopLoading();
			webView.destroy();
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Also called on first start, when isGoOutPay is still false, so the screen only closes
		// after returning from another app.
		super.onResume();
		//支付等需要跳出当前的进行处理的操作，回来后进行关闭界面
		if(isGoOutPay){
			close();
		}
	}
	
	@Override
	public void onClick(View v) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.i("webview onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and gallery results, and any other request code, are all handed to
		// ActivityResultManager to answer the pending file chooser.
		ActivityResultManager.getInstance().process(requestCode, resultCode, data);

	}

	/**
	 * Read by JsApi.sdkCloseBox, and cleared through setForce by JsApi.sdkSyncAdult.
	 */
	public boolean isForce() {
		return isForce;
	}

	public void setForce(boolean force) {
		isForce = force;
	}
}
