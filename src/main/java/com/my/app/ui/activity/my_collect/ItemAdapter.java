/*
 * Binds each AppCard of the caller's list to a grid cell that shows its picture, name, counts,
 * quality badge, label, favorite state and status text. Clicks on the cell, the status text or the
 * picture run an action chosen by the card's status. Status 1 requests an exchange and opens a
 * synthesis dialog. Status 2 loads exchange records and opens a prize-record dialog. Clicks on the
 * favorite area cancel the collection in the background, then remove the card from the shared list
 * on the UI thread and refresh the grid.
 */
package com.my.app.ui.activity.my_collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.ExchangeInfo;
import com.my.app.bean.GiftDetail;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.dialog.PrizeRecordDialog;
import com.my.app.ui.dialog.skin_synthesis.SkinSynthesisDialog;

import java.util.HashMap;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ActivityClickListener;
import unnamed.ApiError;
import unnamed.GsonHolder;
import unnamed.AdLogger;
import unnamed.ImageLoader;
import unnamed.Resource;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;

@SuppressLint("ALL")
public class ItemAdapter extends RecyclerView.Adapter {

    public static final String TAG = "ItemAdapter";
    public Context context;
    /**
     * Holds the list the creator passed in, not a copy: the removal in the uncollect handler
     * changes the caller's list too, and getItemCount and onBindViewHolder read it live, so every
     * change must be followed by a notify call.
     */
    public List<AppCard> cards;
    public int position;

