/*
 * Shows a full-screen reward notice for a Reward, filling in its name, its count and an icon
 * chosen from its key. A null reward returns at once, before any dialog is created, so it neither
 * adds to DialogManager.callCount nor triggers an ad check. Every clickable element here does
 * nothing but dismiss the dialog.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.bean.Reward;

import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.RewardAd;

public class CongratsOnTheRewardDialog {
    public static final String TAG = "CongratsOnTheRewardDialog";
    public static RewardAd rewardAd;

    public static void showRewardCongrats(Context context,Map<String, Object> params, Reward reward) {
        if (reward == null) return;
        final View view = View.inflate(context, R.layout.〇088〇oO, null);
        final Dialog rewardDialog = DialogManager.createDialog(context, params);
        rewardDialog.setCanceledOnTouchOutside(true);
        rewardDialog.setContentView(view);
        rewardDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = rewardDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        rewardDialog.getWindow().setAttributes(layoutParams);
        rewardDialog.show();
        DialogManager.showInterstitial(context);

        final RelativeLayout closeBtn = view.findViewById(R.id.〇0〇o);
        final TextView closeText = view.findViewById(R.id.O00088);
        final TextView rewardNameTextView = view.findViewById(R.id.ooO0〇0〇O);
        final TextView rewardNumTextView = view.findViewById(R.id.O0o);
        final ImageView rewardImageView = view.findViewById(R.id.Oo0O〇);
        final ImageView lookVideoBtn = view.findViewById(R.id.oo);
        // This button, like the close controls below, only dismisses the dialog.
        lookVideoBtn.setOnClickListener(new ActivityClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardDialog != null && rewardDialog.isShowing()) {
                    rewardDialog.dismiss();
                }
            }
        }));

        // One listener instance is shared by the close area and the close text, so both behave the
        // same.
        OnClickListener listener = new ActivityClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardDialog != null && rewardDialog.isShowing()) {
                    rewardDialog.dismiss();
                }
            }
        });
        closeBtn.setOnClickListener(listener);
        closeText.setOnClickListener(listener);

        String rewardName = reward.rewardName;
        // Only a missing name with the key "wish_coin" gets a fixed fallback label. Any other
        // missing name stays null, and the concatenation below turns it into the text "null".
        if (rewardName == null) {
            if ("wish_coin".equals(reward.rewardKey)) {
                rewardName = "金币";
            }
        }
        rewardNameTextView.setText("" + rewardName);
        // For a rewardNum of 5 the text becomes "X5".
        rewardNumTextView.setText("X" + reward.rewardNum);

        // Keys other than these two keep whatever image the layout sets.
        if ("super_card".equals(reward.rewardKey)) {
            rewardImageView.setImageDrawable(context.getDrawable(R.mipmap.O0888));
        } else if ("wish_coin".equals(reward.rewardKey)) {
            rewardImageView.setImageDrawable(context.getDrawable(R.mipmap.o〇0));
        }
    }

}
