/*
 * Binds cartridge items to grid cells in a RecyclerView. The hosting screen passes in its own list
 * and later changes it in place, so items is shared, and the adapter reads it on each getItemCount
 * and bind. Binding picks the background, the status text and the marker icons from the unlocked
 * flag, then looks up a bundled icon by item id in iconMap.
 */
package com.my.app.ui.activity.cartridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.my.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ImageLoader;

public class Adapter extends RecyclerView.Adapter{

    // Card id to its local icon
    public Map<Integer, Integer> iconMap = new HashMap<Integer, Integer>();
    public List<Item> items;
    public Context context;

    public Adapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;

        // Only ids 1 to 4 and 7 to 9 have bundled icons; for example, id 5 finds no entry and its
        // cell shows no icon.
        iconMap.put(1, R.mipmap.cartridge_icon_1);
        iconMap.put(2, R.mipmap.cartridge_icon_2);
        iconMap.put(3, R.mipmap.cartridge_icon_3);
        iconMap.put(4, R.mipmap.cartridge_icon_4);
        iconMap.put(7, R.mipmap.cartridge_icon_7);
        iconMap.put(8, R.mipmap.cartridge_icon_8);
        iconMap.put(9, R.mipmap.cartridge_icon_9);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        ViewHolder viewHolder = (ViewHolder)holder;

        // A value of 1 counts as unlocked and gets the unlocked background, the obtained label and
        // the done marker. Any other value gets the locked background, the gold amount as text and
        // the pending marker; for example, gold 300 shows the text 300.
        if (item.unlocked.intValue() == 1) {
            viewHolder.cardBackground.setBackground(context.getDrawable(R.mipmap.cartridge_bg_unlocked));
            viewHolder.statusText.setText("已获得");
            // Both branches set both marker visibilities, because a recycled holder would
            // otherwise keep the marker of the item it showed before.
            viewHolder.doneIcon.setVisibility(View.VISIBLE);
            viewHolder.pendingIcon.setVisibility(View.GONE);
        } else {
            viewHolder.cardBackground.setBackground(context.getDrawable(R.mipmap.cartridge_bg_locked));
            viewHolder.statusText.setText(String.format("%d",item.gold));
            viewHolder.doneIcon.setVisibility(View.GONE);
            viewHolder.pendingIcon.setVisibility(View.VISIBLE);
        }

        // Ids missing from iconMap load nothing, and the icon a recycled holder showed is cleared.
        Integer iconRes = iconMap.get(item.id);
        if (iconRes != null) {
            ImageLoader.loadResWithOptions(viewHolder.cardIcon, iconMap.get(item.id));
        } else {
            Glide.with(context).clear(viewHolder.cardIcon);
        }

    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so that the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cartridge, parent, false));
    }


    /**
     * Looks up the cell's views once per holder, so binding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ribbonIcon;
        public ImageView starIcon;
        public ImageView cardIcon;
        public RelativeLayout cardBackground;
        public ImageView pendingIcon;
        public TextView statusText;
        public ImageView doneIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ribbonIcon = itemView.findViewById(R.id.ribbon_icon);
            starIcon = itemView.findViewById(R.id.star_icon);
            cardIcon = itemView.findViewById(R.id.card_icon);
            cardBackground = itemView.findViewById(R.id.card_background);
            pendingIcon = itemView.findViewById(R.id.pending_icon);
            statusText = itemView.findViewById(R.id.status_text);
            doneIcon = itemView.findViewById(R.id.done_icon);
        }
    }

    /**
     * Plain data holder filled from the server's box cards; binding reads only id, gold and
     * unlocked.
     */
    public static class Item {
        public Integer id;
        public Integer gold;
        public Integer loginDay;
        public String icon;
        public String name;
        public Integer unlocked;
        public Integer style;

        public Item(Integer id, Integer gold, Integer loginDay, String icon, String name, Integer unlocked, Integer style) {
            this.id = id;
            this.gold = gold;
            this.loginDay = loginDay;
            this.icon = icon;
            this.name = name;
            this.unlocked = unlocked;
            this.style = style;
        }
    }
}
