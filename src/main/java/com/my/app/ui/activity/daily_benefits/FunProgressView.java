/*
 * A compound view that inflates a title, a progress bar and current/total labels into itself.
 * Callers set the title text and a progress reading whose bar position is capped at the total.
 */
package com.my.app.ui.activity.daily_benefits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.app.R;

public class FunProgressView extends LinearLayout {

    public FunProgressView(Context context) {
        super(context);
        initView(context);
    }

    public FunProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FunProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public Context context;
    public TextView tvTitle;
    public ProgressBar progressBar;

    public TextView tvCurrent;

    public TextView tvTotal;


    /**
     * Every constructor calls this method. It is final, so a subclass override cannot run before
     * that subclass's own fields are set.
     */
    public final void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's views under this LinearLayout, so
        // the lookups below search that inflated tree.
        View view = inflate(context, R.layout.O8o, this);
        tvTitle = view.findViewById(R.id.O0〇〇8OO);
        progressBar = view.findViewById(R.id.OooO);
        tvCurrent = view.findViewById(R.id.Oo08o8〇〇);
        tvTotal = view.findViewById(R.id.oO0O0o);
    }


    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setProgress(int total, int current) {
        tvCurrent.setText(String.format("%d", current));
        tvTotal.setText(String.format("%d", total));
        progressBar.setMax(total);
        // The labels keep the raw numbers, but the bar is capped at total. For example, total 10
        // with current 12 shows "12" and "10" with a full bar.
        if (current > total) {
            progressBar.setProgress(total);
        } else {
            progressBar.setProgress(current);
        }
    }
}
