/*
 * Keeps the current payment URL and the isGoPay flag as shared singleton state, and opens payments
 * by starting WebViewActivity with the URL and a title. goPay records the URL, clears isGoPay and
 * starts the page from the SDK's stored context.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

public class PayManager {

    private static PayManager instance;

    /**
     * Double-checked lazy creation; the inner null check stops a second instance when two threads
     * race past the outer one.
     */
    public static PayManager getInstance() {
        if (null == instance) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    private PayManager() {

    }

    /**当前支付链接*/
    private String mPayUrl="";

    public String getPayUrl() {
        return mPayUrl;
    }

    public void setPayUrl(String mPayUrl) {
        this.mPayUrl = mPayUrl;
    }

    /**
     * 是否发起了sdk 支付请求
     */
    public boolean isGoPay = false;

    /**
     * 开始支付
     */
    public void goPay(String url) {
        setPayUrl(url);
        // The flag is set to false each time a payment page opens; nothing in this class ever sets
        // it to true.
        isGoPay=false;
        startWebView(SQGamesSDK.getInstance().getContext(), url, "客户端储值", null);
    }

    /**
     * Does nothing when the context is null or the URL is empty. Entries in bundle are added after
     * url and title, so a bundle key named url or title replaces those extras.
     */
    public void startWebView(Context activity,String url,String title,Bundle bundle){
        if(activity ==null){
            return ;
        }
        if(StringVerifyUtil.isEmpty(url)){
            return ;
        }
        Logger.i("pay startWebView url="+url);
        Intent intent=new Intent(activity,WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        if(bundle !=null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
}
