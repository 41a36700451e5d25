/*
 * Fills the receive-award dialog's views from one fetched ExchangeDetail and wires its claim
 * buttons, running on the UI thread after the detail observer queues it. The card header (image,
 * level badge, name and help icon) is set first. taskType then picks one of four layouts: types 1
 * and 4 show the user's coin balance and hide the progress area, while types 2 and 3 show a
 * progress label. Each branch builds a task sentence with its key figure recoloured. The claim
 * listener checks the task condition again at click time, then either calls
 * ReceiveAwardDialog.receiveAward or opens the matching shortfall dialog.
 */
package com.my.app.ui.dialog.skin_synthesis;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.app.R;
import com.my.app.bean.ExchangeDetail;
import com.my.app.ui.dialog.InsufficientReceivingConditionsGoldDialog;
import com.my.app.ui.dialog.InsufficientReceivingConditionsSigninDialog;
import com.my.app.ui.dialog.InsufficientReceivingConditionsVIPDialog;
import com.my.app.ui.view.CardUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AppPreferences;
import unnamed.ImageLoader;

/**
 * Built by the observer's onChanged and posted to the UI thread, because every step touches views.
 */
class ReceiveAwardDialog$3$1 implements Runnable {
    /**
     * Supplies the inflated root view, context and dialog; every view lookup below goes through
     * owner.view.
     */
    public final ReceiveAwardDialog$3 owner;
    /**
     * Dereferenced at once in run, so a null detail throws before any view is filled.
     */
    public final ExchangeDetail detail;

    public ReceiveAwardDialog$3$1(ReceiveAwardDialog$3 owner, ExchangeDetail detail) {
        this.owner = owner;
        this.detail = detail;
    }

