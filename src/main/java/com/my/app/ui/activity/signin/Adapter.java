/*
 * Binds each sign-in day except the big reward into a grid row showing its day label, reward name
 * and count. A row gets the "today" backgrounds when its day equals the current
 * SigninData.signDay, and shows both received icons when isReceive is 1. The items list is the
 * same instance SigninActivity clears and refills before calling setSignData and
 * notifyDataSetChanged. Binding reads signinData, so setSignData must run before any row is bound.
 */
package com.my.app.ui.activity.signin;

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
import com.my.app.bean.SigninData;

import java.util.List;

/**
 * 7天签到列表适配器
 */
public class Adapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Kept by reference, not copied, so getItemCount and binding always reflect whatever the
     * activity last put in the list.
     */
    public List<SigninData.Item> items;
    /**
     * Supplies today's day number compared against each row; it stays null until setSignData is
     * called, and onBindViewHolder dereferences it.
     */
    public SigninData signinData;
    public Adapter(Context context, List<SigninData.Item> items) {
        this.context = context;
        this.items = items;
    }

    public void setSignData(SigninData signData) {
        this.signinData = signData;
    }

    //item的数量
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        SigninData.Item item = items.get(i);
        ViewHolder holder = (ViewHolder) viewHolder;
        // The row for today gets the fixed label 今日奖励 instead of its number, e.g. with signDay 3
        // the item for day 3 shows 今日奖励 and the item for day 4 shows 第4天.
        if (item.signDay == signinData.signDay) {
            holder.dayText.setText("今日奖励");
        } else {
            holder.dayText.setText(String.format("第%d天", item.signDay));
        }
        int signDay = signinData.signDay;
        holder.rewardNameText.setText(item.rewardName);
        holder.rewardNumText.setText(String.valueOf(item.rewardNum));

        if (item.signDay == signDay) {
            // Both branches set both backgrounds because a recycled holder keeps whatever
            // drawables its previous row was given.
            holder.dayBackground.setBackground(context.getDrawable(R.mipmap.bg_sign_day_today));
            holder.rewardBackground.setBackground(context.getDrawable(R.mipmap.bg_sign_reward_today));
        } else {
            holder.dayBackground.setBackground(context.getDrawable(R.mipmap.bg_sign_day));
            holder.rewardBackground.setBackground(context.getDrawable(R.mipmap.bg_sign_reward));
        }
        // Only the value 1 counts as received; any other value hides both icons, which also clears
        // icons left on a recycled holder.
        if (item.isReceive == 1) {
            holder.receivedIconLeft.setVisibility(View.VISIBLE);
            holder.receivedIconRight.setVisibility(View.VISIBLE);
        } else {
            holder.receivedIconLeft.setVisibility(View.GONE);
            holder.receivedIconRight.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the view the grid's layout
        // params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_signin_day, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once per holder so binding avoids repeated findViewById; the same
     * ids are used by the activity for its big day-7 card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout dayBackground;
        public RelativeLayout rewardBackground;
        public ImageView receivedIconLeft;
        public ImageView receivedIconRight;
        public TextView dayText;
        public TextView rewardNumText;
        public TextView rewardNameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dayBackground = itemView.findViewById(R.id.rl_day_bg);
            rewardBackground = itemView.findViewById(R.id.rl_reward_bg);
            dayText = itemView.findViewById(R.id.tv_day);
            rewardNumText = itemView.findViewById(R.id.tv_reward_num);
            rewardNameText = itemView.findViewById(R.id.tv_reward_name);
            receivedIconLeft = itemView.findViewById(R.id.iv_received_left);
            receivedIconRight = itemView.findViewById(R.id.iv_received_right);
        }
    }
}
