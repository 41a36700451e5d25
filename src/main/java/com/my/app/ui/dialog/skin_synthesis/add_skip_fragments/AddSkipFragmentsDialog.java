/*
 * Builds the substitute-fragment picker in three stages. show keeps the gift detail's owned
 * substitutes and seeds a picked-count array from the caller's current materials. The Adapter
 * draws each candidate and changes its slot of that array on a tap. The confirm button turns the
 * array back into card copies. The picked array is the only pick state, shared by reference
 * between show's listeners and the Adapter. The caller's materialCards list is read at open and
 * rewritten in place on confirm; closing with iv_close leaves it untouched and calls no listener
 * method.
 */
package com.my.app.ui.dialog.skin_synthesis.add_skip_fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.GiftDetail;
import com.my.app.dto.AppCard;
import com.my.app.ui.dialog.DialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.ImageLoader;

/**
 * Picker of substitute fragments for a synthesis: the owned cards the gift detail lists as
 * substitutes (syntheticCardList). Each tap on a card adds one unit, up to the owned count, then
 * starts again at none. Confirm replaces materialCards with the picked cards, cardNumNow being
 * the picked units, and hands the same cards to onDatas. With no substitute at all the picker does
 * not open and onEmpty is called.
 */
public class AddSkipFragmentsDialog {
    public static final String TAG = "AddSkipFragmentsDialog";

    public static void show(final Context context, GiftDetail data, final List<AppCard> materialCards,
                            final Listener listener, Map<String, Object> params) {
        final List<AppCard> candidates = new ArrayList<>();
        if (data.syntheticCardList != null) {
            for (AppCard card : data.syntheticCardList) {
                // Cards with a null or zero owned count are left out, so every candidate can take
                // at least one unit.
                if (card.cardNumNow != null && card.cardNumNow > 0) {
                    candidates.add(card);
                }
            }
        }
        // onEmpty runs at once and no dialog is created or shown in this case.
        if (candidates.isEmpty()) {
            listener.onEmpty();
            return;
        }
        // Picked units per candidate, starting from the previous pick.
        final int[] picked = new int[candidates.size()];
        for (int i = 0; i < candidates.size(); i++) {
            for (AppCard material : materialCards) {
                if (material.cardId != null && material.cardId.equals(candidates.get(i).cardId)) {
                    // A previous pick is capped at what is owned now: 5 picked earlier with 3
                    // owned starts at 3. If several materials share a cardId, the last one wins. A
                    // candidate with no matching material starts at 0.
                    picked[i] = Math.min(material.cardNumNow == null ? 0 : material.cardNumNow, candidates.get(i).cardNumNow);
                }
            }
        }

        View view = View.inflate(context, R.layout.dialog_add_skip_fragments, null);
        final Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.rv_fragments);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The Adapter gets this same picked array, so the counts changed by taps in the grid are
        // the ones confirm reads.
        recyclerView.setAdapter(new Adapter(context, candidates, picked));

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                report("关闭");
            }
        });
        view.findViewById(R.id.rl_confirm).setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The caller's list is cleared and refilled in place, so the caller sees the new
                // pick through its own reference. Candidates left at 0 units are not added.
                materialCards.clear();
                for (int i = 0; i < candidates.size(); i++) {
                    if (picked[i] > 0) {
                        // The copy takes the picked count, so the candidate card from the gift
                        // detail keeps its owned count.
                        AppCard card = copy(candidates.get(i));
                        card.cardNumNow = picked[i];
                        materialCards.add(card);
                    }
                }
                // The listener gets its own list object, but it holds the same card copies as
                // materialCards.
                listener.onDatas(new ArrayList<>(materialCards));
                report("确定");
            }
        }));
    }

    /**
     * Copies only the fields listed here; any other AppCard field keeps the new object's default
     * value.
     */
    private static AppCard copy(AppCard source) {
        AppCard card = new AppCard();
        card.cardId = source.cardId;
        card.cardNumNow = source.cardNumNow;
        card.cardNumLimit = source.cardNumLimit;
        card.cardQuality = source.cardQuality;
        card.id = source.id;
        card.isFocus = source.isFocus;
        card.isNew = source.isNew;
        card.label = source.label;
        card.name = source.name;
        card.picture = source.picture;
        card.status = source.status;
        return card;
    }

    private static void report(String buttonName) {
        if (AdEventReporter.getInstance().isEnabled()) {
            Map<String, Object> map = new HashMap<>();
            map.put("category", "button_click");
            map.put("button_name", buttonName);
            map.put("page_name", AddSkipFragmentsDialog.class.getCanonicalName());
            AdEventReporter.getInstance().report(map);
        }
    }

    public interface Listener {
        void onEmpty();

        void onDatas(List<AppCard> datas);
    }

    public static class Adapter extends RecyclerView.Adapter {
        public Context context;
        public List<AppCard> cards;
        public int[] picked;

        public Adapter(Context context, List<AppCard> cards, int[] picked) {
            this.context = context;
            this.cards = cards;
            this.picked = picked;
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_skip_fragment, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            AppCard card = cards.get(position);
            ImageLoader.loadUrl(viewHolder.picture, card.picture);
            viewHolder.name.setText(card.name);
            // Shows picked over owned, e.g. "1/3".
            viewHolder.count.setText(picked[position] + "/" + card.cardNumNow);
            viewHolder.itemView.setBackgroundColor(picked[position] > 0 ? Color.parseColor("#FFE9B8") : Color.TRANSPARENT);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens because the bound position can be
                    // stale after the list changes. NO_POSITION means the item has left the
                    // adapter.
                    int index = viewHolder.getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Each tap adds one unit and wraps to none after the owned count: with 2
                    // owned, the taps give 1, 2, 0, 1.
                    picked[index] = picked[index] >= cards.get(index).cardNumNow ? 0 : picked[index] + 1;
                    // Rebinding this one item refreshes its counter and its highlight.
                    notifyItemChanged(index);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView name;
        public TextView count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_fragment_picture);
            name = itemView.findViewById(R.id.tv_fragment_name);
            count = itemView.findViewById(R.id.tv_fragment_count);
        }
    }
}
