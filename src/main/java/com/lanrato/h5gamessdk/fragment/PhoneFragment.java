/*
 * Drives the phone-number login screen: the user types a number, taps the count-down view to
 * request an SMS code, then submits the number and code to LoginManager.phoneLogin, and the host
 * activity is finished on success. Each path strips spaces and checks the number before any
 * request is sent. The back link pops the shared fragment stack and then asks the presenter to
 * return to the main view. In guest mode the link to the account login screen is hidden.
 * loginPresenter is created in init, so init must run before any click reaches onClick.
 */
package com.lanrato.h5gamessdk.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.manager.CodeManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.utils.util.TextUtils;
import com.lanrato.h5gamessdk.view.CountDownView;

public class PhoneFragment extends BaseFragment {

	public static final String TAG = "PhoneFragment";
	private CountDownView count_down_view;
	private EditText et_register_phone, et_register_verify_code;
	private Button btn_register;
	private LoginPresenter loginPresenter;

	private TextView tv_go_back, tv_go_normal;

	@Override
	public void init() {
		super.init();
		loginPresenter = new LoginPresenterImpl();
	}

	@Override
	public void initView() {
		super.initView();
		
		LogHelper.i(TAG, "initView");
		
		tv_go_back = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_back"));
		tv_go_back.setClickable(true);
		tv_go_back.setOnClickListener(this);

		btn_register = (Button) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "btn_register"));
		btn_register.setOnClickListener(this);

		et_register_phone = (EditText) mContentView
				.findViewById(ResourceMan.getResourceId(getActivity(), "et_register_phone"));
		// Passes null as the watcher's second argument; spaces that end up in this field are
		// removed again before validation.
		TextUtils.addPhoneNumberTextWatcher(et_register_phone, null);
		et_register_verify_code = (EditText) mContentView
				.findViewById(ResourceMan.getResourceId(getActivity(), "et_register_verify_code"));
		// The fragment itself is the watcher, so BaseFragment's text callbacks see edits to the
		// code field.
		et_register_verify_code.addTextChangedListener(this);

		count_down_view = (CountDownView) mContentView
				.findViewById(ResourceMan.getResourceId(getActivity(), "count_down_view"));
		count_down_view.setOnClickListener(this);

		tv_go_normal = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_normal"));
		// Guest mode hides the link to the account login screen.
		tv_go_normal.setVisibility(SQGamesSDK.getInstance().isGuestModel() ? View.GONE : View.VISIBLE);
		tv_go_normal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goNormalView(1);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click; the branches below only add per-view
		// actions.
		super.onClick(v);
		if (v.equals(tv_go_back)) {
			// The stack is popped first; if it held only this screen, goBack finishes the activity
			// before toMainView runs.
			SDKFragmentManager.getInstance().goBack(getActivity());
			loginPresenter.toMainView(getActivity());
		} else if (v.equals(count_down_view)) {
			getVerifyCode();
		} else if (v.equals(btn_register)) {
			execute();
		}
	}

	/**
	 * 校验手机号和验证码
	 */
	private boolean checkInfo(String phone, String verify_code) {
		if (StringVerifyUtil.isEmpty(phone)) {
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_phone_empty"));
			return false;
		}
		// 手机号格式错误
		if (phone.length() != 11) {
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_phone_error"));
			return false;
		}

		if (StringVerifyUtil.isEmpty(verify_code)) {
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_code_empty"));
			return false;
		}

		return true;
	}

	/**
	 * 去除空格后执行手机登录请求
	 */
	private void execute() {
		String phone = et_register_phone.getText().toString();
		// This test sees the raw text. A field holding only spaces passes here, becomes empty
		// after stripping, and is then caught by checkInfo's empty check.
		if (android.text.TextUtils.isEmpty(phone)) {
			CommonUtils.showToast(getActivity(), "请输入手机号");
			return;
		}
		// Stripping spaces lets "123 4567 8901" count as 11 characters.
		phone = phone.replace(" ", "");
		String verify_code = et_register_verify_code.getText().toString();
		if (checkInfo(phone, verify_code)) {
			LoginManager.getInstance().phoneLogin(getActivity(), phone, verify_code, new SDKCallback() {
				@Override
				public void onFinished(String info) {
					getActivity().finish();
				}

				@Override
				public void onFailure() {

				}
			});
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		// Clicks on a disabled count-down view send no request.
		if (count_down_view.isEnabled()) {
			sendSMSRequest();
		}
	}

	/**
	 * 发送短信验证码请求，成功后开始倒计时
	 */
	private void sendSMSRequest() {
		// Applies the same checks as checkInfo, but looks up the toast messages by resource name.
		String phone = et_register_phone.getText().toString().replace(" ", "");
		if (StringVerifyUtil.isEmpty(phone)) {
			SDKUtil.showToastByName(getActivity(), "sq_h5_sdk_phone_empty");
			return;
		}
		// 手机号格式错误
		if (phone.length() != 11) {
			SDKUtil.showToastByName(getActivity(), "sq_h5_sdk_phone_error");
			return;
		}
		// An empty string is passed as the second argument. The count-down starts only from
		// onFinished, so after a failure the view stays as it was.
		CodeManager.getInstance().getSMSCode(getActivity(), "", phone, new SDKCallback() {
			@Override
			public void onFinished(String info) {
				startCountDown();
			}

			@Override
			public void onFailure() {

			}
		});

	}

	/**
	 * 开始倒计时
	 */
	private void startCountDown() {
		// The timer is prepared before it is started on the same view.
		count_down_view.prepareCountDownTime();
		count_down_view.startCountDownTime();
	}

}
