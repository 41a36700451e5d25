/*
 * Shows each AppCard of a shared list as one RecyclerView cell. A cell shows the held count, the
 * card picture, a frame, corner and ribbon picked by cardQuality, and a cover shown when the count
 * is zero. Tapping a card with none held opens a refresh dialog, whose callback asks
 * LotteryFragment to reload its cards. Tapping a held card starts a chain that moves between a new
 * background thread for each server call and the main thread for each dialog: card detail, then
 * the preview dialog, then on confirm the gift detail, then the synthesis dialog.
 */
package com.my.app.ui.fragment.lottery;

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
import com.my.app.bean.GiftDetail;
import com.my.app.dto.AppCard;
import com.my.app.ui.dialog.RefreshCardHolderDialog;
import com.my.app.ui.dialog.skin_synthesis.SkinPreviewDialog;
import com.my.app.ui.dialog.skin_synthesis.SkinSynthesisDialog;

import java.util.HashMap;
import java.util.List;

import unnamed.ApiError;
import unnamed.AccountManager;
import unnamed.ImageLoader;
import unnamed.Resource;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;

import static com.my.app.ui.fragment.lottery.Adapter2.ViewHolder.*;

/**
 * Extends the raw RecyclerView.Adapter, so create and bind use the base holder type.
 * onBindViewHolder casts back, which works only because onCreateViewHolder builds nothing but
 * Adapter2.ViewHolder.
 */
public class Adapter2 extends RecyclerView.Adapter {
    /**
     * Used to inflate cells, to load drawables, and as the owner context of every dialog opened
     * from a tap.
     */
    public Context context;
    /**
     * Held by reference, not copied, so the caller's later changes show up at the next bind;
     * nothing here notifies the adapter of them.
     */
    public List<AppCard> cards;

