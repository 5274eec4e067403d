/*
 * Shared account-field logic for the login and register fragments. initAccountData loads saved
 * accounts, prefills the last stored one and picks the panel, and the account icon toggles a
 * drop-down PopupWindow listing them. The popup is built lazily on first use, after
 * initAccountData has loaded the list. Its delete callback removes entries from both preferences
 * and accountInfo, and its height tracks the list size. Subclasses must bind et_login,
 * et_login_pwd and iv_account_list before calling initAccountData or opening the list.
 */
package com.lanrato.h5gamessdk.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.DisplayUtil;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SoftKeyBordUtils;
import com.lanrato.h5gamessdk.view.AccountListAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class BaseUserFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    protected TextView tv_go_back;
    protected Button btn_register;//注册按钮
    protected ImageView iv_account_list;//选择账号图标
    protected int showPage = 0;    //0为注册，1为登录
    /**
     * Static, so it is shared by every instance and persists across fragment recreations; -1 means
     * no panel was requested.
     */
    public static int requestedPage = -1;
    protected LoginPresenter loginPresenter;
    protected PopupWindow aListView;//下拉列表界面
    protected ArrayList<Account> accountInfo = new ArrayList<Account>();
    protected EditText et_login;    //账号
    protected EditText et_login_pwd;  //密码

    @Override
    public void init() {
        super.init();
        loginPresenter = new LoginPresenterImpl();
    }

    public void initView() {
        super.initView();

        tv_go_back = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_back"));
        tv_go_back.setClickable(true);
        tv_go_back.setOnClickListener(this);
        iv_account_list = (ImageView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "iv_account_list"));
        iv_account_list.setOnClickListener(this);
    }

    protected void showAccountList(final EditText etView) {
        if (aListView == null)
            initPopWindow();
        // Acts as a toggle: the list opens only when it is hidden and at least two accounts exist,
        // and any other tap, or a null field, dismisses it.
        if (etView != null && !aListView.isShowing() && accountInfo.size() >= 2) {
            SoftKeyBordUtils.closeKeybord(etView, getActivity());
            //等软键盘收取
            etView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    aListView.showAsDropDown(etView);
                }
            }, 100);
        } else {
            aListView.dismiss();
        }
    }

    // 获取本地账号记录
    protected void initAccountData() {
        accountInfo = ApplicationPrefUtils.getAccountsList(getActivity());
        // 逆序显示存储的账号list
        Collections.reverse(accountInfo);
        int accountSize = accountInfo.size();
        if (accountSize > 0) {
            showPage(1);
            // After the reversal, index 0 is the last entry stored in preferences, and its name
            // and password fill the login fields.
            et_login.setText(accountInfo.get(0).getName());
            et_login_pwd.setText(accountInfo.get(0).getPwd());
            //光标移到账号末尾
            et_login.setSelection(accountInfo.get(0).getName().length());
            //如果账号列表有两个或两个以上，显示下拉图标
            if (accountSize <= 1) {
                iv_account_list.setVisibility(View.GONE);
            } else {
                iv_account_list.setVisibility(View.VISIBLE);
            }
        } else {
            showPage(0);
        }
    }

    /**
     * Hook for subclasses; called with 1 when saved accounts exist and 0 otherwise.
     */
    protected void showPage(int showPage) {
    }

    /**
     * 初始化下拉列表
     */
    protected void initPopWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(ResourceMan.getLayoutId(getActivity(), "sq_h5_sdk_pop_account_list"), null);
        ListView lvAccountList = (ListView) view.findViewById(ResourceMan.getResourceId(getActivity(), "lvAccountList"));
        AccountListAdapter lvAdapter = new AccountListAdapter(getActivity(), accountInfo, new AccountListAdapter.Callback() {
            @Override
            public void empty() {
                et_login.setText("");
                et_login_pwd.setText("");
                aListView.dismiss();
            }

            @Override
            public void delete(int position) {
                if (accountInfo != null && accountInfo.size() > 0) {
                    Logger.d("del account:" + accountInfo.get(position).getName());
                    ApplicationPrefUtils.removeAccount(getActivity(), accountInfo.get(position));

                    // The preference entry is removed first, using the object still in the list,
                    // and then the in-memory entry; after that the height is recomputed for the
                    // shorter list.
                    accountInfo.remove(position);

                    if (aListView != null) {
                        updatePopupWindowHeight();
                    }
                    //是否显示下拉按钮
                    if (accountInfo.size() <= 1) {
                        if (aListView != null)
                            aListView.dismiss();

                        iv_account_list.setVisibility(View.GONE);
                    } else {
                        iv_account_list.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        lvAccountList.setAdapter(lvAdapter);
        lvAccountList.setOnItemClickListener(this);
        // Width follows the login field's current width. The content set here is replaced by the
        // inflated layout on the next line, and updatePopupWindowHeight corrects the height.
        aListView = new PopupWindow(lvAccountList, et_login.getWidth(), ACCOUNT_LISTITEM_HEIGHT, true);
        aListView.setContentView(view);
        aListView.setTouchable(true);
        aListView.setBackgroundDrawable(new BitmapDrawable());

        updatePopupWindowHeight();
    }

    /**
     * Row height in dip; converted to pixels in updatePopupWindowHeight.
     */
    protected int ACCOUNT_LISTITEM_HEIGHT = 41;

    protected void updatePopupWindowHeight() {
        int accountHeight = ACCOUNT_LISTITEM_HEIGHT;
        if(aListView==null)
        	return;
        if (accountInfo == null) {
            accountHeight = ACCOUNT_LISTITEM_HEIGHT;
        } else if(accountInfo.size()>=5){
           accountHeight=ACCOUNT_LISTITEM_HEIGHT*5;
        } else {
            accountHeight = accountInfo.size() * ACCOUNT_LISTITEM_HEIGHT;
        }

        accountHeight = DisplayUtil.dip2px(getActivity(), accountHeight);
        Logger.i("popwindow accountHeight:" + accountHeight + ",size:" + accountInfo.size());
        aListView.setHeight(accountHeight);
        aListView.setFocusable(true);
        // A visible popup is resized in place; a hidden one picks up the new height the next time
        // it is shown.
        if (aListView.isShowing()) {
            aListView.update(et_login.getWidth(), accountHeight);
        }
    }

    /**
     * 选择账号列表后操作
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selecting a row closes the popup and copies that account's name and password into the
        // login fields.
        aListView.dismiss();
        et_login.setText(accountInfo.get(position).getName());
        et_login_pwd.setText(accountInfo.get(position).getPwd());
    }


}
