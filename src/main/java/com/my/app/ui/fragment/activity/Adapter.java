/*
 * Binds a list of Item entries to rows inflated from item_activity. Each row shows only the
 * entry's icon and opens ActivityManager with the entry's title when the row or its icon is
 * tapped. The list is held by reference, so the fragment's in-place updates followed by
 * notifyDataSetChanged are what refresh it.
 */
package com.my.app.ui.fragment.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.ui.activity.ActivityManager;

import java.util.List;

public class Adapter extends RecyclerView.Adapter {

    public Context context;
    public List<Item> items;

    public Adapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so the count follows whatever the fragment last put in
        // it.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Item item = items.get(position);
        viewHolder.icon.setImageDrawable(context.getDrawable(item.iconRes));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager.open(context, item.title);
            }
        });

        // A click listener makes the icon clickable and take its own taps, so it gets the same
        // action as the row.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager.open(context, item.title);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.item_icon);
        }

    }

    public static class Item {

        public String title;
        public int iconRes;

        public Item(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }

    }

}
