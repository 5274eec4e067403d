package com.lanrato.h5gamessdk.model;

/**
 * 当前登录用户信息
 */
public class SQUserInfo {

    private String uid;
    private String login_account;
    private boolean adult;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }
}
