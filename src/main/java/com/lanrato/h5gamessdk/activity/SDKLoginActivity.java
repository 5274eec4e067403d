/*
 * A login window that shows one of two fragments, created by a shared SDKFragmentManager from
 * layouts looked up by name at runtime. The intent's "hasLogin" extra picks the fragment: true
 * shows a welcome page for the given "userName", otherwise the main login page. The back key is
 * ignored, so the close icon is the only built-in way out, and hideCloseIcon and showCloseIcon let
 * other code toggle that icon.
 */
package com.lanrato.h5gamessdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.lanrato.h5gamessdk.fragment.BaseFragment;
import com.lanrato.h5gamessdk.fragment.SDKFragmentManager;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

public class SDKLoginActivity extends FragmentActivity implements View.OnClickListener {
	public static final String TAG="SDKLoginActivity";

	/**
	 * Layout names are looked up by name through ResourceMan rather than as R constants.
	 */
	public static final String MAIN_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_main_fragment_layout";
	public static final String PHONE_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_phone_fragment_layout";
	public static final String WELCOME_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_welcome_fragment_layout";
	public static final String NORMAL_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_normal_fragment_layout";
	private BaseFragment mMainFragment,mWelcomeFragment;
	private SDKFragmentManager sdkFragmentManager;
	private ImageView iv_close_icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogHelper.i(TAG,"onCreate");
		super.onCreate(savedInstanceState);
		// initView must run after setContentView, because the close icon is looked up in the
		// inflated layout.
		setContentView(ResourceMan.getLayoutId(this, "sq_h5_sdk_main_activity_layout"));
		initView();
		showFragment();
	}

	private void initView(){
		iv_close_icon = (ImageView) findViewById(ResourceMan.getResourceId(this, "iv_close_icon"));
		iv_close_icon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(iv_close_icon)) {
				finish();

		}
	}


	/**
	 * 显示的fragment
	 */
	private void showFragment(){
		// Without the extra, hasLogin defaults to false and the main login fragment is shown.
		boolean hasLogin=getIntent().getBooleanExtra("hasLogin",false);
		if(hasLogin){
			String userName=getIntent().getStringExtra("userName");
			toWelcomeFragment(userName);
		}else{
			toMainFragment();
		}

	}

	/**
	 * 显示主界面
	 */
	private void toMainFragment() {
		// The manager singleton is fetched on first use and kept in a field.
		if(null==sdkFragmentManager){
			sdkFragmentManager=SDKFragmentManager.getInstance();
		}
		mMainFragment = sdkFragmentManager.createFragment(this, SDKFragmentManager.MAIN, MAIN_FRAGMENT_LAYOUT_NAME);
		sdkFragmentManager.showFragment(this, mMainFragment);
	}


	/**
	 * welcomeFragment 帐号登录成功之后显示的页面
	 * @param userName
	 */
	private void toWelcomeFragment(String userName){
		if(null==sdkFragmentManager){
			sdkFragmentManager=SDKFragmentManager.getInstance();
		}
		mWelcomeFragment = sdkFragmentManager.createFragment(this, SDKFragmentManager.WELCOME, WELCOME_FRAGMENT_LAYOUT_NAME);
		// getArguments() must return a bundle here, or this line throws; the user name is set
		// before showFragment so the fragment has it when displayed.
		mWelcomeFragment.getArguments().putString("userName",userName);
		sdkFragmentManager.showFragment(this, mWelcomeFragment);

	}
	
	/**
	 * Left empty so the back key cannot dismiss the login window.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 隐藏关闭图标
	 */
	public void hideCloseIcon(){
		// Does nothing before initView has run or when the icon is already gone; showCloseIcon
		// follows the same rule.
		if(iv_close_icon!=null&&iv_close_icon.getVisibility()==View.VISIBLE){
			iv_close_icon.setVisibility(View.GONE);

		}

	}
	public void showCloseIcon(){
		if(iv_close_icon!=null&&iv_close_icon.getVisibility()!=View.VISIBLE){
			iv_close_icon.setVisibility(View.VISIBLE);

		}

	}

}
