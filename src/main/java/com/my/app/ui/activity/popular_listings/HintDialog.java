/*
 * Shows a full-screen hint dialog created by DialogManager from the given event map, with one
 * phrase of the hint highlighted. DialogManager.showInterstitial is called right after the dialog
 * is shown. The close icon, the confirm text and the layout container share one listener, which
 * dismisses the dialog if it is still showing.
 */
package com.my.app.ui.activity.popular_listings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.app.R;
import com.my.app.ui.dialog.DialogManager;

import java.util.Map;

import unnamed.ActivityClickListener;

public class HintDialog {
	
	public static void showHintDialog(final Context context, final Map<String, Object> event) {
        View view = View.inflate(context, R.layout.oOoO0O08o, null);
        final Dialog hintDialog = DialogManager.createDialog(context, event);
        hintDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        hintDialog.setContentView(view);
        hintDialog.setCancelable(false); // 不可以用'返回键'取消
        // 设置宽高铺满屏幕。
        final Window window = hintDialog.getWindow();
        // The attributes object is changed and then handed back through setAttributes, which is
        // the call that applies the new size.
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
        window.setAttributes(lp);
        hintDialog.show();
        DialogManager.showInterstitial(context);

        ImageView closeView = view.findViewById(R.id.oo);
        TextView hintView = view.findViewById(R.id.O0888);
        TextView confirmView = view.findViewById(R.id.O00088);
        RelativeLayout dialogLayout = view.findViewById(R.id.ooOO〇0oO〇);

        String hint = "只有在商城兑换、摇摇乐、幸运奖池中获得过皮肤的人才能发布晒单。";
        SpannableString spannable = new SpannableString(hint);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#f37b63"));
                ds.setUnderlineText(false);
            }
        };
        // The span covers indices 20 and 21 (the end is exclusive), which are the characters 皮肤 in
        // the hint. They are drawn in #f37b63 with no underline. The indices belong to this exact
        // string: editing the hint shifts them, and an end past the string's length makes setSpan
        // throw IndexOutOfBoundsException.
        spannable.setSpan(clickableSpan, 20, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintView.setText(spannable);

        // One wrapped listener serves all three views. The isShowing check makes any tap after the
        // first dismiss do nothing.
        ActivityClickListener dismissListener = new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hintDialog != null && hintDialog.isShowing()) {
                    hintDialog.dismiss();
                }
            }
        });

        // 取消和确定
        closeView.setOnClickListener(dismissListener);
        confirmView.setOnClickListener(dismissListener);
        dialogLayout.setOnClickListener(dismissListener);
    }

}
