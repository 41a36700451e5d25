/*
 * Observes the fetched award detail: an error shows its message as a short toast and stops, and a
 * success hands the detail to ReceiveAwardDialog$3$1 on the UI thread.
 */
package com.my.app.ui.dialog.skin_synthesis;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import com.my.app.bean.ExchangeDetail;

import unnamed.ApiError;
import unnamed.Resource;
import unnamed.ShortToast;
import unnamed.ThreadHelper;

class ReceiveAwardDialog$3 implements Observer<Resource<ExchangeDetail>> {
    public final View view;
    public final Context context;
    public final Dialog dialog;

    public ReceiveAwardDialog$3(View view, Context context, Dialog dialog) {
        this.view = view;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onChanged(Resource<ExchangeDetail> result) {
        ApiError error = result.getError();
        if (null != error) {
            ShortToast.show(error.getMessage());
            return;
        }
        final ExchangeDetail detail = result.getData();
        // The runnable keeps this observer as owner so it can reach the root view, context and
        // dialog given at construction.
        ThreadHelper.getInstance().runOnUi(new ReceiveAwardDialog$3$1(this, detail));
    }
}
