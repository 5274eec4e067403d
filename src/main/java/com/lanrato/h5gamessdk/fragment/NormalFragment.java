/*
 * Normal account screen with a register panel and a login panel in one layout, switched by the two
 * tab views through showPage. showPage records the active panel in the showPage field, and execute
 * reads that field to choose which pair of fields to read, whether to require the agreement box,
 * and whether to send a register or a login request through LoginManager. initView binds every
 * view before initAccountData, since that call already runs showPage. A requestedPage of 0 or 1
 * then overrides that choice. Other links open the forgotten-password and service-agreement pages
 * in a web view.
 */
package com.lanrato.h5gamessdk.fragment;

import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.view.UnderlineView;

/**
 * 普通登录与注册页面
 */
public class NormalFragment extends BaseUserFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "NormalFragment";
    //普通注册按钮	

    private UnderlineView view_normal_register;
    /**
     * 注册面板，默认显示；否则登录面板
     */
    private LinearLayout ll_normal_register;

    private EditText et_register_account;//注册账号

    private EditText et_register_pwd;//注册密码

    private CheckBox ckb_user_agreement; //协议已读状态
    private TextView tv_register_service;//服务协议

    private TextView tv_forget_pwd;//找回密码

    protected UnderlineView view_normal_login;
    //登录部分
    protected LinearLayout ll_normal_login;
    //手机登录
    protected TextView tv_go_phone;

    @Override
    public void init() {
        super.init();
        LogHelper.i(TAG, "init");
    }

    @Override
    public void initView() {
        super.initView();
        LogHelper.i(TAG, "initView");

        //********************************Register***********************************//
        view_normal_register = (UnderlineView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "view_normal_register"));
        view_normal_register.setClickable(true);
        view_normal_register.setOnClickListener(this);
        view_normal_register.setTitle(getString(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_normal_register")));
        // Register is the initial tab; initAccountData below may switch to login when saved
        // accounts exist.
        view_normal_register.setSelected(true);

        ll_normal_register = (LinearLayout) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ll_normal_register"));

        et_register_account = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_register_account"));
        et_register_account.addTextChangedListener(this);

        et_register_pwd = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_register_pwd"));
        et_register_pwd.addTextChangedListener(this);

        ckb_user_agreement = (CheckBox) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ckb_user_agreement"));
        tv_register_service = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_register_service"));
        tv_register_service.setClickable(true);
        tv_register_service.setOnClickListener(this);

        tv_forget_pwd = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_forget_pwd"));
        tv_forget_pwd.setClickable(true);
        tv_forget_pwd.setOnClickListener(this);

        btn_register = (Button) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "btn_register"));
        btn_register.setOnClickListener(this);


        //********************************Login***********************************//
        ll_normal_login = (LinearLayout) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ll_normal_login"));
        view_normal_login = (UnderlineView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "view_normal_login"));
        view_normal_login.setClickable(true);
        view_normal_login.setOnClickListener(this);
        view_normal_login.setSelected(false);
        view_normal_login.setTitle(getString(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_normal_login")));

        // Bound into the inherited fields so BaseUserFragment's account list and prefill work on
        // the login panel.
        et_login = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login_account")); //账号
        et_login.addTextChangedListener(this);
        et_login_pwd = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login_pwd"));//密码
        et_login_pwd.addTextChangedListener(this);

        tv_go_phone = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_phone"));
        // The phone link is hidden in guest mode; its click listener is set in showPage rather
        // than here.
        tv_go_phone.setVisibility(SQGamesSDK.getInstance().isGuestModel() ? View.GONE : View.VISIBLE);

        // Must follow all lookups above, because it calls showPage, which touches both panels,
        // both tabs, btn_register and tv_go_phone.
        initAccountData();

        // -1, or any other value, keeps the panel initAccountData chose. requestedPage is static
        // and is not cleared here, so the choice carries into later view creations.
        if (requestedPage == 0 || requestedPage == 1) {
            showPage(requestedPage);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.equals(tv_go_back)) {
            // Pops the fragment stack first, then asks the presenter to show the main screen.
            SDKFragmentManager.getInstance().goBack(getActivity());
            loginPresenter.toMainView(getActivity());
        } else if (v.equals(btn_register)) {
            execute();
        } else if (v.equals(view_normal_login)) {
            showPage(1);

        } else if (v.equals(view_normal_register)) {
            showPage(0);

        } else if (v.equals(tv_forget_pwd)) {

            Uri.Builder urlBuilder = Uri.parse("https://h5.games.example/sdk_password.html").buildUpon();
            // Both values fall back to an empty string when nothing is saved, and are sent as
            // query parameters.
            String loginAccount = ApplicationPrefUtils.getString(getActivity(), "login_account", "");
            String token = ApplicationPrefUtils.getString(getActivity(), "app_pst", "");
            String gameId = UserInformation.getInstance().getAppid();
            boolean isLandScreen = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            urlBuilder.appendQueryParameter("platform", "37");
            urlBuilder.appendQueryParameter("clientid", UserInformation.getInstance().getData_device_code());
            // Landscape gives pagestyle 2; portrait and any other orientation give 1.
            urlBuilder.appendQueryParameter("pagestyle", isLandScreen ? "2" : "1");
            urlBuilder.appendQueryParameter("user_token", token);
            urlBuilder.appendQueryParameter("login_account", loginAccount);
            urlBuilder.appendQueryParameter("game_id", gameId);
            // game_id and c_game_id both carry the app id.
            urlBuilder.appendQueryParameter("c_game_id", gameId);
            urlBuilder.appendQueryParameter("appstyle", "4");
            urlBuilder.appendQueryParameter("version_name", SQGamesSDK.SDK_VERSION);

            loginPresenter.startWebView(getActivity(), urlBuilder.toString(), "找回密码", null);

        } else if (v.equals(tv_register_service)) {
            String title = getString(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_register_service_text"));
            // Uses a localized title from string resources, unlike the forgotten-password page,
            // whose title is fixed.
            loginPresenter.startWebView(getActivity(), "https://h5.games.example/sdk_agreement.html", title, null);
        } else if (v.equals(iv_account_list)) {
            // Anchors the drop-down below the login account field.
            showAccountList(et_login);
        }

    }

    // 切换注册/登录面板，0为注册，其他为登录
    @Override
    public void showPage(int page) {
        LogHelper.i(TAG, "showPage page= " + page);

        if (page == 0) {
            ll_normal_register.setVisibility(View.VISIBLE);
            ll_normal_login.setVisibility(View.GONE);
            view_normal_register.setSelected(true);
            view_normal_login.setSelected(false);
            // btn_register is shared: it reads "register" or "login" here, and execute decides
            // what a tap does from showPage.
            btn_register.setText(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_register"));
            // The field, not the argument, is what execute later reads; for example, showPage(5)
            // still stores 1.
            showPage = 0;
            ll_normal_register.setVisibility(View.VISIBLE);
            et_register_account.setFocusable(true);
            tv_go_phone.setText("手机注册 >>");

        } else {
            ll_normal_login.setVisibility(View.VISIBLE);
            ll_normal_register.setVisibility(View.GONE);
            view_normal_register.setSelected(false);
            view_normal_login.setSelected(true);
            btn_register.setText(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_login"));
            showPage = 1;
            et_login.setFocusable(true);
            tv_go_phone.setText("手机登录 >>");

        }
        // Re-registered on every switch; goPhoneView reads showPage when clicked, so it gets the
        // panel shown at that moment.
        tv_go_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPhoneView(showPage);
            }
        });
    }

    /**
     * Checks run in order: account, then password, then agreement. The first failure shows its
     * toast and returns false, so only one message appears. The agreement box is checked only for
     * registration (showPage 0).
     */
    private boolean checkInfo(int showPage, String account, String pwd) {
        if (StringVerifyUtil.isEmpty(account)) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_account_empty"));
            return false;
        }

        if (StringVerifyUtil.isEmpty(pwd)) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_pwd_empty"));
            return false;
        }

        if (showPage == 0) {
            if (!ckb_user_agreement.isChecked()) {
                SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_not_read_user_agreement"));
                return false;
            }
        }
        return true;
    }
    
    /**
     * Does nothing while ll_normal_login is unbound.
     */
    private void isShowLoginPanel(boolean isShow) {
        if (null != ll_normal_login && isShow) {
            ll_normal_login.setVisibility(View.VISIBLE);
        } else if (null != ll_normal_login && !isShow) {
            ll_normal_login.setVisibility(View.GONE);
        }
    }

    private void excuteRegRequest(String account, String pwd) {
        // The three empty strings fill the middle parameters. On success the hosting activity is
        // finished, and a failure leaves the screen as it is.
        LoginManager.getInstance().register(getActivity(), account, "", "", "", pwd, new SDKCallback() {

            @Override
            public void onFinished(String info) {
                getActivity().finish();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void excuteLoginRequest(final String account, final String pwd) {
        LoginManager.getInstance().normalLogin(getActivity(), account, pwd, "", new SDKCallback() {

            @Override
            public void onFinished(String info) {
                // A successful login hides the login panel but leaves the activity open.
                isShowLoginPanel(false);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Reads the field pair for the current panel. For example, with showPage 1 and an empty
     * password field, the flow stops at checkInfo's password toast and sends no request.
     */
    private void execute() {
        String account = null;
        String pwd = null;
        if (showPage == 0) {
            account = et_register_account.getText().toString();
            pwd = et_register_pwd.getText().toString();
        } else {
            account = et_login.getText().toString();
            pwd = et_login_pwd.getText().toString();
        }
        if (checkInfo(showPage, account, pwd)) {
            if (showPage == 0) {
                excuteRegRequest(account, pwd);
            } else {
                excuteLoginRequest(account, pwd);
            }
        }
    }

}
