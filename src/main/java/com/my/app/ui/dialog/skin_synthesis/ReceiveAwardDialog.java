/*
 * Shows the full-screen receive-award dialog and drives its data and claim flow.
 * showReceiveAwardDialog shows the dialog, then builds a LiveData chain in which each
 * reloadTrigger value runs loadDetail. loadDetail's background thread fetches the detail and posts
 * it to the observer that fills the views, and that observer stays attached until the root view
 * leaves its window. A claim goes through receiveAward to doReceive, which exchanges the award and
 * fetches the detail again. After a completion dialog, it either just closes or reopens this
 * dialog for the refreshed detail.
 */
package com.my.app.ui.dialog.skin_synthesis;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.R;
import com.my.app.bean.ExchangeDetail;
import com.my.app.ui.dialog.DialogManager;
import com.my.app.ui.dialog.PrizeRecordDialog;
import com.my.app.ui.dialog.TaskCompletedDialog;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.ApiError;
import unnamed.MainThreadHelper;
import unnamed.Resource;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;

public class ReceiveAwardDialog {
    public static final String TAG = "ReceiveAwardDialog";
    /**
     * Static, so it holds the id from the most recent showReceiveAwardDialog call.
     */
    public static int awardId;
    /**
     * Static and replaced on each showReceiveAwardDialog call, so it refers to the newest dialog's
     * trigger; an earlier dialog keeps its own chain but can no longer be reached through this
     * field.
     */
    public static MutableLiveData<Integer> reloadTrigger;

    /**
     * The second argument is ignored and the fetch uses id. onActive runs whenever the LiveData
     * gains an active observer after having none, starting a new thread each time, and postValue
     * hands the result to the main thread.
     */
    public static LiveData<Resource<ExchangeDetail>> loadDetail(int id, Integer i) {
        return new LiveData<Resource<ExchangeDetail>>() {
            @Override
            protected void onActive() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the new thread, so this call blocks that thread instead of the
                        // main one.
                        Resource<ExchangeDetail> result = AccountManager.getInstance().getExchangeDetail(id);
                        postValue(result);
                    }
                }).start();
            }
        };
    }

    public static void showReceiveAwardDialog(Context context, Map<String, Object> customParam, int id) {
        awardId = id;
        final View root = View.inflate(context, R.layout.dialog_receive_award, null);
        final Dialog dialog = DialogManager.createDialog(context, customParam);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(root);
        // Comes after setCanceledOnTouchOutside(true), which on its own would make the dialog
        // cancelable. With this call last, neither back presses nor outside touches cancel it, so
        // iv_close is the way out.
        dialog.setCancelable(false);
        // The window is read after setContentView, and MATCH_PARENT in both directions makes it
        // fill the screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        DialogManager.showInterstitial(context);
        root.findViewById(R.id.iv_close).setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then records a click event named after the close button, but
                // only when reporting is enabled.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("category", "button_click");
                    params.put("button_name", "关闭");
                    params.put("page_name", ReceiveAwardDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(params);
                }
            }
        }));
        // switchMap calls loadDetail again on every reloadTrigger emission. observeForever keeps
        // the chain active without a lifecycle owner until the dialog's views leave the window.
        reloadTrigger = new MutableLiveData<>();
        final LiveData<Resource<ExchangeDetail>> details = Transformations.switchMap(reloadTrigger, integer -> loadDetail(id, integer));
        final ReceiveAwardDialog$3 observer = new ReceiveAwardDialog$3(root, context, dialog);
        details.observeForever(observer);
        // Dismissing the dialog detaches root, which removes the observer, so a fetch that
        // finishes later no longer reaches these views.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                details.removeObserver(observer);
            }
        });
        // This first value starts the initial load; the observer is already attached, and the id
        // passed here is ignored by loadDetail.
        reloadTrigger.postValue(id);
    }

    /**
     * The claim entry used by the detail runnable; it only forwards to doReceive.
     */
    public static void receiveAward(Context context, ExchangeDetail detail, Dialog dialog) {
        doReceive(context, detail, dialog);
    }

    public static void doReceive(Context context, ExchangeDetail detail, Dialog dialog) {
        // Both server calls run in order on a background thread, and the second fetch starts only
        // after the exchange reports no error.
        ThreadHelper.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                AccountManager accountManager = AccountManager.getInstance();
                Resource<Void> result = accountManager.exchangeAward(detail.id);
                ApiError error = result.getError();
                // An error at either step shows its message and ends the flow, leaving the current
                // dialog open with no completion dialog.
                if (null != error) {
                    ToastUtil.showToast(error.getMessage());
                    return;
                }
                Resource<ExchangeDetail> detailResult = accountManager.getExchangeDetail(detail.id);
                error = detailResult.getError();
                if (null != error) {
                    ToastUtil.showToast(error.getMessage());
                    return;
                }
                MainThreadHelper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("page_source", PrizeRecordDialog.class.getCanonicalName());
                        TaskCompletedDialog.show(context, params,
                                "恭喜完成任务，距离领奖品就之差一步啦", new TaskCompletedDialog.Listener() {
                                    @Override
                                    public void onContinue() {
                                        // Taken from the second fetch, so the reopened dialog uses
                                        // the refreshed detail's id.
                                        ExchangeDetail resultDetail = detailResult.getData();
                                        ThreadHelper.getInstance().runOnUi(new Runnable() {
                                            @Override
                                            public void run() {
                                                //检查预览的窗口
                                                if (detail.taskType == 4) {
                                                    if (null != dialog && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                } else {
                                                    Map<String, Object> params = new HashMap<>();
                                                    params.put("page_source", PrizeRecordDialog.class.getCanonicalName());
                                                    showReceiveAwardDialog(context, params, resultDetail.id);
                                                    if (null != dialog && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                    // The claim click event is reported only on this
                                                    // reopen path, never for type 4.
                                                    if (AdEventReporter.getInstance().isEnabled()) {
                                                        Map<String, Object> eventParams = new HashMap<>();
                                                        eventParams.put("category", "button_click");
                                                        eventParams.put("button_name", "领取奖励");
                                                        eventParams.put("page_name", ReceiveAwardDialog.class.getCanonicalName());
                                                        AdEventReporter.getInstance().report(eventParams);
                                                    }
                                                }
                                            }
                                        });

                                    }
                                });
                    }
                });
            }
        });
    }
}
