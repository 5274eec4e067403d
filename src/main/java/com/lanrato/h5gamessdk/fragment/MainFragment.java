/*
 * Entry screen offering guest, phone and normal login. initView binds the three options, showing
 * the guest option only when the SDK is in guest mode. onClick hands the chosen option to the
 * presenter together with the registered LOGIN callback.
 */
package com.lanrato.h5gamessdk.fragment;

import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 首页
 * 游客登录，手机快速登录，普通登录
 */
public class MainFragment extends BaseFragment {

    public static final String TAG = "MainFragment";
    //游客登录
    private TextView tv_guest_login;
    //手机登录
    private TextView tv_phone_login;
    //普通登录
    private TextView tv_normal_login;
    //登录专用提示
    private TextView tv_login_tips;
    /**
     * A presenter separate from the one BaseFragment creates; init assigns it before onCreate
     * builds the base one.
     */
    private LoginPresenter loginPresenter;

    @Override
    public void init() {
        LogHelper.i(TAG, "init");
        super.init();
        loginPresenter = new LoginPresenterImpl();
    }

    @Override
    public void initView() {
        LogHelper.i(TAG, "initView");
        // super.initView hides the activity's close icon before this screen's options are bound.
        super.initView();

        tv_guest_login = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_guest_login"));
        tv_guest_login.setClickable(true);
        tv_guest_login.setOnClickListener(this);
        // Hidden with GONE, so it takes no layout space when guest login is off.
        tv_guest_login.setVisibility(SQGamesSDK.getInstance().isGuestModel() ? View.VISIBLE : View.GONE);

        tv_phone_login = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_phone_login"));
        tv_phone_login.setClickable(true);
        tv_phone_login.setOnClickListener(this);

        tv_normal_login = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_normal_login"));
        tv_normal_login.setClickable(true);
        tv_normal_login.setOnClickListener(this);

        tv_login_tips = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_login_tips"));
    }

    @Override
    public void onClick(View v) {

        // Every login path gets the callback registered for LOGIN; each button starts its own
        // flow through the presenter.
        SQSDKCallback loginCallback = CallbackManager.getInstance().getCallback(CallbackType.LOGIN);

        // A click from any other view falls through with no action.
        if(v.equals(tv_guest_login)){
            loginPresenter.guestLogin(getActivity(),null,loginCallback);
        }else if(v.equals(tv_normal_login)){
            loginPresenter.normalLogin(getActivity(), null, loginCallback);
        }else if(v.equals(tv_phone_login)){
            loginPresenter.phoneLogin(getActivity(), null, loginCallback);
        }

    }

}
