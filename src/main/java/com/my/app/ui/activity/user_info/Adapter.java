/*
 * Binds a list of title/value pairs to rows of item_user_info. The row titled 头像 shows its value
 * as an image loaded from a URL, and every other row shows it as text. The adapter keeps the
 * caller's list by reference, so getItemCount and binding read whatever the list holds at call
 * time. The owner must call a notify method after changing it.
 */
package com.my.app.ui.activity.user_info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;

import java.util.List;

import unnamed.ImageLoader;

/**
 * 用户信息适配器
 */
public class Adapter extends RecyclerView.Adapter {

    /**
     * 上下文
     */
    public Context context;

    /**
     * 条目集
     */
    public List<Item> items;

    public Adapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list must not be null; its current size is the row count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        Item item = items.get(position);
        h.titleText.setText(item.title);
        // Only an exact title of 头像 picks the image layout. Each branch sets the visibility of
        // both views because holders are recycled, and a holder last used for the avatar row would
        // otherwise keep its image shown.
        if ("头像".equals(item.title)) {
            // 显示头像相关视图
            h.avatarView.setVisibility(View.VISIBLE);
            h.contentText.setVisibility(View.GONE);
            ImageLoader.loadRoundedCornerUrl(h.avatarView, item.value);
        } else {
            // 显示文字相关视图
            h.avatarView.setVisibility(View.GONE);
            h.contentText.setVisibility(View.VISIBLE);
            h.contentText.setText(item.value);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_info, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;       // 头像
        public TextView titleText;         // 标题文本
        public TextView contentText;       // 内容文本

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.user_info_avatar);
            titleText = itemView.findViewById(R.id.user_info_title);
            contentText = itemView.findViewById(R.id.user_info_value);
        }
    }

    /**
     * 条目实体
     */
    public static class Item {

        /**
         * 标题
         */
        public String title;

        /**
         * 值
         */
        public String value;

        public Item(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }
}
