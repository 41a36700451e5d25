/*
 * Shows a full-screen sign-in dialog that lists daily rewards in a three-column grid, with the
 * day-7 reward shown in its own panel. Sign-in data is fetched on a ThreadHelper worker, then two
 * posts to the content view update the UI in order: the first fills the grid and finds the day-7
 * item, and the second fills the day-7 texts and the signed-in state. One-element arrays carry
 * results from the worker to those later callbacks. Tapping o08 loads and shows a rewarded ad and
 * refreshes the session in the background.
 */
package com.my.app.ui.dialog.signin;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.SigninData;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.signin.Adapter;
import com.my.app.ui.dialog.DialogManager;

import java.util.ArrayList;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.AdCallback;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.ConfigManager;
import unnamed.Resource;
import unnamed.RewardedAd;
import unnamed.ShortToast;
import unnamed.ThreadHelper;

@Deprecated
public class SigninDialog {
    public static final String TAG = "SigninDialog";

    /**
     * The map is passed unchanged to DialogManager.createDialog. The dialog is shown at once, with
     * an empty grid, before any data arrives.
     */
    public static void showSigninDialog(Context context, Map<String, Object> map) {
        View view = View.inflate(context, R.layout.Oo8O80〇〇8, null);
        Dialog signinDialog = DialogManager.createDialog(context, map);
        signinDialog.setCanceledOnTouchOutside(true);
        signinDialog.setContentView(view);
        // Once cancelable is false, neither Back nor a tap outside closes the dialog, even though
        // touch-outside cancel was set just above. Only the oo button dismisses it.
        signinDialog.setCancelable(false);
        // The window is stretched to match its parent on both axes, so the layout fills the
        // screen.
        WindowManager.LayoutParams layoutParams = signinDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        signinDialog.getWindow().setAttributes(layoutParams);
        signinDialog.show();

        RecyclerView signinRecyclerView = view.findViewById(R.id.〇8〇O08〇〇0);
        ArrayList<SigninData.Item> items = new ArrayList<>();
        Adapter adapter = new Adapter(context, items);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        signinRecyclerView.setLayoutManager(layoutManager);
        signinRecyclerView.setAdapter(adapter);

        // Anonymous classes can only capture effectively final locals, so each result lives in
        // slot 0 of an array and is filled in by a later callback.
        SigninData[] signinDataOut = new SigninData[1];
        SigninData.Item[] itemOut = new SigninData.Item[1];

        // The sign-in data is fetched off the UI thread; the list and the views are touched on
        // the UI thread.
        ThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Resource<SigninData> resource = AccountManager.getInstance().getSigninData();

                // On error the only feedback is a toast ("data fetch failed"). The grid stays
                // empty and the day-7 panel keeps its layout text.
                if (resource.getError() != null) {
                    ShortToast.show("数据获取失败");
                } else {
                    SigninData signinData = resource.getData();
                    signinDataOut[0] = signinData;
                    // 必须在 UI 线程刷新
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setSignData(signinData);

                            // The list shared with the adapter is filled here, on the UI thread,
                            // and the grid sees the change when notifyDataSetChanged runs.
                            items.clear();

                            // Day-7 items are kept out of the grid and held for the separate
                            // panel. For example, days 1 to 7 give six grid cells (two rows of
                            // three) and put day 7 in itemOut. If several items have day 7, the
                            // last one wins.
                            for (SigninData.Item item : signinData.list) {
                                if (item.signDay != 7) {
                                    items.add(item);
                                }
                                if (item.signDay == 7) {
                                    itemOut[0] = item;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // Runnables posted to the same view run in posting order, so this one runs
                    // after the grid callback has set itemOut.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            SigninData.Item item = itemOut[0];
                            TextView day7TextView = view.findViewById(R.id.O0〇〇8OO);
                            // For example, signDay 7 gives "第7天", and rewardNum 5 gives "X5"
                            // below.
                            day7TextView.setText(String.format("第%d天", item.signDay));

                            TextView day7ValueNumTextView = view.findViewById(R.id.O8〇o808o〇);
                            day7ValueNumTextView.setText(String.format("X%d", item.rewardNum));

                            TextView day7ValueNameTextView = view.findViewById(R.id.ooO0〇0〇O);
                            day7ValueNameTextView.setText(item.rewardName);

                            SigninData signinData = signinDataOut[0];
                            TextView signinTextView = view.findViewById(R.id.o08);
                            // Only the value 1 changes the label. Any other value leaves the
                            // layout's text.
                            if (signinData.isSign == 1) {
                                // 已签到
                                signinTextView.setText("已签到");
                            }
                            signinTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    });
                }
            }
        });

        view.findViewById(R.id.oo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signinDialog != null && signinDialog.isShowing()) {
                    signinDialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.o08).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main activity's ad is paused before the rewarded ad is loaded.
                MainActivity.getInstance().pauseAd();
                // The holder lets the callbacks reach the ad object that loadRewardedAd returns.
                RewardedAd[] rewardedAdHolder = new RewardedAd[1];
                rewardedAdHolder[0] = AdManager.getInstance().loadRewardedAd(
                        context,
                        ConfigManager.getInstance().getAdId(AdType.REWARDED_VIDEO, SigninDialog.class.getCanonicalName()),
                        new AdCallback() {
                            @Override
                            public void onAdLoaded() {
                                // Both the loaded and the not-ready callbacks try to show the ad
                                // right away.
                                rewardedAdHolder[0].show(context);
                            }

                            @Override
                            public void onAdFailed() {
                                // On failure, the main activity's loading indicator is hidden and
                                // a toast asks the user to try again later.
                                MainActivity.getInstance().hideLoading();
                                MainActivity.getInstance().showToast("暂时没有广告，请稍后在试");
                            }

                            @Override
                            public void onAdNotReady() {
                                rewardedAdHolder[0].show(context);
                            }
                        });
                // The session refresh starts at once on a worker thread. It runs alongside the ad
                // load and does not wait for the ad to finish or for a reward.
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager.getInstance().getSession().refresh();
                    }
                });
            }
        });

    }
}
