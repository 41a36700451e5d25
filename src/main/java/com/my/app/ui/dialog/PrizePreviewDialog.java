/*
 * Shows the prize pool of the activity tab as a three-column grid in a full-screen dialog. The
 * dialog opens at once with an empty list. A background task fetches the turntable info through
 * AccountManager and posts back to the main thread, which fills the same list object the adapter
 * holds and notifies it. Only the close button is wired, and its click is logged when the event
 * reporter is enabled.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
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
import com.my.app.bean.TurntableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.AdEventReporter;
import unnamed.ImageLoader;
import unnamed.Resource;
import unnamed.ThreadHelper;

/**
 * Preview of the prizes of the activity tab: the prize pool's items (image and name), loaded from
 * the server when the dialog opens.
 */
public class PrizePreviewDialog {
    public static final String TAG = "PrizePreviewDialog";

    public static void show(Context context, Map<String, Object> params) {
        View view = View.inflate(context, R.layout.dialog_prize_preview, null);
        final Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        DialogManager.showInterstitial(context);

        // This list is shared with the adapter by reference, and the load below fills it in place,
        // which is why notifyDataSetChanged alone is enough to show the prizes.
        final List<TurntableInfo.Item> prizes = new ArrayList<>();
        final Adapter adapter = new Adapter(context, prizes);
        RecyclerView recyclerView = view.findViewById(R.id.rv_prizes);
        // Three per row: seven prizes lay out as rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("category", "button_click");
                    map.put("button_name", "关闭");
                    map.put("page_name", PrizePreviewDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(map);
                }
            }
        });

        // The fetch runs in the background task; the list and adapter are touched only in the
        // Runnable posted to the main thread.
        ThreadHelper.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                final Resource<TurntableInfo> resource = AccountManager.getInstance().getTurntableInfo();
                ThreadHelper.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // On an error, a missing body or a missing item list, the grid keeps its
                        // empty state and nothing is shown to the user.
                        if (resource.getError() != null || resource.getData() == null
                                || resource.getData().turntableListVoList == null) {
                            return;
                        }
                        // Clearing before addAll keeps the list to exactly the fetched items.
                        prizes.clear();
                        prizes.addAll(resource.getData().turntableListVoList);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Binds each TurntableInfo.Item to one grid cell; it reads the caller's list and never changes
     * it.
     */
    public static class Adapter extends RecyclerView.Adapter {
        public Context context;
        public List<TurntableInfo.Item> prizes;

        public Adapter(Context context, List<TurntableInfo.Item> prizes) {
            this.context = context;
            this.prizes = prizes;
        }

        @Override
        public int getItemCount() {
            return prizes.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_prize_preview, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            TurntableInfo.Item prize = prizes.get(position);
            // picture is passed to ImageLoader.loadUrl as a URL, and reward is the text shown
            // under it.
            ImageLoader.loadUrl(viewHolder.picture, prize.picture);
            viewHolder.name.setText(prize.reward);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView name;

        /**
         * Looks up the image and name views once per cell, so binding does not search the view
         * tree again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_prize_picture);
            name = itemView.findViewById(R.id.tv_prize_name);
        }
    }
}
