/*
 * Inflates one fixed layout into this RelativeLayout and keeps references to its top image,
 * receive marker, bottom row, icon, title and subtitle, so callers fill those views directly. Each
 * of the three constructors ends in initView, so the fields are set whether the view is built from
 * code or from XML.
 */
package com.my.app.ui.fragment.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;

public class TreviFountainView extends RelativeLayout {

    public Context context;


    public ImageView topImage;
    public ImageView receiveImage;
    public LinearLayout bottomLayout;
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;



    public TreviFountainView(Context context) {
        super(context);
        initView(context);
    }

    public TreviFountainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TreviFountainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * With this view as the root, inflate attaches the layout as children and returns the
     * container itself, so each findViewById call searches the subtree just added.
     */
    public final void initView(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.oO〇o8〇08, this);
        topImage = view.findViewById(R.id.o80〇008);
        receiveImage = view.findViewById(R.id.〇〇88o0〇8);
        bottomLayout = view.findViewById(R.id.O8〇o0);
        icon = view.findViewById(R.id.〇0oOO);
        titleText = view.findViewById(R.id.OO〇0〇oO);
        subtitleText = view.findViewById(R.id.oo〇oO);

    }


    /**
     * Only the receive marker changes; GONE, rather than INVISIBLE, also frees its space so the
     * RelativeLayout can place the other children where the marker was.
     */
    public void setReceive(boolean receive) {
        if( receive){
            receiveImage.setVisibility(VISIBLE);
        }else {
            receiveImage.setVisibility(GONE);
        }
    }
}
