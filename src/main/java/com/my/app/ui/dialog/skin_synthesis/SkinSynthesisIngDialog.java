/*
 * Shows a full-screen waiting dialog for one synthesis flow and checks it in a loop that schedules
 * itself. poll loads the prize records on a background thread, and find picks the card whose id
 * matches flowId. The main thread then either stores that card and schedules the next poll, or
 * opens a result dialog and dismisses. Whether the dialog is still showing is the loop's only stop
 * signal. The one-element record array is written by the poll loop and read by the speed-up
 * button.
 */
package com.my.app.ui.dialog.skin_synthesis;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.my.app.R;
import com.my.app.dto.AppCard;
import com.my.app.ui.dialog.DialogManager;
import com.my.app.ui.dialog.PrizeRecordDialog;
import com.my.app.ui.dialog.SpeedUpSynthesisDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.Resource;
import unnamed.ThreadHelper;

/**
 * "Synthesising" dialog of one synthesis flow. While it is open it reads the flow's record every
 * POLL_MILLIS; once the record is no longer synthesising it opens the success or the failure
 * dialog and closes. The speed-up button shortens the wait with a rewarded video; closing leaves
 * the flow running (it stays in the prize records).
 */
public class SkinSynthesisIngDialog {
    public static final String TAG = "SkinSynthesisIngDialog";
    public static final long POLL_MILLIS = 2000;

    public static void show(final Context context, Map<String, Object> params, final String flowId) {
        View view = View.inflate(context, R.layout.dialog_skin_synthesis_ing, null);
        final Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Because this comes after setCanceledOnTouchOutside(true), the dialog is not cancelable:
        // neither the back key nor an outside tap closes it, only iv_close or a finished flow.
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        // The record of this flow, kept from the last poll for the speed-up request.
        final AppCard[] record = new AppCard[1];

        // Closing only dismisses. The pending poll then sees the dialog is gone and stops without
        // opening a result dialog.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                report("关闭");
            }
        });
        view.findViewById(R.id.rl_speed_up).setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a poll has found the flow's record there is nothing to speed up, so early
                // taps are ignored.
                if (record[0] == null) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("page_source", SkinSynthesisIngDialog.class.getCanonicalName());
                // The next poll picks up the shortened time, so the listener has nothing to do.
                SpeedUpSynthesisDialog.show(context, map, record[0], new SpeedUpSynthesisDialog.Listener() {
                    @Override
                    public void onRefresh() {
                    }
                });
                report("加速合成");
            }
        }));
        poll(context, dialog, flowId, record);
    }

    private static void poll(final Context context, final Dialog dialog, final String flowId, final AppCard[] record) {
        ThreadHelper.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                final AppCard found = find(PrizeRecordDialog.loadRecords(), flowId);
                ThreadHelper.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may have closed while the records loaded; the result is then
                        // dropped and no further poll is scheduled.
                        if (!dialog.isShowing()) {
                            return;
                        }
                        // A missing record, a null status and the synthesising state all mean keep
                        // waiting. record is updated only when the flow was found, so an empty or
                        // failed load keeps the previous record for the speed-up button. The delay
                        // starts after the load, e.g. a 300 ms load gives a check about every 2.3
                        // s.
                        if (found == null || found.status == null || found.status == PrizeRecordDialog.STATE_SYNTHESIZING) {
                            if (found != null) {
                                record[0] = found;
                            }
                            ThreadHelper.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again when the delay fires, since the dialog can
                                    // close during those 2 s.
                                    if (dialog.isShowing()) {
                                        poll(context, dialog, flowId, record);
                                    }
                                }
                            }, POLL_MILLIS);
                            return;
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("page_source", SkinSynthesisIngDialog.class.getCanonicalName());
                        // The result opens before this dialog closes, so the screen is never empty.
                        if (found.status == PrizeRecordDialog.STATE_FAILED) {
                            SyntheticFailureDialog.showSyntheticFailure(context, map, PrizeRecordDialog.toGiftDetail(found));
                        } else {
                            SyntheticSuccessDialog.showSyntheticSuccess(context, map, PrizeRecordDialog.toGiftDetail(found));
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Returns null on a load error, on absent data and when no card matches; the caller treats
     * every case as still waiting. Ids are compared as text, e.g. a card id 42 matches flowId
     * "42".
     */
    private static AppCard find(Resource<List<AppCard>> records, String flowId) {
        if (records.getError() != null || records.getData() == null) {
            return null;
        }
        for (AppCard card : records.getData()) {
            if (String.valueOf(card.id).equals(flowId)) {
                return card;
            }
        }
        return null;
    }

    private static void report(String buttonName) {
        // Clicks are reported only while the reporter is enabled.
        if (AdEventReporter.getInstance().isEnabled()) {
            Map<String, Object> map = new HashMap<>();
            map.put("category", "button_click");
            map.put("button_name", buttonName);
            map.put("page_name", SkinSynthesisIngDialog.class.getCanonicalName());
            AdEventReporter.getInstance().report(map);
        }
    }
}
