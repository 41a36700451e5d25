/*
 * Builds a bottom tab bar: the host adds Item entries with addItem, calls addItemViews once to
 * inflate one equally wide row per item into the container, and calls setSelect to mark one row.
 * The selected position lives in selectedIndex and is shown by a larger icon, a background image
 * and the selected text color, while resetItemViews returns every row to the small, transparent,
 * unselected look. A tap on a row that is not already selected restyles it and passes its Item to
 * the OnItemSelectListener. init runs from every constructor and sets context and container, which
 * the later calls need.
 */
package com.my.app.ui.activity.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityClickListener;
import unnamed.DensityUtil;

public class BottomNavigationView extends RelativeLayout {

    public Context context;
    public LinearLayout container;
    /**
     * These defaults are replaced in init by the tab_text_normal and tab_text_selected color
     * resources.
     */
    public int unselectedTextColor = Color.parseColor("#f4f5f9");
    public int selectedTextColor = Color.parseColor("#f1c139");

    /**
     * One tab entry: a drawable resource id for the icon and the title, which is also what the
     * listener receives.
     */
    public static class Item {
        public int iconRes;
        public String title;
        public Item(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    /**
     * Icon side lengths, passed through DensityUtil.dp before use; a selected icon is drawn at 40
     * against 30 for the others.
     */
    public static final int UNSELECTED_ICON_SIZE = 30;
    public static final int SELECTED_ICON_SIZE = 40;
    public List<Item> items = new ArrayList<>();
    /**
     * Parallel to items: row i belongs to item i. It is filled only by addItemViews, so setSelect
     * before that call fails in List.get.
     */
    public List<View> itemViews = new ArrayList<>();
    /**
     * -1 means no row is selected yet.
     */
    public int selectedIndex = -1;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
    public void setSelect(int index) {
        // Selecting the current index again does nothing. setSelect never calls the listener
        // itself; only a tap does.
        if (selectedIndex == index) return;
        selectedIndex = index;
        resetItemViews();

        // index must be within itemViews, or List.get throws.
        View itemView = itemViews.get(index);

        ImageView iconView = itemView.findViewById(R.id.iv_icon);
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width = DensityUtil.dp(context, SELECTED_ICON_SIZE);
        layoutParams.height = DensityUtil.dp(context, SELECTED_ICON_SIZE);
        iconView.setLayoutParams(layoutParams);

        RelativeLayout layout = itemView.findViewById(R.id.rl_item);
        Drawable bgDrawable = context.getDrawable(R.mipmap.bg_tab_selected);
        layout.setBackground(bgDrawable);

        TextView textView = itemView.findViewById(R.id.tv_title);
        textView.setTextColor(selectedTextColor);
    }

    public final void resetItemViews() {
        for (View itemView : itemViews) {
            ImageView iconView = itemView.findViewById(R.id.iv_icon);
            RelativeLayout layout = itemView.findViewById(R.id.rl_item);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.width = DensityUtil.dp(context, UNSELECTED_ICON_SIZE);
            layoutParams.height = DensityUtil.dp(context, UNSELECTED_ICON_SIZE);
            iconView.setLayoutParams(layoutParams);

            TextView textView = itemView.findViewById(R.id.tv_title);
            textView.setTextColor(unselectedTextColor);
            layout.setBackground(context.getDrawable(android.R.color.transparent));
        }
    }

    public void addItemViews() {
        // Meant to run once after every addItem call: items added later get no row, and a second
        // call would append another full set, because neither list is cleared.
        for (int i = 0; i < items.size(); i++) {
            // An effectively final copy of i, so the click handler below captures this row's
            // position.
            int index = i;
            Item item = items.get(i);
            View itemView = View.inflate(context, R.layout.item_bottom_navigation, null);

            ImageView iconView = itemView.findViewById(R.id.iv_icon);
            TextView textView = itemView.findViewById(R.id.tv_title);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.rl_item);

            ImageView spotView = itemView.findViewById(R.id.iv_spot);
            spotView.setVisibility(GONE);

            textView.setText(item.title);
            textView.setTextColor(unselectedTextColor);

            iconView.setImageDrawable(context.getDrawable(item.iconRes));
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.width = DensityUtil.dp(context, UNSELECTED_ICON_SIZE);
            layoutParams.height = DensityUtil.dp(context, UNSELECTED_ICON_SIZE);
            iconView.setLayoutParams(layoutParams);

            relativeLayout.setBackground(context.getDrawable(android.R.color.transparent));
            itemViews.add(itemView);

            // Width 0 with weight 1 splits the container evenly, so four items each take a quarter
            // of its width.
            LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            containerLayoutParams.weight = 1;
            container.addView(itemView, containerLayoutParams);

            ActivityClickListener activityClickListener = new ActivityClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row that is already selected is ignored and does not reach the
                    // listener.
                    if (selectedIndex==index){
                        return;
                    }
                    resetItemViews();
                    setSelect(index);
                    if (listener!=null){
                        // The listener runs after the row has been restyled, so it sees the new
                        // selection.
                        listener.onItemSelect(item);
                    }
                }
            });
            // The same handler goes on the row and on its icon and title, so a tap on any of them
            // selects the tab.
            itemView.setOnClickListener(activityClickListener);
            iconView.setOnClickListener(activityClickListener);
            textView.setOnClickListener(activityClickListener);
        }
    }

    public void addItem(Item item) {
        items.add(item);
    }
    /**
     * Stays null until setOnItemSelectListener is called; the click handler checks for null.
     */
    public OnItemSelectListener listener;
    public interface OnItemSelectListener {
        void onItemSelect(Item item);
    }

    public BottomNavigationView(Context context) {
        super(context);
        init(context, null);
    }

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        unselectedTextColor = context.getResources().getColor(R.color.tab_text_normal);
        selectedTextColor = context.getResources().getColor(R.color.tab_text_selected);
        // Passing this as the root attaches the inflated layout to this view, so ll_container is
        // found inside it.
        View view = View.inflate(context, R.layout.view_bottom_navigation, this);
        container = view.findViewById(R.id.ll_container);
    }
}
