/*
 * Shows a list of AppCard items as selectable tiles. Binding draws each card's picture, its
 * current count and a quality-specific set of background, badge and ribbon images, with a
 * highlight on the selected card. A tap on a tile moves the select flag to that card and rebinds
 * the whole list, so after any tap exactly one card is highlighted. The select flags live on the
 * AppCard objects of the list passed in, so the caller's list sees every change.
 */
package com.my.app.ui.activity.card_holder;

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
import com.my.app.dto.AppCard;

import java.util.List;

import unnamed.ImageLoader;

public class CardAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Stored by reference, not copied; it must be non-null since getItemCount reads its size.
     */
    public List<AppCard> cards;

    public CardAdapter(Context context, List<AppCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    /**
     * Looks up the six child views once per inflated row so that binding only assigns to them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cardLayout;
        public RelativeLayout qualityBackground;
        public ImageView pictureView;
        public ImageView badgeView;
        public TextView numberText;
        public ImageView ribbonView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.〇808);
            qualityBackground = itemView.findViewById(R.id.O8〇0oO〇oo);
            pictureView = itemView.findViewById(R.id.oOO);
            badgeView = itemView.findViewById(R.id.o080〇8O0o);
            numberText = itemView.findViewById(R.id.〇〇Oo0O〇8o);
            ribbonView = itemView.findViewById(R.id.〇〇O8000〇O);
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AppCard card = cards.get(position);
        // A background is set in both branches so a recycled row never keeps the highlight of a
        // card it showed before.
        if (card.select) {
            viewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.mipmap.〇0〇));
        } else {
            viewHolder.cardLayout.setBackground(context.getDrawable(android.R.color.transparent));
        }
        ImageLoader.loadUrl(viewHolder.pictureView, card.picture);
        viewHolder.numberText.setText(String.format("%d", card.cardNumNow));

        // Qualities 1 to 4 each pick their own background, badge and ribbon; any other value sets
        // none of them, so a recycled row keeps the images from its previous card.
        if (card.cardQuality == 4) {
            viewHolder.qualityBackground.setBackground(context.getDrawable(R.mipmap.o〇8OOo));
            viewHolder.badgeView.setImageDrawable(context.getDrawable(R.mipmap.o08〇08oo));
            viewHolder.ribbonView.setImageDrawable(context.getDrawable(R.mipmap.o00OO8O));
        } else if (card.cardQuality == 3) {
            viewHolder.qualityBackground.setBackground(context.getDrawable(R.mipmap.o8O8oo0));
            viewHolder.badgeView.setImageDrawable(context.getDrawable(R.mipmap.OO8o〇));
            viewHolder.ribbonView.setImageDrawable(context.getDrawable(R.mipmap.o0088oo));
        } else if (card.cardQuality == 2) {
            viewHolder.qualityBackground.setBackground(context.getDrawable(R.mipmap.O8〇o0));
            viewHolder.badgeView.setImageDrawable(context.getDrawable(R.mipmap.〇8〇O08〇〇0));
            viewHolder.ribbonView.setImageDrawable(context.getDrawable(R.mipmap.O〇00));
        } else if (card.cardQuality == 1) {
            viewHolder.qualityBackground.setBackground(context.getDrawable(R.mipmap.〇0〇oo00));
            viewHolder.badgeView.setImageDrawable(context.getDrawable(R.mipmap.OooO));
            viewHolder.ribbonView.setImageDrawable(context.getDrawable(R.mipmap.o008O8〇0));
        }

        // Clears select on every card, marks this one, then rebinds all rows: with the first card
        // selected, tapping the third leaves only the third highlighted.
        viewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (AppCard card1 : cards) {
                    card1.select = false;
                }
                card.select = true;
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.〇8〇〇00, parent, false));
    }
}
