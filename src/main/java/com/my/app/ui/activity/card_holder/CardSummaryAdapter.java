/*
 * Shows one row per Item with an icon and a count, and a click on a row opens a card pack dialog.
 * Binding picks the colored or gray icon from the count. A click passes the 1-based row number,
 * the count and the page source to OptionalCardPackDialog.show and, when reporting is enabled,
 * reports the same number as a button_click event. pageSource is read when a row is clicked, so it
 * is null in both maps until setPageSource has been called.
 */
package com.my.app.ui.activity.card_holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.ui.dialog.OptionalCardPackDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;

public class CardSummaryAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Item> items;
    public String pageSource;

    public CardSummaryAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Holds two drawable resource ids, a gray one for a count of zero or less and a colored one
     * for a positive count, plus the count itself.
     */
    public static class Item {
        public int grayDrawableRes;
        public int colorDrawableRes;
        public int count;

        public Item(int grayDrawableRes, int colorDrawableRes, int count) {
            this.grayDrawableRes = grayDrawableRes;
            this.colorDrawableRes = colorDrawableRes;
            this.count = count;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView countText;
        public TextView actionText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.〇〇OO);
            countText = itemView.findViewById(R.id.〇〇Oo0O〇8o);
            actionText = itemView.findViewById(R.id.o〇8o);
        }
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // A count of 0 or below shows the gray icon; 1 or more shows the colored one.
        if (item.count > 0) {
            viewHolder.iconView.setImageDrawable(context.getDrawable(item.colorDrawableRes));
        } else {
            viewHolder.iconView.setImageDrawable(context.getDrawable(item.grayDrawableRes));
        }
        // Shows the count followed by 张; for example, 3 gives "3张".
        viewHolder.countText.setText(String.format("%d张", item.count));
        if (item.count > 0) {
            viewHolder.actionText.setText("去兑换");
            viewHolder.actionText.setTextColor(context.getResources().getColor(R.color.〇O8));
            viewHolder.actionText.setBackground(context.getResources().getDrawable(R.mipmap.〇o08o));
        } else {
            viewHolder.actionText.setText("未获得");
            viewHolder.actionText.setBackground(context.getResources().getDrawable(R.mipmap.O〇));
        }
        viewHolder.actionText.setVisibility(View.GONE);
        // A new ActivityClickListener wrapping an inner listener is set on every bind, replacing
        // the one set for the row's previous item.
        viewHolder.itemView.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("page_source", pageSource);
                // Row positions are 0-based, so the dialog and the reported button_name both get
                // position + 1: the first row sends 1.
                OptionalCardPackDialog.show(context, position + 1, item.count, params);
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> event = new HashMap<>();
                    event.put("category", "button_click");
                    event.put("button_name", String.valueOf(position + 1));
                    event.put("page_source", pageSource);
                    AdEventReporter.getInstance().report(event);
                }
            }
        }));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, leaving RecyclerView to add the row.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.O〇oO, parent, false));
    }
}
