/*
 * Shows the user's prize records in a full-screen dialog, with one row per record and an action
 * button whose label and effect follow the record state. Each public show method creates a dialog
 * through DialogManager and calls bind. bind builds the view, wires the close and bottom buttons,
 * stores a reload Runnable on the adapter and runs it once. reload starts load, which fetches
 * every record page through loadRecords in the background and refreshes the list, empty text and
 * bottom label on the main thread, while a row tap routes through Adapter.act to the dialog or
 * screen for that state.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.AppCardListResult;
import com.my.app.bean.ExchangeInfo;
import com.my.app.bean.GiftDetail;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.prize_information.PrizeInformationActivity;
import com.my.app.ui.dialog.skin_synthesis.ReceiveAwardDialog;
import com.my.app.ui.dialog.skin_synthesis.SyntheticFailureDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AccountManager;
import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.ImageLoader;
import unnamed.Resource;
import unnamed.ThreadHelper;

/**
 * The prize record list: one row per synthesis record (card, state and the next step). The
 * records are loaded from the server each time the dialog opens; the exchange info the callers
 * pass only tells them that there are records. The bottom button calls the listener (both of
 * its methods) and closes.
 */
public class PrizeRecordDialog {
    public static final String TAG = "PrizeRecordDialog";

    /** Record states as the server reports them in AppCard.status. */
    public static final int STATE_SYNTHESIZING = 0;
    public static final int STATE_SUCCEEDED = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_TASKS_DONE = 3;
    public static final int STATE_SENT = 4;

