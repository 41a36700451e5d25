/*
 * Custom RelativeLayout that inflates the skin fragments layout into itself from every constructor
 * and keeps the context; it adds no behaviour beyond that.
 */
package com.my.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.app.R;

public class SkinFragmentsView extends RelativeLayout {

    public Context context;

    public SkinFragmentsView(Context context) {
        super(context);
        init(context);
    }

    public SkinFragmentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkinFragmentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;

        View.inflate(context, R.layout.view_skin_fragments, this);
    }
}
