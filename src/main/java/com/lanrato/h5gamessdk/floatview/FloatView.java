/*
 * Shows the SDK's floating button as a PopupWindow over the host activity and switches it between
 * a small logo and an expanded menu whose items open web pages or log out. Touches on the small
 * logo either drag the window, which snaps to the nearer side edge on release, or count as a tap
 * that opens the menu on that side. A background watchdog thread polls every 500 ms, hides the
 * window through FloatViewManager when showing is not allowed, and after 5 s without movement asks
 * the main-thread handler to fade the logo and slide it half off the edge. The shared last-move
 * time and the isFloatViewStatic flag link these parts: every move or show/hide switch resets
 * both, so the fade can happen again.
 */
package com.lanrato.h5gamessdk.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.ScreenUtils;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.utils.util.VersionUtils;

import java.util.Properties;

/**
 * 类描述:SDK 浮标View
 */

public class FloatView extends PopupWindow {

    private Context context;

    /**
     * Compared with InitConfigManager's float side in initParams; any value other than
     * FLOAT_SHOW_SIDE_RIGHT places the button on the left.
     */
    public static final int FLOAT_SHOW_SIDE_LEFT = 1;

    public static final int FLOAT_SHOW_SIDE_RIGHT = 2;

    /**
     * 浮标入口是否是在左侧
     */
    private boolean isLeftShow = true;

    /**
     * True while the fade may still run; alphaHideSmallFloat clears it so the fade is requested
     * once, and a drag release or a finished show/hide switch sets it again.
     */
    private boolean isFloatViewStatic = true;

    /**
     * Watchdog polling interval in milliseconds.
     */
    private long FLOAT_STATE_CHECK_THRESHOLD = 500;

    /**
     * Idle time in milliseconds since the last move or switch before the logo fades.
     */
    private long ALPHA_HIDE_TIME_THRESHOLD = 5000;

    /**
     * Written by the UI thread and read by the watchdog thread to measure idle time.
     */
    private long mFloatViewLastMoveTime = System.currentTimeMillis();

    private Handler mHander;

    /**
     * 浮标悬浮窗View
     */
    private View mFloatLayout;
    private View mParentView;

    /**
     * 浮标悬浮窗参数
     */
    private WindowManager.LayoutParams mParams;

    //小浮标
    View smallFloatLayout;
    //显示出来的浮标
    View menuFloatLayout;
    View menuUserCenterLayout;
    View menuLogoutLayout;

    View menuGiftCenterLayout;

    View menuKefuCenterLayout;


    ImageView smallFloatImg;
    ImageView menuFloatLeftLogoImg;
    ImageView menuFloatRightLogoImg;
    View menuLeftBlock;
    View menuRightBlock;
    View menuFloatLeftLogoLayout;
    View menuFloatRightLogoLayout;

    /**
     * Default vertical position as a percent of screen height, used when the game config and
     * InitConfigManager give none.
     */
    public static final int DEFAULT_FLOAT_Y_PERSENT = 5;

    //浮标状态线程
    private Thread mWatchDogThread;
    private boolean isExit = false;

    /**
     * 状态栏的高度
     */
    private static int statusBarHeight;
    /**
     * 记录在父View中的横坐标
     */
    private float xInScreen;
    /**
     * 记录在父View中的纵坐标
     */
    public float yInScreen;
    /**
     * 记录按下时在父View中的横坐标
     */
    private float xDownInScreen;
    /**
     * 记录按下时在父View中的纵坐标
     */
    private float yDownInScreen;
    /**
     * 记录在自身View中的横坐标
     */
    private float xInView;
    /**
     * 记录在自身View中的纵坐标
     */
    public float yInView;

    /**
     * Sent by alphaHideSmallFloat from the watchdog thread; handled on the main looper to fade the
     * logo.
     */
    public static final int MSG_STATIC_ALPHA_HIDE = 1000;

    /**
     * Sent after a tap opens the menu; the handler only logs it.
     */
    public static final int MSG_STATIC_FLOAT_CLICK = 1001;

