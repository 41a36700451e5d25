/*
 * LiveData that starts a background fetch each time it becomes active, meaning it gains an active
 * observer. It receives the result through postResult, which SigninRepository$1$1 calls off the
 * main thread.
 */
package com.my.app.ui.activity.signin;

import androidx.lifecycle.LiveData;

import com.my.app.bean.SigninData;

import unnamed.ThreadHelper;
import unnamed.Resource;

class SigninRepository$1 extends LiveData<Resource<SigninData>> {
    public final SigninRepository repository;

    public SigninRepository$1(SigninRepository repository) {
        this.repository = repository;
    }

    // Lets the loader runnable post on this LiveData
    public static void postResult(SigninRepository$1 liveData, Object value) {
        liveData.postValue((Resource<SigninData>) value);
    }

    @Override
    public void onActive() {
        ThreadHelper.getInstance().runInBackground(new SigninRepository$1$1(this));
    }
}