    public ItemAdapter(Context context, List<AppCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list at call time, so this count is only consistent with
        // what is shown after the list owner or this adapter calls a notify method.
        return cards.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the cell to RecyclerView, while parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_collect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every listener built below captures this item, and new listeners are created on every
        // bind, so a recycled holder always acts on the card it currently shows.
        AppCard item = cards.get(pos);
        // Serializes the whole card to JSON on every bind just to log it.
        AdLogger.d("ItemAdapter", "item:"+GsonHolder.getInstance().getGson().toJson(item));
        ImageLoader.load(viewHolder.pictureView, item.picture);
        viewHolder.nameText.setText(item.name);
        viewHolder.limitText.setText(String.valueOf(item.cardNumLimit));
        viewHolder.nowText.setText(String.valueOf(item.cardNumNow));
        // Only the value 1 counts as collected, and any other value shows the uncollected state.
        // Both branches set the icon, text and color, so a recycled holder never keeps the
        // previous card's state.
        if (item.isFocus==1) {
            viewHolder.favoriteIcon.setSelected(true);
            viewHolder.collectText.setText("已收藏");
            viewHolder.collectText.setTextColor(Color.parseColor("#fec111"));
        }else {
            viewHolder.favoriteIcon.setSelected(false);
            viewHolder.collectText.setText("收藏");
            viewHolder.collectText.setTextColor(Color.parseColor("#ecf4ff"));
        }
        // Qualities outside 1 to 4 show no quality image.
        if (item.cardQuality==1){
            viewHolder.qualityView.setImageDrawable(context.getDrawable(R.mipmap.ic_card_quality_1));
        }else if (item.cardQuality==2){
            viewHolder.qualityView.setImageDrawable(context.getDrawable(R.mipmap.ic_card_quality_2));
        }else if (item.cardQuality==3){
            viewHolder.qualityView.setImageDrawable(context.getDrawable(R.mipmap.ic_card_quality_3));
        }else if (item.cardQuality==4){
            viewHolder.qualityView.setImageDrawable(context.getDrawable(R.mipmap.ic_card_quality_4));
        }else {
            // Clearing the drawable stops a reused holder from keeping the badge of an earlier
            // card.
            viewHolder.qualityView.setImageDrawable(null);
        }
        // A null label, or any label other than 1 or 2, hides the view.
        if (item.label!=null){
            if (item.label==1){
                viewHolder.labelView.setVisibility(View.VISIBLE);
                viewHolder.labelView.setImageDrawable(context.getDrawable(R.mipmap.ic_card_label_1));
            }else if (item.label==2){
                viewHolder.labelView.setVisibility(View.VISIBLE);
                viewHolder.labelView.setImageDrawable(context.getDrawable(R.mipmap.ic_card_label_2));
            }else {
                viewHolder.labelView.setVisibility(View.GONE);
            }
        }else {
            viewHolder.labelView.setVisibility(View.GONE);
        }
        // Status 1 and 2 also choose the click action below; other values show no text, and clicks
        // then do nothing.
        if (item.status == 1) {
            viewHolder.statusText.setText("免费兑换");
        } else if (item.status == 2) {
            viewHolder.statusText.setText("领取");
        } else {
            viewHolder.statusText.setText("");
        }
        // The status is read again when the click happens, not taken from the text chosen above,
        // so the action follows the card's status at click time.
        ActivityClickListener statusListener = new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.status == 1) {
                    // The exchange request runs on a newly started thread, while the status-2 and
                    // uncollect paths use the ThreadHelper executor.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Resource<GiftDetail> giftDetail = AccountManager.getInstance().exchangeCard(item.cardId);
                            ApiError error = giftDetail.getError();
                            // On failure the error message is shown and no dialog opens; only a
                            // successful result reaches the UI thread.
                            if (error != null) {
                                ToastUtil.show(error.getMessage());
                            } else {
                                ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GiftDetail giftDetailValue = giftDetail.getData();
                                        HashMap<String, Object> map = new HashMap<>();
                                        // The dialog gets an empty map and the GiftDetail returned
                                        // by the exchange call.
                                        SkinSynthesisDialog.showSynthesisDialog(context, map, giftDetailValue);
                                    }
                                });
                            }
                        }
                    }).start();
                } else if (item.status == 2) {
                    ThreadHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The exchange info request takes no card id, so every status-2 card
                            // opens the same records.
                            Resource<ExchangeInfo> info = AccountManager.getInstance().getExchangeInfo();
                            // An error or null data ends the task silently, with no toast, unlike
                            // the status-1 path.
                            if (info.getError() == null) {
                                ExchangeInfo exchangeInfo = info.getData();
                                if (exchangeInfo != null) {
                                    List<?> exchangeStatusList = exchangeInfo.exchangeStatusList;
                                    ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null or empty record list opens the empty variant,
                                            // whose confirm button switches the main screen to the
                                            // tab titled "抽奖".
                                            if (exchangeStatusList == null || exchangeStatusList.size() == 0) {
                                                HashMap<String, Object> map = new HashMap<>();
                                                PrizeRecordDialog.showEmpty(context, map, new PrizeRecordDialog.Listener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        MainActivity.getInstance().selectTabByTitle("抽奖");
                                                    }
                                                });
                                            } else {
                                                HashMap<String, Object> map = new HashMap<>();
                                                // With at least one record, the whole ExchangeInfo
                                                // object is handed to the dialog.
                                                PrizeRecordDialog.showRecords(context, map, exchangeInfo);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        });
        // A single listener instance serves the cell, the status text and the picture, so all
        // three run the same status action.
        viewHolder.itemView.setOnClickListener(statusListener);
        viewHolder.statusText.setOnClickListener(statusListener);
        viewHolder.pictureView.setOnClickListener(statusListener);
        ActivityClickListener uncollectListener = new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels the collection for the card captured at bind time, on the
                        // executor and off the UI thread.
                        Resource<Boolean> booleanResource = AccountManager.getInstance().cancelCollect(item.cardId);
                        if (booleanResource.getError() != null) {
                            ToastUtil.show("操作失败");
                        } else {
                            ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is changed and the adapter notified on the UI
                                    // thread, where RecyclerView reads it. notifyDataSetChanged
                                    // rebinds every cell and also fires any registered data
                                    // observer, such as the activity's empty-state toggle.
                                    cards.remove(item);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });

            }
        });
        // The layout, the icon and the text share one uncollect listener.
        viewHolder.buttonLayout.setOnClickListener(uncollectListener);
        viewHolder.favoriteIcon.setOnClickListener(uncollectListener);
        viewHolder.collectText.setOnClickListener(uncollectListener);

    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Looks up each child view once when a cell is inflated, so binding only sets values and never
     * repeats findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, nowText, limitText, collectText, statusText;
        public ImageView pictureView, labelView, qualityView, favoriteIcon;
        public LinearLayout buttonLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            pictureView = itemView.findViewById(R.id.iv_picture);
            labelView = itemView.findViewById(R.id.iv_label);
            qualityView = itemView.findViewById(R.id.iv_quality);
            nowText = itemView.findViewById(R.id.tv_num_now);
            limitText = itemView.findViewById(R.id.tv_num_limit);
            buttonLayout = itemView.findViewById(R.id.ll_collect);
            favoriteIcon = itemView.findViewById(R.id.iv_collect);
            collectText = itemView.findViewById(R.id.tv_collect);
            statusText = itemView.findViewById(R.id.tv_status);
        }
    }
}
