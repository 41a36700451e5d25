/*
 * Background task that fetches sign-in data synchronously from AccountManager and posts the
 * resulting Resource onto its owning SigninRepository$1.
 */
package com.my.app.ui.activity.signin;

import com.my.app.bean.SigninData;

import unnamed.Resource;
import unnamed.AccountManager;

class SigninRepository$1$1 implements Runnable {
    public final SigninRepository$1 liveData;

    public SigninRepository$1$1(SigninRepository$1 liveData) {
        this.liveData = liveData;
    }

    @Override
    public void run() {
        Resource<SigninData> signData = AccountManager.getInstance().getSigninData();
        SigninRepository$1.postResult(liveData, signData);
    }
}
