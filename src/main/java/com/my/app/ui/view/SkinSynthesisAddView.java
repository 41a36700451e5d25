/*
 * Card-style slot showing a picture, a name and three badge images for either an AppCard or a
 * GiftDetail. init inflates the layout, gives every child one shared ActivityClickListener built
 * around this view, and starts with the frame hidden. bindCard and bindGift fill the same views
 * from their model, choosing large or normal image loading and a matching set of badge setters for
 * cardQuality. Taps that reach onClick from any of the seven children become a single
 * Listener.onClick call.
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
import com.my.app.bean.GiftDetail;
import com.my.app.dto.AppCard;

import unnamed.ActivityClickListener;
import unnamed.ImageLoader;

public class SkinSynthesisAddView extends RelativeLayout implements View.OnClickListener {
    public Context            context;
    public RelativeLayout     itemContainer;
    public ImageView          frameView;
    public ImageView          pictureView;
    public ImageView          qualityView;
    public ImageView          borderView;
    public ImageView          tipView;
    public TextView           nameView;
    /**
     * Owner callback; while it is null, onClick ignores taps.
     */
    public Listener           listener;

    public SkinSynthesisAddView(Context context) {
        super(context);
        init(context);
    }

    public SkinSynthesisAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkinSynthesisAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Swaps only the picture for the placeholder; the name and badges keep their current state.
     */
    public void setPlaceholderImage() {
        pictureView.setImageDrawable(context.getDrawable(R.mipmap.ic_card_placeholder));
    }

    public void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    public void showTip() {
        tipView.setVisibility(View.VISIBLE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the name text and its colour; the picture and badges are untouched.
     */
    public void setTitleWhite(AppCard card) {
        nameView.setTextColor(Color.parseColor("#ffffff"));
        nameView.setText(card.name);
    }

    public void setTitleWhite(GiftDetail gift) {
        nameView.setTextColor(Color.parseColor("#ffffff"));
        nameView.setText(gift.name);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        // All seven children share this view as their click target, so the id check confirms the
        // tap came from one of them.
        if (id == R.id.rl_item
                || id == R.id.iv_frame
                || id == R.id.iv_picture
                || id == R.id.iv_quality
                || id == R.id.iv_border
                || id == R.id.tv_name
                || id == R.id.iv_tip) {

            if (listener != null) {
                listener.onClick();
            }
        }
    }

    public final void init(Context context) {
        this.context = context;

        View root = inflate(context, R.layout.view_skin_synthesis_add, this);
        itemContainer = root.findViewById(R.id.rl_item);
        frameView = root.findViewById(R.id.iv_frame);
        pictureView = root.findViewById(R.id.iv_picture);
        qualityView = root.findViewById(R.id.iv_quality);
        borderView = root.findViewById(R.id.iv_border);
        nameView = root.findViewById(R.id.tv_name);
        tipView = root.findViewById(R.id.iv_tip);

        // One ActivityClickListener built around this view is shared by all seven children.
        ActivityClickListener listener = new ActivityClickListener(this);
        itemContainer.setOnClickListener(listener);
        frameView.setOnClickListener(listener);
        pictureView.setOnClickListener(listener);
        qualityView.setOnClickListener(listener);
        borderView.setOnClickListener(listener);
        nameView.setOnClickListener(listener);
        tipView.setOnClickListener(listener);

        // The frame starts hidden; bindCard, bindGift or showFrame make it visible.
        frameView.setVisibility(GONE);
    }

    public void showFrame() {
        frameView.setVisibility(VISIBLE);
    }

    public void showQualityView() {
        qualityView.setVisibility(VISIBLE);
    }

    public void showBorder() {
        borderView.setVisibility(VISIBLE);
    }

    public void hideFrame() {
        frameView.setVisibility(GONE);
    }

    public void hideQualityView() {
        qualityView.setVisibility(GONE);
    }

    public void hideBorder() {
        borderView.setVisibility(GONE);
    }

    /**
     * Shows all three badges and loads the picture at the size chosen by largeImage. A null name
     * is shown as empty text. Each badge view gets its own CardUtils setter for the same
     * cardQuality: large mode uses the Boxed, AltCompat and Compat variants, and normal mode uses
     * Large, Alt and the plain one.
     */
    public void bindCard(AppCard card, boolean largeImage) {
        nameView.setText(card.name != null ? card.name : "");

        showQualityView();
        showFrame();
        showBorder();
        if (largeImage) {
            ImageLoader.loadLarge(pictureView, card.picture);
            CardUtils.setLevelBadgeBoxed(frameView, card.cardQuality);
            CardUtils.setLevelBadgeAltCompat(qualityView, card.cardQuality);
            CardUtils.setLevelBadgeCompat(borderView, card.cardQuality);
        } else {
            ImageLoader.load(pictureView, card.picture);
            CardUtils.setLevelBadgeLarge(frameView, card.cardQuality);
            CardUtils.setLevelBadgeAlt(qualityView, card.cardQuality);
            CardUtils.setLevelBadge(borderView, card.cardQuality);
        }
    }

    /**
     * Same steps as bindCard, reading name, picture and cardQuality from a GiftDetail, with the
     * same badge setter chosen for each view and size.
     */
    public void bindGift(GiftDetail gift, boolean largeImage) {
        nameView.setText(gift.name != null ? gift.name : "");

        showQualityView();
        showFrame();
        showBorder();
        if (largeImage) {
            ImageLoader.loadLarge(pictureView, gift.picture);
            CardUtils.setLevelBadgeBoxed(frameView, gift.cardQuality);
            CardUtils.setLevelBadgeAltCompat(qualityView, gift.cardQuality);
            CardUtils.setLevelBadgeCompat(borderView, gift.cardQuality);
        } else {
            ImageLoader.load(pictureView, gift.picture);
            CardUtils.setLevelBadgeLarge(frameView, gift.cardQuality);
            CardUtils.setLevelBadgeAlt(qualityView, gift.cardQuality);
            CardUtils.setLevelBadge(borderView, gift.cardQuality);
        }
    }

    public interface Listener {
        void onClick();
    }
}
