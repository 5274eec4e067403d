/*
 * Shows a splash screen that hides the host's close icon, loops a loading animation and greets the
 * user named in the "userName" argument, then tries auto-login after 500 ms. On success the
 * activity is finished; on failure the main fragment is created or reused and shown through
 * SDKFragmentManager. The cast means the host must be an SDKLoginActivity.
 */
package com.lanrato.h5gamessdk.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

public class WelcomeFragment extends BaseFragment {

	private ImageView iv_loading;
	private TextView tv_welcome_user;

	private AnimationDrawable anim;

	@Override
	public void init() {
		super.init();

	}

	@Override
	public void initView() {
		super.initView();
		SDKLoginActivity activity = (SDKLoginActivity) getActivity();

		activity.hideCloseIcon();

		iv_loading = (ImageView) mContentView.findViewById(ResourceMan.getResourceId(activity, "iv_loading"));
		// The image's background must be an AnimationDrawable, or the cast fails.
		anim = (AnimationDrawable) iv_loading.getBackground();
		// Not one-shot, so the animation loops until the screen goes away.
		anim.setOneShot(false);
		anim.start();

		tv_welcome_user = (TextView) mContentView.findViewById(ResourceMan.getResourceId(activity, "tv_welcome_user"));
		String userName = getArguments().getString("userName");
		if (StringVerifyUtil.isNotEmpty(userName)) {
			// The leading space separates the name from any text shown before it.
			tv_welcome_user.setText(" " + userName);
		}

		// The Handler is bound to the thread running initView, so autoLogin runs on that same
		// thread 500 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				autoLogin();
			}
		}, 500);

	}

	private void autoLogin() {
		LoginManager.getInstance().autoLogin(getActivity(), new SDKCallback() {
			@Override
			public void onFinished(String info) {
				getActivity().finish();
			}

			@Override
			public void onFailure() {
				SDKFragmentManager sdkFragmentManager = SDKFragmentManager.getInstance();

				// Passing the main layout name lets createFragment reuse a main fragment that is
				// already registered under that tag.
				BaseFragment mMainFragment = sdkFragmentManager.createFragment(getActivity(), SDKFragmentManager.MAIN,
						SDKLoginActivity.MAIN_FRAGMENT_LAYOUT_NAME);
				sdkFragmentManager.showFragment(getActivity(), mMainFragment);
			}
		});
	}

}
