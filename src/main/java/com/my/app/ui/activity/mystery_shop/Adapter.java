/*
 * Binds a list of shop items to grid cells inflated from item_mystery_shop. Each cell shows a
 * rounded icon, a title, an optional subtitle row and art for its quality tier, plus either a
 * plain count or a watched/needed video count. The adapter keeps the caller's list object itself,
 * so the owner changes that same list and then calls notifyDataSetChanged. getItemCount and
 * onBindViewHolder both read that list directly. Child views are found once per cell in ViewHolder
 * and reused as RecyclerView recycles cells.
 */
package com.my.app.ui.activity.mystery_shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.KeyFilter;

public class Adapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate cells and to load drawables, so it needs a themed Context such as the
     * owning activity.
     */
    public Context context;

    /**
     * Same object the caller passed in; the adapter reads it on every count and bind.
     */
    public List<Item> items;

    public Adapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this class's ViewHolder.
        ViewHolder holder = (ViewHolder)viewHolder;
        Item item = items.get(position);
        ImageLoader.loadRoundedUrl(holder.iconImage, item.icon);
        holder.titleText.setText(item.name);
        // An empty or null subtitle hides the whole row with GONE so it takes no space. The else
        // branch must set VISIBLE again, because a recycled holder may still be hidden from an
        // earlier item.
        if (KeyFilter.isEmptyOrNull(item.subtitle)) {
            holder.subtitleLayout.setVisibility(View.GONE);
        } else {
            holder.subtitleLayout.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(item.subtitle);
        }
        // cardQuality 1 to 4 picks the matching background, frame and badge set. Any other value
        // changes none of these three views, so they keep whatever a recycled holder last showed.
        if (item.cardQuality == 4) {
            holder.tierLayout.setBackground(context.getDrawable(R.mipmap.bg_card_quality_4));
            holder.frameImage.setImageDrawable(context.getDrawable(R.mipmap.frame_card_quality_4));
            holder.badgeImage.setImageDrawable(context.getDrawable(R.mipmap.badge_card_quality_4));
        } else if (item.cardQuality == 3) {
            holder.tierLayout.setBackground(context.getDrawable(R.mipmap.bg_card_quality_3));
            holder.frameImage.setImageDrawable(context.getDrawable(R.mipmap.frame_card_quality_3));
            holder.badgeImage.setImageDrawable(context.getDrawable(R.mipmap.badge_card_quality_3));
        } else if (item.cardQuality == 2) {
            holder.tierLayout.setBackground(context.getDrawable(R.mipmap.bg_card_quality_2));
            holder.frameImage.setImageDrawable(context.getDrawable(R.mipmap.frame_card_quality_2));
            holder.badgeImage.setImageDrawable(context.getDrawable(R.mipmap.badge_card_quality_2));
        } else if (item.cardQuality == 1) {
            holder.tierLayout.setBackground(context.getDrawable(R.mipmap.bg_card_quality_1));
            holder.frameImage.setImageDrawable(context.getDrawable(R.mipmap.frame_card_quality_1));
            holder.badgeImage.setImageDrawable(context.getDrawable(R.mipmap.badge_card_quality_1));
        }
        // Whatever label is set here is always replaced in the buyType branch below, so buyType
        // alone decides the final action text.
        if (item.isBuy == 1) {//购买
            holder.actionText.setText("立即购买");
        } else if (item.isBuy == 2) {//观看视频
            holder.actionText.setText("观看视频");
        } else {
            holder.actionText.setText("观看视频");
        }
        // For buyType 1, countText shows parameter alone. Any other buyType shows
        // "watchVideoNum/parameter", so 2 and 5 give "2/5".
        if (item.buyType == 1) {//直接购买
            holder.actionText.setText("立即购买");
            holder.countText.setText(String.valueOf(item.parameter));
            holder.progressImage.setImageDrawable(context.getDrawable(R.mipmap.ic_buy_direct));
        } else {
            holder.actionText.setText("观看视频");
            holder.countText.setText(String.format("%d/%d", item.watchVideoNum, item.parameter));
            holder.progressImage.setImageDrawable(context.getDrawable(R.drawable.selector_watch_video));
            // Selected state makes the selector show its selected drawable. The buyType 1 branch
            // swaps in a different drawable entirely, so it does not need to reset this state.
            holder.progressImage.setSelected(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself. Passing parent
        // still lets the cell root's layout params be resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mystery_shop, parent, false));
    }

    /**
     * Plain data holder filled from JSON by MysteryShopRepository. onBindViewHolder reads
     * cardQuality as 1 to 4 and treats buyType 1 differently from every other value.
     */
    public static class Item {

        public int id;

        public String name;

        public int cardId;

        public String icon;

        public int buyType;

        public int watchVideoNum;

        public int parameter;

        public int isBuy;

        public String subtitle;

        public int cardQuality;



    }

    /**
     * Caches one cell's child views so binding avoids repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout tierLayout;

        public ImageView iconImage;

        public ImageView badgeImage;

        public ImageView frameImage;

        public TextView titleText;

        public RelativeLayout subtitleLayout;

        public TextView subtitleText;

        public TextView actionText;

        public TextView countText;

        public ImageView progressImage;

        /**
         * Each id must exist in item_mystery_shop. findViewById returns null otherwise, and
         * binding would then throw on that field.
         */
        public ViewHolder(@NonNull View root) {
            super(root);
            tierLayout = root.findViewById(R.id.tier_layout);
            iconImage = root.findViewById(R.id.icon_image);
            badgeImage = root.findViewById(R.id.badge_image);
            frameImage = root.findViewById(R.id.frame_image);
            titleText = root.findViewById(R.id.title_text);
            subtitleLayout = root.findViewById(R.id.subtitle_layout);
            subtitleText = root.findViewById(R.id.subtitle_text);
            actionText = root.findViewById(R.id.action_text);
            countText = root.findViewById(R.id.count_text);
            progressImage = root.findViewById(R.id.progress_image);
        }
    }
}
