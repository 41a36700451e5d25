/*
 * Toolbar widget that inflates its own layout into itself, takes title text and color from XML
 * attributes, and reports a click on any of its three children to one optional Listener. Wiring
 * happens in init from every constructor, and clicks reach onClick, which forwards them to the
 * listener if one has been set.
 */
package com.my.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;

import unnamed.ActivityClickListener;

public class AppToolBarView extends RelativeLayout implements View.OnClickListener {

    public Context context;

    public TextView titleView;
    public LinearLayout container;
    public ImageView iconView;

    public Listener listener;

    public AppToolBarView(Context context) {
        super(context);
        init(context, null);
    }

    public AppToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AppToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * All three constructors call this, so the child views are bound and have click handlers
     * before the widget is used.
     */
    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Passing this as root attaches the inflated layout to this RelativeLayout, so contentView
        // is this view and the lookups below search its children.
        View contentView = View.inflate(context, R.layout.〇OOo〇,this);
        container = contentView.findViewById(R.id.OO〇);
        titleView = contentView.findViewById(R.id.O0〇〇8OO);
        iconView = contentView.findViewById(R.id.o〇8oo〇O8);


        container.setOnClickListener(new ActivityClickListener(this));
        titleView.setOnClickListener(new ActivityClickListener(this));
        iconView.setOnClickListener(new ActivityClickListener(this));

        // attrs is null when built from code via the one-argument constructor, leaving the
        // layout's own title text and color.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.O8〇oO8〇88);
            // The text size attribute is read but not applied
            typedArray.getDimension(R.styleable.O8〇oO8〇88_tb_titleSize, 20);

            String title = typedArray.getString(R.styleable.O8〇oO8〇88_tb_title);
            // White is the fallback when no title color is given in XML.
            int color = typedArray.getColor(R.styleable.O8〇oO8〇88_tb_titleColor, Color.parseColor("#ffffff"));
            // The TypedArray must be recycled only after all reads, since its values are gone once
            // it is returned to the pool.
            typedArray.recycle();


            // A missing title attribute keeps whatever text the inflated layout sets.
            if (title != null)
                titleView.setText(title);

            titleView.setTextColor(color);

        }

    }

    @Override
    public void onClick(View view) {
        // Only the three bound child ids pass the check; any other view that reaches this method
        // is ignored.
        int id = view.getId();
        if (id == R.id.OO〇 ||
                id == R.id.O0〇〇8OO ||
                id == R.id.o〇8oo〇O8) {


            // Clicks before setListener, or after passing null, are silently dropped.
            if(listener!=null) {
                listener.onToolbarClick();
            }
        }
    }



    /**
     * Holds one listener; a later call replaces it.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public interface Listener {

        void onToolbarClick();

    }


}
