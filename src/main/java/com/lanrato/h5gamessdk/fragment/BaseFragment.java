/*
 * Base for the login screen fragments. onCreate runs the init() hook and then creates a presenter.
 * onCreateView inflates the layout named by the LAYOUT_NAME argument once, keeps it in
 * mContentView, and calls initView() on every view creation. Subclasses override init, initView
 * and onClick, and the empty TextWatcher methods let them register the fragment itself as a text
 * listener. The host activity must be an SDKLoginActivity, because initView casts to it.
 */
package com.lanrato.h5gamessdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

public class BaseFragment extends Fragment implements View.OnClickListener, TextWatcher {
    
    /**
     * Argument key holding the layout resource name; getArguments() must carry it before the first
     * onCreateView.
     */
    public static final String LAYOUT_NAME = "LAYOUT_NAME";
    
    //登录主界面ID
    public static final int MAIN = 1;
    //手机登录注册界面ID
    public static final int PHONE = 2;
    //游戏欢迎界面ID
    public static final int WELCOME = 3;
    
    public static final int NORMAL = 4;
    
    /**
     * 当前页面的view，在onCreateView()中加载
     */
    protected View mContentView;
    private LoginPresenter loginBasePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() runs before loginBasePresenter is assigned, so subclass init overrides cannot use
        // it.
        init();
        loginBasePresenter = new LoginPresenterImpl();
    }
    
    /**
     * 按参数LAYOUT_NAME加载布局，然后初始化view
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mContentView == null) {
            mContentView = inflater.inflate(ResourceMan.getLayoutId(getActivity(), getArguments().getString(LAYOUT_NAME)), container, false);
        } else if (mContentView.getParent() != null) {
            // The FragmentManager wrapped the view when it was first shown; a reattached fragment
            // hands back the same view, which has to leave that wrapper first.
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        // Runs for both a fresh and a reused view, so subclass lookups and listeners are set again
        // each time.
        initView();
        return mContentView;
    }
    /**
     * 初始化页面变量
     */
    public void init() {
        
    }
    
    /**
     * 初始化view
     */
    public void initView() {
        SDKLoginActivity activity = (SDKLoginActivity) getActivity();
        activity.hideCloseIcon();
    }

    /**
     * 页面点击事件
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }
    
    public void goPhoneView(int page){
        loginBasePresenter.phoneLogin(getActivity(), null, null);
    }
    
    /**
     * The page goes into the static requestedPage inherited by NormalFragment, whose initView
     * reads it to pick the register (0) or login (1) panel once the presenter opens normal login.
     */
    public void goNormalView(int page){
        NormalFragment.requestedPage=page;
        loginBasePresenter.normalLogin(getActivity(), null, null);
    }
}