    public Adapter2(Context context, List<AppCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    /**
     * Static accessor that the anonymous listeners call with Adapter2.this to reach the context.
     */
    public static Context getContext(Adapter2 adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        // Follows the list size, so an empty list shows no cells.
        return cards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder, which builds only this holder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        AppCard appCard = cards.get(position);
        getCountText(viewHolder).setText(String.valueOf(appCard.cardNumNow));
        ImageLoader.load(getCardImage(viewHolder), appCard.picture);
        // Qualities 1 to 4 each pick one set of frame background, corner and ribbon drawables. Any
        // other value sets none of them, so a recycled holder keeps the drawables of the card it
        // showed before.
        if (appCard.cardQuality == 4) {
            getFrameLayout(viewHolder).setBackground(context.getDrawable(R.mipmap.o〇8OOo));
            getCornerImage(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.o08〇08oo));
            getRibbonImage(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.o00OO8O));
        } else if (appCard.cardQuality == 3) {
            getFrameLayout(viewHolder).setBackground(context.getDrawable(R.mipmap.o8O8oo0));
            getCornerImage(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.OO8o〇));
            getRibbonImage(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.o0088oo));
        } else if (appCard.cardQuality == 2) {
            getFrameLayout(viewHolder).setBackground(context.getDrawable(R.mipmap.O8〇o0));
            getCornerImage(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.〇8〇O08〇〇0));
            getRibbonImage(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.O〇00));
        } else if (appCard.cardQuality == 1) {
            getFrameLayout(viewHolder).setBackground(context.getDrawable(R.mipmap.〇0〇oo00));
            getCornerImage(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.OooO));
            getRibbonImage(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.o008O8〇0));
        }
        // The cover appears only when the count is exactly 0. Both branches set visibility, so a
        // recycled holder does not keep the cover from an earlier card.
        if (appCard.cardNumNow == 0) {
            getOverlayLayout(viewHolder).setVisibility(View.VISIBLE);
            getOverlayImage(viewHolder).setVisibility(View.VISIBLE);
        } else {
            getOverlayLayout(viewHolder).setVisibility(View.GONE);
            getOverlayImage(viewHolder).setVisibility(View.GONE);
        }
        // A new listener is made on each bind and captures this position's appCard. The branch
        // reads cardNumNow when the cell is tapped, not when it was bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appCard.cardNumNow == 0) {
                    // The refresh dialog gets an empty parameter map.
                    HashMap<String, Object> params = new HashMap<>();
                    RefreshCardHolderDialog.show(getContext(Adapter2.this), params, new RefreshCardHolderDialog.Listener() {
                        @Override
                        public void onRefresh() {
                            // Reaches the fragment through its static getInstance, not through a
                            // reference held by the adapter.
                            LotteryFragment.getInstance().refreshCards();
                        }
                    });
                } else {
                    // The detail request blocks, so it runs on a new plain Thread; each tap starts
                    // one more thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Resource<AppCard> resource = AccountManager.getInstance().getCardDetail(appCard.cardId);
                            // The error is checked before the data is read. The string
                            // concatenation turns a null message into the text "null", and this
                            // toast is called from the background thread.
                            if (resource.getError() != null) {
                                ApiError error = resource.getError();
                                ToastUtil.show("" + error.getMessage());
                            } else {
                                // The dialog must be built on the main thread, hence the hop
                                // before using the fetched card.
                                ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppCard card = resource.getData();
                                        HashMap<String, Object> params = new HashMap<>();
                                        // The preview shows the card returned by the detail call,
                                        // not the list entry.
                                        SkinPreviewDialog.showSkinPreview(getContext(Adapter2.this), params, card, new SkinPreviewDialog.Listener() {
                                            @Override
                                            public void onConfirm() {
                                                // Confirming the preview starts a second background
                                                // thread for the gift request.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Uses the list entry's cardId, the same id sent in
                                                        // the detail request, not the id on the fetched
                                                        // card.
                                                        Resource<GiftDetail> synthesisResource = AccountManager.getInstance().getGiftDetail(appCard.cardId);
                                                        if (synthesisResource.getError() != null) {
                                                            // On failure a fixed message is shown and the error
                                                            // itself is not used.
                                                            ToastUtil.show("获取数据失败");
                                                        } else {
                                                            // Back to the main thread to open the synthesis
                                                            // dialog with the fetched gift detail.
                                                            ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    GiftDetail giftDetail = synthesisResource.getData();
                                                                    HashMap<String, Object> params = new HashMap<>();
                                                                    SkinSynthesisDialog.showSynthesisDialog(getContext(Adapter2.this), params, giftDetail);
                                                                }
                                                            });
                                                        }
                                                    }
                                                }).start();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }
        });
    }

    @NonNull
    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // gives the root layout params suited to the parent.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.〇88O8008〇, parent, false));
    }

    /**
     * Finds its seven child views once, when the holder is created, so binding does no view
     * lookups.
     */
    public static class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public RelativeLayout frameLayout;
        public ImageView cardImage;
        public ImageView cornerImage;
        public TextView countText;
        public ImageView ribbonImage;
        public ImageView overlayImage;
        public RelativeLayout overlayLayout;

        /**
         * Each id must exist in the inflated layout; otherwise findViewById returns null and the
         * bind throws NullPointerException.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.O8〇0oO〇oo);
            cardImage = itemView.findViewById(R.id.oOO);
            cornerImage = itemView.findViewById(R.id.o080〇8O0o);
            countText = itemView.findViewById(R.id.〇〇Oo0O〇8o);
            ribbonImage = itemView.findViewById(R.id.〇〇O8000〇O);
            overlayImage = itemView.findViewById(R.id.〇O0o8Ooo);
            overlayLayout = itemView.findViewById(R.id.O〇Oo8);
        }

        /**
         * These static accessors are imported statically at the top and used by onBindViewHolder.
         */
        public static TextView getCountText(ViewHolder viewHolder) {
            return viewHolder.countText;
        }

        public static RelativeLayout getOverlayLayout(ViewHolder viewHolder) {
            return viewHolder.overlayLayout;
        }

        public static ImageView getOverlayImage(ViewHolder viewHolder) {
            return viewHolder.overlayImage;
        }

        public static RelativeLayout getFrameLayout(ViewHolder viewHolder) {
            return viewHolder.frameLayout;
        }

        public static ImageView getCardImage(ViewHolder viewHolder) {
            return viewHolder.cardImage;
        }

        public static ImageView getCornerImage(ViewHolder viewHolder) {
            return viewHolder.cornerImage;
        }

        public static ImageView getRibbonImage(ViewHolder viewHolder) {
            return viewHolder.ribbonImage;
        }
    }
}
