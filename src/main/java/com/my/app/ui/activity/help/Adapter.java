/*
 * Backs the help list's expandable question-and-answer rows. Each Item holds a title, a
 * description and a selected flag, and onBindViewHolder shows the description and the expanded
 * arrow only while selected is true. Clicking a row's layout collapses every other item and
 * toggles this one, so only one entry is open at a time. Clicking the title toggles only its own
 * item, so several entries can be open together, and it reports the title as a button_click event.
 * Both paths change the shared items list and redraw every row with notifyDataSetChanged.
 */
package com.my.app.ui.activity.help;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;

public class Adapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Held by reference, because HelpActivity clears and refills this same list and then notifies
     * the adapter.
     */
    public List<Item> items;

    public static class Item{
        /**
         * Defaults to false, so every entry starts collapsed. The state lives in the model rather
         * than the holder, so it is kept when views are recycled.
         */
        public boolean selected;
        public String title;
        public String description;
        public Item(String title,String description){
            this.title=title;
            this.description=description;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public RelativeLayout itemLayout;
        public TextView contentView;
        public ImageView arrowIcon;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout=itemView.findViewById(R.id.ooo880〇oO);
            titleView=itemView.findViewById(R.id.O08〇〇8〇);
            contentView=itemView.findViewById(R.id.oO〇8);
            arrowIcon=itemView.findViewById(R.id.OO0OoO08O);
        }
    }

    public Adapter(Context context, List<Item> items){
        this.context=context;
        this.items=items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder=(ViewHolder)holder;
        Item item=items.get(position);
        // Concatenating with the empty string turns a null title into the text "null" instead of
        // passing null.
        viewHolder.titleView.setText(""+item.title);
        viewHolder.contentView.setText(item.description);
        if(item.selected){
            viewHolder.contentView.setVisibility(View.VISIBLE);
            // The two mipmap drawables mark the expanded and collapsed states of the arrow.
            viewHolder.arrowIcon.setImageDrawable(context.getDrawable(R.mipmap.Oo〇O0O008));
        }else{
            viewHolder.contentView.setVisibility(View.GONE);
            viewHolder.arrowIcon.setImageDrawable(context.getDrawable(R.mipmap.o〇));
        }
        // Listeners are recreated on each bind and capture this position's Item, so a recycled
        // holder acts on the item it currently shows.
        viewHolder.titleView.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles without touching other items. For example, with entries 1 and 3 open,
                // tapping title 3 leaves only entry 1 open.
                item.selected=!item.selected;
                // Rebinding every row is what applies the new visibility and arrow.
                notifyDataSetChanged();
                if(AdEventReporter.getInstance().isEnabled()){
                    Map<String,Object> entry=new HashMap<>();
                    entry.put("category", "button_click");
                    entry.put("page_name",HelpActivity.class.getCanonicalName());
                    entry.put("button_name",item.title);
                    AdEventReporter.getInstance().trackEvent(entry);
                }
            }
        }));
        viewHolder.itemLayout.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapse every other entry before toggling this one
                for(Item other:items){
                    if(other!=item){
                        other.selected=false;
                    }
                }
                // For example, with entry 2 open, tapping row 5 closes 2 and opens 5. Tapping row
                // 5 again closes it and leaves no entry open.
                item.selected=!item.selected;
                notifyDataSetChanged();
            }
        }));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.oOO0808,parent,false));
    }
}
