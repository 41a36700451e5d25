/*
 * Returns a fresh SigninRepository$1 on each call, so each refresh runs its own fetch once
 * observed.
 */
package com.my.app.ui.activity.signin;

import androidx.lifecycle.LiveData;

import com.my.app.bean.SigninData;

import unnamed.BaseRepository;
import unnamed.Resource;

public class SigninRepository extends BaseRepository {
    /**
     * 签到数据
     */
    public LiveData<Resource<SigninData>> loadSigninData() {
        return new SigninRepository$1(this);
    }
}
