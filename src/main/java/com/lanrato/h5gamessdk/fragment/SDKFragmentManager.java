/*
 * A process-wide singleton that keeps a stack of BaseFragments and swaps them into one container
 * view, whose id is looked up from the name in contain_layout. createFragment reuses a fragment
 * already registered under the layout-name tag, or builds a new one by type with that name in its
 * arguments. showFragment detaches the current fragment, adds and attaches the new one under the
 * same tag, then pushes it. goBack pops the top and re-attaches the one below it, or finishes the
 * activity when nothing remains. Throughout, the code treats fragmentSDKStack.getFirst() as the
 * fragment on top.
 */
package com.lanrato.h5gamessdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrato.h5gamessdk.model.SDKStack;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

public class SDKFragmentManager {

	public static final String TAG = SDKFragmentManager.class.getSimpleName();

	private static SDKFragmentManager instance;

	public static final int MAIN = 1;
	public static final int PHONE = 2;
	public static final int WELCOME = 3;
	public static final int NORMAL = 4;

	private SDKStack<BaseFragment> fragmentSDKStack = new SDKStack<BaseFragment>();
	private static String contain_layout = "fl_activity_content";

	/**
	 * The null check runs again inside the class lock, so two threads racing past the first check
	 * create only one instance.
	 */
	public static SDKFragmentManager getInstance() {
		if (null == instance) {
			synchronized (SDKFragmentManager.class) {
				if (instance == null) {
					instance = new SDKFragmentManager();
				}
			}
		}
		return instance;
	}

	public static String getContain_layout() {
		return contain_layout;
	}

	/**
	 * Static, so a new name applies to every later transaction in both showFragment and goBack.
	 */
	public static void setContain_layout(String contain_layout) {
		SDKFragmentManager.contain_layout = contain_layout;
	}

	/**
	 * 返回
	 */
	public void goBack(FragmentActivity activity) {
		// Example: with MAIN under PHONE, PHONE is popped and detached and MAIN is attached again.
		// With only MAIN on the stack, the stack becomes empty and the activity is finished
		// instead.
		BaseFragment mCurrentFragment = null;
		if (!fragmentSDKStack.empty()) {
			mCurrentFragment = fragmentSDKStack.pop();
		}

		if (mCurrentFragment != null && !fragmentSDKStack.empty()) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (mCurrentFragment != null) {
				ft.detach(mCurrentFragment);
			}
			Fragment fragment = fragmentSDKStack.getFirst();
			Fragment f = fragmentManager.findFragmentByTag(fragment.getTag());
			// The fragment below is added again under its own tag only if this FragmentManager no
			// longer knows that tag.
			if (f == null) {
				ft.add(ResourceMan.getResourceId(activity, contain_layout), fragment, fragment.getTag());
			}
			ft.attach(fragment);
			// Committing with state loss allowed means the commit does not throw after the
			// activity has saved its state, but that change may not be restored.
			ft.commitAllowingStateLoss();
		} else if (activity != null && SDKUtil.isValidActivity(activity)) {
			activity.finish();
		}

	}

	/**
	 * 新建fragment
	 *
	 */
	private BaseFragment newFragment(int type, String layout_name) {
		LogHelper.i(TAG, "newFragment type=" + type + " layout_name=" + layout_name);
		// An empty layout name is rejected, because it becomes the fragment's tag in showFragment
		// and the key createFragment uses to find the fragment again.
		if (StringVerifyUtil.isEmpty(layout_name)) {
			throw new RuntimeException("layout is null!");
		}
		BaseFragment mFragment = null;
		switch (type) {
		case MAIN:// 主页面
			mFragment = new MainFragment();
			break;
		case PHONE:// 手机登录/注册
			mFragment = new PhoneFragment();
			break;
		case WELCOME:// 欢迎
			mFragment = new WelcomeFragment();
			break;
		case NORMAL:// 账号登录/注册
			mFragment = new NormalFragment();
			break;
		}
		Bundle arg = new Bundle();
		// Stores the layout name under BaseFragment.LAYOUT_NAME; showFragment reads it back as the
		// transaction tag.
		arg.putString(BaseFragment.LAYOUT_NAME, layout_name);
		mFragment.setArguments(arg);
		return mFragment;
	}

	/**
	 * 正常显示fragment
	 *
	 */
	public void showFragment(FragmentActivity activity, BaseFragment fragment) {
		if (fragment != null) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			BaseFragment mCurrentFragment = fragmentSDKStack.getFirst();
			// Fragments left by an earlier login screen belong to no live FragmentManager of this
			// activity, so the stack starts over.
			if (mCurrentFragment != null && mCurrentFragment.getActivity() != activity) {
				fragmentSDKStack.clear();
				mCurrentFragment = null;
			}
			// Showing the fragment that is already on top does nothing, so the stack never holds
			// the same fragment twice in a row.
			if (mCurrentFragment != null && mCurrentFragment.equals(fragment)) {
				return;
			}
			if (mCurrentFragment != null) {
				ft.detach(mCurrentFragment);
			}
			ft.add(ResourceMan.getResourceId(activity, contain_layout), fragment,
					fragment.getArguments().getString(BaseFragment.LAYOUT_NAME));
			ft.attach(fragment);
			ft.commitAllowingStateLoss();
			// The fragment is pushed only after the commit is issued, so getFirst() returns it as
			// the current fragment for the next showFragment or goBack.
			fragmentSDKStack.push(fragment);
		}
	}

	/**
	 * 按照tag创建fragment
	 *
	 */
	public BaseFragment createFragment(FragmentActivity activity, int type, String layout_name) {
		Fragment fragmentByTag = getFragmentByTag(activity, layout_name);
		if (fragmentByTag == null) {
			fragmentByTag = newFragment(type, layout_name);
			// Retain-instance is set only on newly built fragments; a fragment found by tag is
			// returned unchanged.
			fragmentByTag.setRetainInstance(true);
		}

		return (BaseFragment) fragmentByTag;
	}

	/**
	 * 根据Fragment的tag获取其fragment对象
	 * 
	 */
	private Fragment getFragmentByTag(FragmentActivity activity, String tag) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// The transaction carries no operations; the result comes only from findFragmentByTag.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		ft.commitAllowingStateLoss();
		return fragment;
	}

}
