/*
 * A RecyclerView adapter that shows the Item list as a single-choice grid of text cells. The list
 * is the caller's, not a copy, so whoever owns it can refill it and call notifyDataSetChanged.
 * Tapping a cell clears every selected flag, marks that cell's item and rebinds all rows. The
 * view's selected state then comes from Item.selected.
 */
package com.my.app.ui.activity.prize_information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;

import java.util.List;

import unnamed.ActivityClickListener;

public class Adapter extends RecyclerView.Adapter {

    public Context context;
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // item is final so the click listener below marks exactly the row bound here, even after
        // the holder is reused.
        final Item item = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(item.name);
        // setSelected drives the cell's selected drawable or color state from the model flag.
        viewHolder.title.setSelected(item.selected);

        viewHolder.itemView.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single choice: every flag is cleared first, so at most one item is selected
                // after a tap, and notifyDataSetChanged redraws the old and the new cell.
                for (Item i : items) {
                    i.selected = false;
                }
                item.selected = true;
                notifyDataSetChanged();
            }
        }));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_source, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * One selectable option; sourceType is the value the activity sends with a claim.
     */
    public static class Item {
        public String name;
        public boolean selected; // 单选
        public int sourceType;

        public Item(String name, boolean selected,int sourceType) {
            this.name = name;
            this.selected = selected;
            this.sourceType = sourceType;
        }
    }
}
