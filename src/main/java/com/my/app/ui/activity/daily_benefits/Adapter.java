/*
 * Feeds a RecyclerView one row per WelfareListVo, and picks each row's badge image by the item's
 * level number, looked up as a drawable name.
 */
package com.my.app.ui.activity.daily_benefits;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.WelfareInfo;

import java.util.List;

import unnamed.ResourceHelper;

public class Adapter extends RecyclerView.Adapter {
    public Context context;
    public List<WelfareInfo.WelfareListVo> welfareList;

    /**
     * The caller's list is stored as is, so later changes to it change what getItemCount and
     * onBindViewHolder see. A null list fails in getItemCount.
     */
    public Adapter(Context context, List<WelfareInfo.WelfareListVo> welfareList) {
        this.context = context;
        this.welfareList = welfareList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView levelIcon;
        public ImageView levelBadge;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            levelIcon = itemView.findViewById(R.id.o〇8o〇0〇O);
            levelBadge = itemView.findViewById(R.id.o〇〇88o);
        }
    }

    @Override
    public int getItemCount() {
        return welfareList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because onCreateViewHolder only builds this ViewHolder type.
        ViewHolder itemViewHolder = (ViewHolder) holder;
        WelfareInfo.WelfareListVo welfareListVo = welfareList.get(position);
        Integer level = welfareListVo.level;
        // The drawable is found by name: level 3 gives "image_text_style_2_3", and a null level
        // concatenates as "image_text_style_2_null".
        int badgeRes = ResourceHelper.getDrawableId(context, "image_text_style_2_" + level);

        itemViewHolder.levelBadge.setImageDrawable(context.getDrawable(badgeRes));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.〇0oo0〇o, parent, false));
    }
}
