/*
 * Holds the sign-in screen's data. Each value posted to refreshTrigger makes switchMap ask the
 * repository for a new LiveData and switch signinData to it, dropping the previous source. The
 * activity posts null both for the first load and for reloads after signing in.
 */
package com.my.app.ui.activity.signin;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.SigninData;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class SigninActivityViewModel extends BaseViewModel<SigninRepository> {
    public MutableLiveData<Void> refreshTrigger;
    public LiveData<Resource<SigninData>> signinData;

    public SigninActivityViewModel() {
        super();
        refreshTrigger = new MutableLiveData<Void>();
        signinData = Transformations.switchMap(refreshTrigger, new Function<Void, LiveData<Resource<SigninData>>>() {
            @Override
            public LiveData<Resource<SigninData>> apply(final Void unused) {
                return loadSignin(unused);
            }
        });
    }

    private LiveData<Resource<SigninData>> loadSignin(final Void unused) {
        return repository.loadSigninData();
    }

    @Override
    public SigninRepository createRepository() {
        return new SigninRepository();
    }
}