    public FloatView(Context context) {
        super(context);
        initView(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The context must be an Activity: its decor view's first child becomes the anchor for
     * showAtLocation. The context is stored before initParams because that method reads screen
     * sizes and the game config through it.
     */
    public void initView(Context context) {
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initParams();

        //加载悬浮窗布局文件
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every findView lookup below searches this inflated layout, so it has to be inflated
        // first.
        mFloatLayout = inflater.inflate(ResourceMan.getLayoutId(context, "sq_h5_sdk_float_menu"), null);
        mParentView = ((ViewGroup) ((Activity) context).getWindow().getDecorView()).getChildAt(0);

        Logger.i( "init float view");

        smallFloatLayout = findView("sq_sdk_float_layout_small");
        menuFloatLayout = findView("sq_sdk_float_layout_menu");
        menuUserCenterLayout = findView("sq_sdk_float_layout_user_center");
        menuLogoutLayout = findView("sq_sdk_float_layout_logout");
        menuGiftCenterLayout = findView("sq_sdk_float_layout_gift_center");
        menuKefuCenterLayout = findView("sq_sdk_float_layout_kefu_center");

        menuUserCenterLayout.setOnClickListener(userCenterClickListener);
        menuLogoutLayout.setOnClickListener(logoutClickListener);
        menuGiftCenterLayout.setOnClickListener(giftCenterClickListener);
        menuKefuCenterLayout.setOnClickListener(kefuCenterClickListener);

        smallFloatImg = (ImageView) findView("sq_sdk_float_img_small_logo");
        // Only the small logo reacts to touches; the TouchListener decides between drag and tap.
        smallFloatImg.setOnTouchListener(new TouchListener());
        menuFloatLeftLogoImg = (ImageView) findView("sq_sdk_float_img_menu_logo_left");
        menuFloatRightLogoImg = (ImageView) findView("sq_sdk_float_img_menu_logo_right");
        menuFloatLeftLogoLayout = findView("sq_sdk_float_layout_menu_logo_left");
        menuFloatRightLogoLayout = findView("sq_sdk_float_layout_menu_logo_right");
        menuLeftBlock = findView("sq_sdk_float_left_block");
        menuRightBlock = findView("sq_sdk_float_right_block");

        // Tapping the logo shown inside the open menu collapses it back to the small logo.
        menuFloatLeftLogoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFloatShow(true);
            }
        });
        menuFloatRightLogoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFloatShow(true);
            }
        });
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setContentView(mFloatLayout);

        // Starts the watchdog right away, so the idle timer runs from construction.
        initShowFloatView();

        initFloatHander();

    }

    /**
     * Sets the starting window position. On the right side x is the screen width. y starts at 20,
     * and the percent from the game config, overridden by a non-zero InitConfigManager value,
     * replaces it: with a 1920 px screen and the default 5, y is 1920 * 5 / 100 = 96. A read or
     * parse failure is caught and y stays 20.
     */
    private void initParams() {
        if (mParams == null) {
            mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        if (InitConfigManager.getInstance().getFloatSide() == FloatView.FLOAT_SHOW_SIDE_RIGHT) {    //显示位置：右侧
            mParams.x = ScreenUtils.getScreenWidth(context);
            setFloatShowSide(false);
        } else {   //显示位置：左侧
            mParams.x = 0;
        }
        mParams.y = 20;
        try {
            Properties gameConfigProperties =
                    SDKUtil.readPropertites(context, IGameSDK.CONFIG_GAME_NAME);
            String verticalPersent = gameConfigProperties.getProperty("verticalPersent",
                    String.valueOf(DEFAULT_FLOAT_Y_PERSENT));
            if (InitConfigManager.getInstance().getFloatY() != 0) {
                verticalPersent = "" + InitConfigManager.getInstance().getFloatY();
            }
            mParams.y = ScreenUtils.getScreenHeight(context) * Integer.parseInt(verticalPersent) / 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    /**
     * 浮标悬浮处理
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initFloatHander() {
        // Bound to the main looper so the watchdog thread can trigger view changes through
        // messages.
        mHander = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_STATIC_ALPHA_HIDE:
                        if (smallFloatLayout == null)
                            return;

                        // Collapses an open menu to the small logo before fading it.
                        if (smallFloatLayout.getVisibility() != View.VISIBLE) {
                            switchFloatShow(true);
                        }

                        // The 300 ms delay lets a collapse started just above finish before the
                        // fade runs. offset_x is half the logo width, so the logo slides half past
                        // the left edge (negative) or the right edge (positive) and drops to 0.6
                        // alpha.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.HONEYCOMB_MR1)) {
                                    int offset_x = smallFloatImg.getMeasuredWidth() / 2;
                                    Logger.i( "float handleMessage, isLeftShow:"
                                            + isLeftShow + ",offset_x:" + offset_x);
                                    if (isLeftShow) {
                                        smallFloatLayout.animate().alpha(0.6f).translationX(-offset_x);
                                    } else {
                                        smallFloatLayout.setTranslationX(0);
                                        smallFloatLayout.animate().alpha(0.6f).translationX(offset_x);
                                    }
                                }
                            }
                        }, 300);

                        break;
                    case MSG_STATIC_FLOAT_CLICK:
                        Logger.i("MSG_STATIC_FLOAT_CLICK");
                        break;
                }
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initShowFloatView() {
        // Does nothing when the logo view was not found, so the watchdog is not started either.
        if (smallFloatImg == null)
            return;
        isExit = false;
        smallFloatImg.setVisibility(View.VISIBLE);
        updateLastFloatViewMoveTime();
        startWatchDog();
    }

    /**
     * 浮标状态检测线程
     */
    public void startWatchDog() {
        // A new thread is built and started on every call. The loop ends only when isExit turns
        // true; an interrupt from stopWatchDog is caught and the loop then re-reads the flag.
        mWatchDogThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i( "float state watch dag start !");
                while (!isExit) {
                    try {
                        // When FloatViewManager no longer allows showing, the window is hidden on
                        // each poll while that stays false.
                        if (!FloatViewManager.getInstance().isCanShowFloat()) {
                            FloatViewManager.getInstance().hideFloatView();
                        }

                        if (System.currentTimeMillis() - mFloatViewLastMoveTime
                                >= ALPHA_HIDE_TIME_THRESHOLD) {
                            if (isFloatViewStatic) {
                                alphaHideSmallFloat();
                            }
                        }
                        Thread.sleep(FLOAT_STATE_CHECK_THRESHOLD);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        if (!mWatchDogThread.isAlive()) {
            mWatchDogThread.start();
        }
    }

    /**
     * 停止浮标状态检测线程
     */
    public void stopWatchDog() {
        if (mWatchDogThread != null) {
            isExit = true;
            try {
                mWatchDogThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing isFloatViewStatic stops the watchdog from sending the fade message again on the
     * next 500 ms poll.
     */
    private void alphaHideSmallFloat() {
        Logger.i( "alphaHideSmallFloat todo ...");
        mHander.sendEmptyMessage(MSG_STATIC_ALPHA_HIDE);
        isFloatViewStatic = false;
    }

    /**
     * 更新浮标位置最近的坐标移动时间
     */
    private void updateLastFloatViewMoveTime() {
        mFloatViewLastMoveTime = System.currentTimeMillis();
    }

    /**
     * On the left the left logo and right spacer are shown, on the right the mirror set, so the
     * menu's logo sits at the screen edge; then the menu opens.
     */
    private void handleMenuFloatShow(boolean isLeftShow) {
        setFloatShowSide(isLeftShow);
        menuFloatLeftLogoLayout.setVisibility(isLeftShow ? View.VISIBLE : View.GONE);
        menuFloatRightLogoLayout.setVisibility(isLeftShow ? View.GONE : View.VISIBLE);
        menuLeftBlock.setVisibility(isLeftShow ? View.GONE : View.VISIBLE);
        menuRightBlock.setVisibility(isLeftShow ? View.VISIBLE : View.GONE);
        switchFloatShow(false);
    }

    public void setFloatShowSide(boolean isLeftShow) {
        this.isLeftShow = isLeftShow;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void switchFloatShow(boolean isSmallFloatShow) {
        Logger.d("switchFloatShow,isSmallFloatShow:" + isSmallFloatShow);
        if (!VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            smallFloatLayout.setVisibility(isSmallFloatShow ? View.VISIBLE : View.GONE);
            menuFloatLayout.setVisibility(!isSmallFloatShow ? View.VISIBLE : View.GONE);
            return;
        }


        smallFloatLayout.setScaleX(1f);
        smallFloatLayout.setScaleY(1f);
        smallFloatLayout.setAlpha(1f);
        smallFloatLayout.setRotation(0);
        smallFloatLayout.setTranslationX(0);

        menuFloatLayout.setScaleX(1f);
        menuFloatLayout.setScaleY(1f);
        menuFloatLayout.setAlpha(0f);
        menuFloatLayout.setRotation(0);
        menuFloatLeftLogoImg.setRotation(0);
        menuFloatRightLogoImg.setRotation(0);

        if (isSmallFloatShow) {
            menuFloatLayout.setAlpha(1f);
            menuFloatLayout.setVisibility(View.VISIBLE);
            // Cancels a running menu animation so its end listener cannot fire on top of this one.
            menuFloatLayout.animate().cancel();
            menuFloatLayout.animate().alpha(0f)
                    .setInterpolator(new AccelerateInterpolator()).setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            menuFloatLayout.setVisibility(View.GONE);
                            smallFloatLayout.setVisibility(View.VISIBLE);
                            smallFloatLayout.setAlpha(0f);
                            smallFloatLayout.animate().alpha(1f)
                                    .setInterpolator(new AccelerateDecelerateInterpolator())
                                    .setDuration(300)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                            updateLastFloatViewMoveTime();
                            isFloatViewStatic = true;

                            // Clears the listener so a later plain animate() call on this view
                            // does not run this end action again.
                            menuFloatLayout.animate().cancel();
                            menuFloatLayout.animate().setListener(null);
                        }
                    });
        } else {
            smallFloatLayout.animate().cancel();
            smallFloatLayout.animate().alpha(0f).rotation(0).scaleX(0.8f)
                    .scaleY(0.8f).setInterpolator(new AccelerateInterpolator()).setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            smallFloatLayout.setVisibility(View.GONE);
                            menuFloatLayout.setAlpha(0.6f);
                            menuFloatLayout.setVisibility(View.VISIBLE);
                            menuFloatLayout.animate().alpha(1f)
                                    .setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200);
                            updateLastFloatViewMoveTime();
                            isFloatViewStatic = true;

                            smallFloatLayout.animate().cancel();
                            smallFloatLayout.animate().setListener(null);
                        }
                    });
        }
    }

    /**
     * Returns null when the resource id lookup throws.
     */
    private View findView(String res) {
        try {
            return mFloatLayout.findViewById(ResourceMan.getResourceId(context, res));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void writeFloatLog(String s) {
        Logger.d("[floatview] " + s);
    }

    /**
     * 更新浮标位置
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void updateViewPosition(boolean isUp) {
        // 更新浮动窗口位置参数
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);

        writeFloatLog("updateViewPosition() x:" + mParams.x + ",y:" + mParams.y + ",isUp:" + isUp);
        if (isUp) {
            if (xInScreen < FloatViewManager.screenWidth / 2) {//滑到左边
                mParams.x = 0;
                isLeftShow = true;
            } else if (xInScreen > FloatViewManager.screenWidth / 2) { //滑到右边
                mParams.x = FloatViewManager.screenWidth;
                isLeftShow = false;
                if (VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                    smallFloatLayout.setTranslationX(0);
                }
            }
            isFloatViewStatic = true;
        }

        // A drag cancels any fade or slide and shows the logo fully, and the idle timer restarts
        // below.
        if (VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            smallFloatLayout.animate().setListener(null).cancel();
            smallFloatLayout.setScaleX(1f);
            smallFloatLayout.setScaleY(1f);
            smallFloatLayout.setAlpha(1f);
            smallFloatLayout.setRotation(0);
            smallFloatLayout.setTranslationX(0);
        }

        updateLastFloatViewMoveTime();
        FloatViewManager.getInstance().updateWindow(
                mParams);
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        ((Activity) SQGamesSDK.getInstance().getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    private View.OnClickListener userCenterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchFloatShow(true);
            startWebView(CommonUtils.getFloatViewURL(context, IGameSDK.USER_CENTER_TYPE_USER),
                    "帐号", new Bundle());
        }
    };

    private View.OnClickListener giftCenterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchFloatShow(true);
            startWebView(CommonUtils.getFloatViewURL(context, IGameSDK.USER_CENTER_TYPE_GIFT),
                    "礼包", new Bundle());
        }
    };

    private View.OnClickListener kefuCenterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchFloatShow(true);
            startWebView(CommonUtils.getFloatViewURL(context, IGameSDK.USER_CENTER_TYPE_SERVICE),
                    "客服", new Bundle());
        }
    };

    /**
     * Unlike the other menu items this does not collapse the menu. The BACK callback is the
     * registered one or a no-op, so the logout call always receives a callback.
     */
    private View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SQSDKCallback callback = CallbackManager.getInstance().getCallback(CallbackType.BACK);
            SQGamesSDK.getInstance().sqSDKLogout((Activity) SQGamesSDK.getInstance().getContext(), callback);
        }
    };

    /**
     * 启动指定的WebView页面
     *
     * @param url    显示的URL地址
     * @param title  页面标题
     * @param bundle 附加参数
     */
    public void startWebView(String url, String title, Bundle bundle) {
        if (StringVerifyUtil.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(SQGamesSDK.getInstance().getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        SQGamesSDK.getInstance().getContext().startActivity(intent);
    }

    public void hideView() {
        if (isShowing()) {
            this.dismiss();
        }
    }

    /**
     * 浮标触摸事件监听
     */
    private class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    xInView = event.getX();
                    yInView = event.getY();
                    xDownInScreen = event.getRawX();
                    yDownInScreen = event.getRawY() - getStatusBarHeight();
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    updateViewPosition(false);
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(Math.abs(xDownInScreen) - Math.abs(xInScreen)) < 10
                            && Math.abs(Math.abs(yDownInScreen) - Math.abs(yInScreen)) < 10) {
                        //刷新浮标UI，显示菜单
                        Logger.i("float click! ");
                        switchFloatShow(false);

                        if (xInScreen > FloatViewManager.screenWidth / 2) {
                            mParams.x = FloatViewManager.screenWidth;
                            handleMenuFloatShow(false);
                        } else {//左侧
                            mParams.x = 0;
                            handleMenuFloatShow(true);
                        }
                        //打开浮标菜单
                        FloatViewManager.getInstance().updateWindow(mParams);
                        mHander.sendEmptyMessage(MSG_STATIC_FLOAT_CLICK);
                    } else {
                        //拖动结束，贴边停靠
                        updateViewPosition(true);
                    }
                    break;
            }

            return true;
        }
    }

    /**
     * Replaces the stored context with this activity and shows the popup at mParams relative to
     * the top left of the anchor view, only when it is not already showing.
     */
    public void startFloatView(Activity activity) {
        context = activity;
        Logger.i( "floatview,showPop");
        if (mParentView != null && !isShowing()) {
            writeFloatLog("startFloatView() x:" + mParams.x + ",y:" + mParams.y);
            try {
                showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP,
                        mParams.x, mParams.y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
