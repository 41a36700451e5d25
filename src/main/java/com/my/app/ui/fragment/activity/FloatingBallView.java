/*
 * Compound view showing one task ball: a status icon, a badge and a reward name inflated from
 * view_floating_ball. Every constructor routes to initView, which must run before setRewardName or
 * setStatus since both use the child views it finds.
 */
package com.my.app.ui.fragment.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;

public class FloatingBallView extends RelativeLayout {

    public Context context;

    public ImageView statusIcon;

    public ImageView statusBadge;

    public TextView rewardNameView;

    public FloatingBallView(Context context) {
        super(context);

        initView(context);
    }

    public FloatingBallView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public FloatingBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;

        // Passing this as root attaches the layout's children to this RelativeLayout and returns
        // this view.
        View view = View.inflate(context, R.layout.view_floating_ball, this);

        statusIcon = view.findViewById(R.id.status_icon);
        statusBadge = view.findViewById(R.id.status_badge);
        rewardNameView = view.findViewById(R.id.reward_name);
    }

    public void setRewardName(String rewardName){
        rewardNameView.setText(rewardName);
    }

    /**
     * True shows the badge and the active icon; false removes the badge with GONE, freeing its
     * space, and shows the inactive icon.
     */
    public void setStatus(boolean lightup) {
        if (lightup) {
            statusBadge.setVisibility(VISIBLE);
            statusIcon.setImageDrawable(context.getDrawable(R.mipmap.ic_ball_active));
        } else {
            statusBadge.setVisibility(GONE);
            statusIcon.setImageDrawable(context.getDrawable(R.mipmap.ic_ball_inactive));
        }
    }
}