    /**
     * Opened after a synthesis result with no context at hand: it opens on the main screen.
     */
    public static void show() {
        // Without a MainActivity instance the call returns quietly and no dialog appears.
        MainActivity activity = MainActivity.getInstance();
        if (activity == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        Dialog dialog = DialogManager.createDialog(activity, params);
        // No listener: the bottom button then only dismisses and logs.
        bind(activity, dialog, null);
    }

    public static void showWithInfo(Context context, Map<String, Object> params, ExchangeInfo info) {
        Dialog dialog = DialogManager.createDialog(context, params);
        bind(context, dialog, null);
    }

    public static void showRecords(Context context, Map<String, Object> params, ExchangeInfo info) {
        Dialog dialog = DialogManager.createDialog(context, params);
        bind(context, dialog, null);
    }

    /**
     * The listener is called by the bottom button only, never by row actions or close.
     */
    public static void showWithListener(Context context, Map<String, Object> params, Listener listener) {
        Dialog dialog = DialogManager.createDialog(context, params);
        bind(context, dialog, listener);
    }

    public static void showEmpty(Context context, Map<String, Object> params, Listener listener) {
        Dialog dialog = DialogManager.createDialog(context, params);
        bind(context, dialog, listener);
    }

    /**
     * Precondition: dialog was just created and not yet shown. bind sets its content and shows it,
     * then starts the first load.
     */
    private static void bind(final Context context, final Dialog dialog, final Listener listener) {
        View view = View.inflate(context, R.layout.dialog_prize_record, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        DialogManager.showInterstitial(context);

        // records is shared by reference with the adapter and refilled in place by load. emptyText
        // and confirmText are handed to load so that each reload updates them too.
        final List<AppCard> records = new ArrayList<>();
        final TextView emptyText = view.findViewById(R.id.tv_empty);
        final TextView confirmText = view.findViewById(R.id.tv_confirm);
        RecyclerView recyclerView = view.findViewById(R.id.rv_records);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final Adapter adapter = new Adapter(context, dialog, records);
        recyclerView.setAdapter(adapter);
        // Stored before the first run below because row actions call adapter.reload after a
        // speed-up. Every reload fetches all pages again and replaces the list.
        adapter.reload = new Runnable() {
            @Override
            public void run() {
                load(dialog, records, adapter, emptyText, confirmText);
            }
        };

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
                // Both listener methods are called, onConfirm first, after the dialog is
                // dismissed.
                if (listener != null) {
                    listener.onConfirm();
                    listener.onPrizeAction();
                }
                // The logged name is whatever the label shows at click time: 去抽卡 when the last
                // load found no records, 知道了 when it found some, or the layout's text if no load
                // has finished yet.
                report(confirmText.getText().toString());
            }
        }));
        // First load; until it finishes, the list is empty and the empty text and bottom label
        // keep their layout values.
        adapter.reload.run();
    }

    private static void load(final Dialog dialog, final List<AppCard> records, final Adapter adapter,
                             final TextView emptyText, final TextView confirmText) {
        ThreadHelper.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                final Resource<List<AppCard>> resource = loadRecords();
                ThreadHelper.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // A result that arrives after the dialog is gone is dropped, and an error
                        // leaves the previous rows, empty text and label as they were.
                        if (!dialog.isShowing() || resource.getError() != null) {
                            return;
                        }
                        records.clear();
                        records.addAll(resource.getData());
                        adapter.notifyDataSetChanged();
                        // For example, zero records show the empty text and the label 去抽卡; three
                        // records hide it and show 知道了.
                        emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                        confirmText.setText(records.isEmpty() ? "去抽卡" : "知道了");
                    }
                });
            }
        });
    }

    /**
     * All records of the user, read page by page from the exchange list until a page brings
     * nothing new. Blocking: call it off the main thread.
     */
    public static Resource<List<AppCard>> loadRecords() {
        // seen holds the ids already taken, so a record repeated on a later page is kept once.
        List<AppCard> records = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        // Pages start at 1 with no upper bound, and the loop ends only by returning. Example:
        // pages with ids {1,2}, {3} and then {} give three records after three requests. If the
        // server repeats {3} as page 3, that page adds nothing and the loop stops there too.
        for (int page = 1; ; page++) {
            Resource<AppCardListResult> resource = AccountManager.getInstance().getExchangeList(page);
            if (resource.getError() != null) {
                // An error on any page discards the pages already read and returns just the error.
                return new Resource<>(resource.getError());
            }
            AppCardListResult result = resource.getData();
            boolean added = false;
            // A null result or list counts as a page with nothing new and ends the loop.
            if (result != null && result.list != null) {
                for (AppCard card : result.list) {
                    if (seen.add(card.id)) {
                        records.add(card);
                        added = true;
                    }
                }
            }
            if (!added) {
                return new Resource<>(records);
            }
        }
    }

    /**
     * The record as the synthesis dialogs take it: the card, with the record id as flow id.
     */
    public static GiftDetail toGiftDetail(AppCard record) {
        // Both id and cardId get the card id, while flowId carries the record id as text, so
        // record 42 gives flowId "42".
        GiftDetail detail = new GiftDetail();
        detail.id = record.cardId;
        detail.cardId = record.cardId;
        detail.name = record.name;
        detail.picture = record.picture;
        detail.cardQuality = record.cardQuality;
        detail.cardNumNow = record.cardNumNow;
        detail.cardNumLimit = record.cardNumLimit;
        detail.status = record.status;
        detail.flowId = String.valueOf(record.id);
        return detail;
    }

    /**
     * Logs only when the event reporter is enabled. The page name is always this class, also for
     * row actions.
     */
    private static void report(String buttonName) {
        if (AdEventReporter.getInstance().isEnabled()) {
            Map<String, Object> map = new HashMap<>();
            map.put("category", "button_click");
            map.put("button_name", buttonName);
            map.put("page_name", PrizeRecordDialog.class.getCanonicalName());
            AdEventReporter.getInstance().report(map);
        }
    }

    /**
     * Each caller implements only the method it needs; the bottom button calls both.
     */
    public interface Listener {
        default void onConfirm() {
        }

        default void onPrizeAction() {
        }
    }

    /**
     * Rows of the record list; the action of a row depends on the record state.
     */
    public static class Adapter extends RecyclerView.Adapter {
        /**
         * dialog is dismissed by act before any state but synthesizing hands off; reload is set by
         * bind.
         */
        public Context context;
        public Dialog dialog;
        public List<AppCard> records;
        public Runnable reload;

        public Adapter(Context context, Dialog dialog, List<AppCard> records) {
            this.context = context;
            this.dialog = dialog;
            this.records = records;
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_prize_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final AppCard record = records.get(position);
            // A null status is treated as synthesizing, so such a row shows the speed-up action.
            final int state = record.status == null ? STATE_SYNTHESIZING : record.status;
            ImageLoader.loadUrl(viewHolder.picture, record.picture);
            viewHolder.name.setText(record.name);
            // stateTexts gives the state text first and the action label second; the action label
            // is also the logged button name.
            String[] texts = stateTexts(state);
            viewHolder.state.setText(texts[0]);
            viewHolder.action.setText(texts[1]);
            viewHolder.action.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act(record, state);
                    report(texts[1]);
                }
            }));
        }

        /**
         * Any value not listed, including STATE_SYNTHESIZING and unknown states, falls to the
         * default labels.
         */
        private static String[] stateTexts(int state) {
            switch (state) {
                case STATE_SUCCEEDED:
                    return new String[]{"合成成功", "领取奖励"};
                case STATE_FAILED:
                    return new String[]{"合成失败", "重新合成"};
                case STATE_TASKS_DONE:
                    return new String[]{"待领奖", "领取奖品"};
                case STATE_SENT:
                    return new String[]{"已领取", "奖品信息"};
                default:
                    return new String[]{"合成中", "加速"};
            }
        }

        /**
         * Every hand-off gets page_source set to this class's canonical name.
         */
        private void act(AppCard record, int state) {
            Map<String, Object> params = new HashMap<>();
            params.put("page_source", PrizeRecordDialog.class.getCanonicalName());
            // Returns right after opening the speed-up dialog, so the dismiss below is skipped for
            // this state.
            if (state == STATE_SYNTHESIZING) {
                // The list stays open and is reloaded after a speed-up.
                SpeedUpSynthesisDialog.show(context, params, record, new SpeedUpSynthesisDialog.Listener() {
                    @Override
                    public void onRefresh() {
                        // reload was set in bind before the first load, so it is non-null by the
                        // time any row can be tapped.
                        reload.run();
                    }
                });
                return;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // ReceiveAwardDialog gets the record id. SyntheticFailureDialog gets the record
            // converted by toGiftDetail, and FillInTheInformationDialog gets the record itself.
            if (state == STATE_SUCCEEDED) {
                ReceiveAwardDialog.showReceiveAwardDialog(context, params, record.id);
            } else if (state == STATE_FAILED) {
                SyntheticFailureDialog.showSyntheticFailure(context, params, toGiftDetail(record));
            } else if (state == STATE_TASKS_DONE) {
                FillInTheInformationDialog.show(context, params, record);
            } else {
                // Reached for STATE_SENT and for any state not handled above; the record id goes
                // in as an int under REWARD_ID.
                Intent intent = new Intent(context, PrizeInformationActivity.class);
                intent.putExtra(PrizeInformationActivity.REWARD_ID, record.id.intValue());
                intent.putExtra("page_source", PrizeRecordDialog.class.getCanonicalName());
                context.startActivity(intent);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView name;
        public TextView state;
        public TextView action;

        /**
         * Looks up the four row views once per row.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_record_picture);
            name = itemView.findViewById(R.id.tv_record_name);
            state = itemView.findViewById(R.id.tv_record_state);
            action = itemView.findViewById(R.id.tv_record_action);
        }
    }
}
