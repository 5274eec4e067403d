/*
 * Owns the single FloatView and gates its display on the user being logged in and on a shared
 * canShowFloat flag. showFloatView records the screen width that FloatView reads when snapping,
 * builds the view once and shows it on the given activity. The FloatView calls back in to move its
 * window and, from its watchdog thread, to hide itself when canShowFloat becomes false;
 * destroyFloatView stops that thread and drops the view.
 */
package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ScreenUtils;

/**
 * 类描述:SDK 浮标View管理类
 */

public class FloatViewManager {
    private static volatile FloatViewManager instance;
    private Context mContext;

    private FloatViewManager() {
    }

    /**
     * Read by FloatView to choose the snap side; it stays 0 until the first showFloatView that
     * passes both checks.
     */
    public static int screenWidth = 0;

    private FloatView floatView;

    public static FloatViewManager getInstance() {

        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requires a FloatView to exist. The -1 width and height tell PopupWindow.update to keep the
     * current size and move only to x and y.
     */
    public void updateWindow(WindowManager.LayoutParams params) {
        floatView.update(params.x,
                params.y, -1, -1);
    }

    private boolean canShowFloat = true;

    /**
     * 显示sdk浮标
     *
     * @param context
     */
    public void showFloatView(Context context) {
        Logger.i( "FloatViewManager showFloatView");

        if (!UserInformation.getInstance().isLogin()) {
            Logger.w("Not Login, showFloatView FALSE");
            return;
        }

        if (!isCanShowFloat()) {
            Logger.w("isCanShowFloat NO, showFloatView FALSE");
            return;
        }

        this.mContext = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        // The view is built once with the first context; later calls reuse it and only pass the
        // new activity to startFloatView.
        if (floatView == null) {
            floatView = new FloatView(mContext);
        }
        floatView.startFloatView((Activity) context);
    }

    /**
     * 隐藏sdk浮标
     */
    public void hideFloatView() {
        if (floatView != null && floatView.isShowing()) {
            floatView.hideView();
        }
    }

    /**
     * 销毁浮标
     */
    public void destroyFloatView() {
        Logger.d("FloatViewManager destroyFloatView");
        // Stops the watchdog before dismissing, then drops the reference so the next showFloatView
        // builds a fresh view. Exceptions here are ignored.
        if (floatView != null) {
            try {
                floatView.stopWatchDog();
                floatView.hideView();
                floatView = null;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Polled by the FloatView watchdog every 500 ms; false also blocks showFloatView.
     */
    public boolean isCanShowFloat() {
        return canShowFloat;
    }

    public void setCanShowFloat(boolean canShowFloat) {
        this.canShowFloat = canShowFloat;
    }
}
