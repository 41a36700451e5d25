/*
 * Compound view that inflates its own layout, binds a title, subtitle and icon, and opens the
 * energy rule dialog when any of them is clicked. The dialog receives pageSource in a parameter
 * map, so setPageSource should be called before the user can tap.
 */
package com.my.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.ui.dialog.EnergyRuleDialog;

import java.util.HashMap;

import unnamed.ActivityClickListener;

public class EnergyView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public String pageSource;

    public TextView titleView;
    public ImageView iconView;

    public TextView subtitleView;


    public EnergyView(Context context) {
        super(context);
        init(context);
    }

    public EnergyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnergyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor calls this, binding the three child views and giving each an
     * ActivityClickListener built around this view, so that onClick below can match their ids.
     */
    public final void init(Context context) {
        this.context = context;
        View contentView = View.inflate(context, R.layout.o000, this);
        titleView = contentView.findViewById(R.id.O〇O8);
        subtitleView = contentView.findViewById(R.id.O8oOo8);
        iconView = contentView.findViewById(R.id.〇00Oo〇);

        titleView.setOnClickListener(new ActivityClickListener(this));
        subtitleView.setOnClickListener(new ActivityClickListener(this));
        iconView.setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.O〇O8 ||
                id == R.id.O8oOo8 ||
                id ==  R.id.〇00Oo〇) {

            // A new map is built on every click, so the dialog sees the current pageSource; if
            // setPageSource was never called, page_source maps to null.
            HashMap<String,Object> params = new HashMap<>();
            params.put("page_source", pageSource);
            EnergyRuleDialog.show(getContext(), params);

        }
    }

    /**
     * Only stores the value; it takes effect at the next click.
     */
    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
