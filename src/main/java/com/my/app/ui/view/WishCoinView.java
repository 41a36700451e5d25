/*
 * Coin badge that shows the user's wish coin balance and opens the add-gold dialog. init inflates
 * the layout, routes icon and count taps to onClick, registers the count view with AppPreferences,
 * makes taps on the whole view open the dialog, and fills in the count. The count is read from the
 * stored UserInfo, falling back to 0. The page source set by setSource goes to the dialog as
 * page_source.
 */
package com.my.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.bean.UserInfo;
import com.my.app.ui.dialog.AddGoldDialog;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AppPreferences;
import unnamed.RewardedAd;

public class WishCoinView extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = "WishCoinView";

    public ImageView     coinIcon;
    public TextView      coinCountView;
    public Context       context;
    public RelativeLayout backgroundView;
    /**
     * Page identifier passed to the dialog; null until setSource is called.
     */
    public String source;
    public RewardedAd rewardedAd;

    public WishCoinView(Context context) {
        super(context);
        init(context);
    }

    public WishCoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WishCoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setDarkStyle() {
        backgroundView.setBackground(context.getResources().getDrawable(R.drawable.bg_wish_coin_dark));
        coinCountView.setTextColor(Color.parseColor("#ffffff"));
    }

    public void setLightStyle() {
        backgroundView.setBackground(context.getResources().getDrawable(R.drawable.bg_wish_coin_light));
        coinCountView.setTextColor(Color.parseColor("#000000"));
    }


    public void setSource(String source) {
        this.source = source;
    }

    public void setWishCoinValue(int value) {
        coinCountView.setText("" + value);
    }

    @Override public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_wish_coin || vId == R.id.tv_wish_coin) {
            // The count is re-read from the stored UserInfo before the dialog opens.
            refreshCoinCount();
            showAddGoldDialog();
        }
    }

    public void init(Context context) {
        this.context = context;
        View root = inflate(context, R.layout.view_wish_coin, this);
        coinIcon = root.findViewById(R.id.iv_wish_coin);
        coinCountView = root.findViewById(R.id.tv_wish_coin);
        backgroundView = root.findViewById(R.id.rl_wish_coin);

        coinIcon.setOnClickListener(new ActivityClickListener(this));
        coinCountView.setOnClickListener(new ActivityClickListener(this));

        AppPreferences.getInstance().addWishCoinView(coinCountView);

        // Taps on the view itself open the dialog directly, without the refresh that icon and
        // count taps do.
        setOnClickListener(new ActivityClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerAddGold(WishCoinView.this);
            }
        }));

        refreshCoinCount();
    }

    /**
     * This overload only refreshes the count and wires nothing, so the one-argument init must
     * already have run.
     */
    public void init() { refreshCoinCount(); }

    public static void triggerAddGold(WishCoinView view) {
        view.showAddGoldDialog();
    }

    public final void showAddGoldDialog() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_source", source);
        AddGoldDialog.showDialog(getContext(), params);
    }

    public void refreshCoinCount() {
        UserInfo info = AppPreferences.getInstance().getUserInfo();
        // A missing UserInfo and a null wishCoin both show 0.
        if (info == null) {
            coinCountView.setText("0");
        } else {
            if (info.wishCoin == null) {
                coinCountView.setText(String.valueOf(0));
            } else {
                coinCountView.setText(String.valueOf(info.wishCoin));
            }
        }
    }
}