    @Override
    public void run() {
        // Registered with AppPreferences before the branch; types 1 and 4 also write the current
        // wishCoin into it directly.
        TextView tvHaveAmount = owner.view.findViewById(R.id.tv_have_amount);
        AppPreferences.getInstance().addWishCoinView(tvHaveAmount);
        LinearLayout ll_own = owner.view.findViewById(R.id.ll_own);
        TextView task_title = owner.view.findViewById(R.id.task_title);
        TextView tv_jindu = owner.view.findViewById(R.id.tv_jindu);
        TextView task_content = owner.view.findViewById(R.id.task_content);
        TextView task_card_name = owner.view.findViewById(R.id.task_card_name);
        RelativeLayout prize_progressbar_ll = owner.view.findViewById(R.id.prize_progressbar_ll);
        ImageView task_card = owner.view.findViewById(R.id.task_card);
        ImageView task_card_level = owner.view.findViewById(R.id.task_card_level);
        ImageLoader.loadRoundedUrl(task_card, detail.picture);
        CardUtils.setLevelBadgeLarge(task_card_level, detail.cardQuality);
        task_card_name.setText(detail.name);
        ImageView prize_wenhao = owner.view.findViewById(R.id.prize_wenhao);
        ProgressBar prize_progressbar = owner.view.findViewById(R.id.prize_progressbar);
        // The help icon's handler is built from this runnable, so it can reach owner and detail,
        // and it gets the same ActivityClickListener wrapper as the claim buttons.
        prize_wenhao.setOnClickListener(new ActivityClickListener(new ReceiveAwardDialog$3$1$1(this)));

        // A taskType outside 1 to 4 skips every branch: the views keep their layout defaults and
        // the claim listener below does nothing.
        if (detail.taskType == 1) {
            ll_own.setVisibility(View.VISIBLE);
            tv_jindu.setVisibility(View.GONE);
            tvHaveAmount.setText(AppPreferences.getInstance().getUserInfo().wishCoin + "");
            // With both ll_own and the progress container switched, this type shows the balance
            // row, while the bar and label are set up but stay hidden.
            prize_progressbar_ll.setVisibility(View.GONE);
            // The progress is a fixed number per branch (50 here), not taken from detail, and the
            // label reads it back as 50%.
            prize_progressbar.setMax(100);
            prize_progressbar.setProgress(50);
            tv_jindu.setText("当前进度:" + prize_progressbar.getProgress() + "%");
            // The runnable receives the label and bar and runs on the main thread after the bar's
            // pending work; what it changes is defined in its own class.
            prize_progressbar.post(new ReceiveAwardDialog$3$1$2(this, tv_jindu, prize_progressbar));

            String content = "提交" + detail.totalTaskProcess + "金币";
            String replaceText = detail.totalTaskProcess + "金币";
            // Worked example: totalTaskProcess 300 gives content 提交300金币 and replaceText 300金币, so
            // start is 2 and the span covers indices 2 to 7.
            int start = content.indexOf(replaceText);

            SpannableString spannableString = new SpannableString(content);
            // The click handler is empty, so the span only restyles the matched text with a fixed
            // colour and no underline.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                }

                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#e57d00"));
                    ds.setUnderlineText(false);
                }

            }, start, start + replaceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            task_content.setText(spannableString);
        } else if (detail.taskType == 2) {
            ll_own.setVisibility(View.GONE);
            tv_jindu.setVisibility(View.VISIBLE);
            prize_progressbar.setMax(100);
            prize_progressbar.setProgress(50);
            tv_jindu.setText("当前进度:" + prize_progressbar.getProgress() + "%");
            prize_progressbar.post(new ReceiveAwardDialog$3$1$4(this, tv_jindu, prize_progressbar));

            // Remaining days, clamped at zero: total 7 and now 5 give 2, and total 7 and now 9
            // give 0 rather than -2.
            int day = detail.totalTaskProcess - detail.processNow;
            day = day < 0 ? 0 : day;
            String content = "还需要在签到" + day + "天(" + detail.processNow + "/" + detail.totalTaskProcess + ")";
            String replaceText = day + "天";
            // indexOf takes the first match, and the prefix holds no digits. With day 2 the text
            // 还需要在签到2天(5/7) gives start 6, so the span covers 2天.
            int start = content.indexOf(replaceText);

            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                }

                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#e57d00"));
                    ds.setUnderlineText(false);
                }
            }, start, start + replaceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            task_content.setText(spannableString);
        } else if (detail.taskType == 3) {
            ll_own.setVisibility(View.GONE);
            tv_jindu.setVisibility(View.VISIBLE);
            prize_progressbar.setMax(100);
            // Fixed at 90 for this type, so the label reads 90%.
            prize_progressbar.setProgress(90);
            tv_jindu.setText("当前进度:" + prize_progressbar.getProgress() + "%");
            prize_progressbar.post(new ReceiveAwardDialog$3$1$6(this, tv_jindu, prize_progressbar));
            String content = "福利VIP等级达到" + detail.totalTaskProcess + "级" + "(" + detail.processNow + "/" + detail.totalTaskProcess + ")";
            String replaceText = detail.totalTaskProcess + "级";
            // With totalTaskProcess 5 and processNow 3 the text is 福利VIP等级达到5级(3/5), so start is 9
            // and the span covers the first 5级.
            int start = content.indexOf(replaceText);

            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                }

                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#e57d00"));
                    ds.setUnderlineText(false);
                }

            }, start, start + replaceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            task_content.setText(spannableString);
        } else if (detail.taskType == 4) {
            // Same layout and sentence as type 1, except that the fixed progress is 99.
            ll_own.setVisibility(View.VISIBLE);
            tv_jindu.setVisibility(View.GONE);
            tvHaveAmount.setText(AppPreferences.getInstance().getUserInfo().wishCoin + "");
            prize_progressbar_ll.setVisibility(View.GONE);
            prize_progressbar.setMax(100);
            prize_progressbar.setProgress(99);
            tv_jindu.setText("当前进度:" + prize_progressbar.getProgress() + "%");
            prize_progressbar.post(new ReceiveAwardDialog$3$1$8(this, tv_jindu, prize_progressbar));

            String content = "提交" + detail.totalTaskProcess + "金币";
            String replaceText = detail.totalTaskProcess + "金币";
            int start = content.indexOf(replaceText);

            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                }

                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#e57d00"));
                    ds.setUnderlineText(false);
                }

            }, start, start + replaceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            task_content.setText(spannableString);
        }


        //领取
        RelativeLayout prize_tv_k = owner.view.findViewById(R.id.prize_tv_k);
        TextView prize_tv = owner.view.findViewById(R.id.prize_tv);
        // One listener instance is shared by prize_tv_k and prize_tv, so either view runs the same
        // check.
        View.OnClickListener listener = new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 reads the balance from AppPreferences at click time, not the value
                // written to tvHaveAmount in run, so the check follows any balance change since
                // then.
                if (detail.taskType == 1) {
                    // The balance must cover the cost: 300 against a cost of 300 claims.
                    if (AppPreferences.getInstance().getUserInfo().wishCoin - detail.totalTaskProcess >= 0) {
                        // The owner's dialog is passed along so the claim flow can dismiss it
                        // later.
                        ReceiveAwardDialog.receiveAward(owner.context, detail, owner.dialog);
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        // page_source tags the shortfall dialog with this class's canonical name.
                        params.put("page_source", ReceiveAwardDialog.class.getCanonicalName());
                        InsufficientReceivingConditionsGoldDialog.show(owner.context, params);
                    }
                } else if (detail.taskType == 2) {
                    // Equality claims here too: 7 of 7 claims, 6 of 7 shows the matching shortfall
                    // dialog.
                    if (detail.processNow - detail.totalTaskProcess >= 0) {
                        ReceiveAwardDialog.receiveAward(owner.context, detail, owner.dialog);
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("page_source", ReceiveAwardDialog.class.getCanonicalName());
                        InsufficientReceivingConditionsSigninDialog.show(owner.context, params);
                    }
                } else if (detail.taskType == 3) {
                    // Compares the same two detail fields as type 2, but a shortfall opens the VIP
                    // dialog.
                    if (detail.processNow - detail.totalTaskProcess >= 0) {
                        ReceiveAwardDialog.receiveAward(owner.context, detail, owner.dialog);
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("page_source", ReceiveAwardDialog.class.getCanonicalName());
                        InsufficientReceivingConditionsVIPDialog.show(owner.context, params);
                    }
                } else if (detail.taskType == 4) {
                    // Type 4 compares processNow, not the coin balance, with totalTaskProcess, and
                    // a shortfall opens the gold dialog as in type 1.
                    if (detail.processNow - detail.totalTaskProcess >= 0) {
                        ReceiveAwardDialog.receiveAward(owner.context, detail, owner.dialog);
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("page_source", ReceiveAwardDialog.class.getCanonicalName());
                        InsufficientReceivingConditionsGoldDialog.show(owner.context, params);
                    }
                }
            }
        });
        prize_tv_k.setOnClickListener(listener);
        prize_tv.setOnClickListener(listener);
    }
}
