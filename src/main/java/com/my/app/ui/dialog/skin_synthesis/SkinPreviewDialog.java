/*
 * Shows a full-screen preview of a skin card before synthesis: its picture, name, quality art,
 * owned and required counts, and a share button that may be hidden. showSkinPreview first checks
 * the card. It then builds and shows the dialog, fills the views from the card, and wires the
 * cancel and confirm buttons. Only confirm reaches the caller, through the Listener's single
 * onConfirm callback, after the dialog has been dismissed. Each call inflates a fresh view and
 * creates a new dialog.
 */
package com.my.app.ui.dialog.skin_synthesis;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.dto.AppCard;
import com.my.app.ui.dialog.DialogManager;
import com.my.app.ui.dialog.ShareDialog;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AppConfig;
import unnamed.ImageLoader;
import unnamed.ShortToast;
import unnamed.SkinHelper;

public class SkinPreviewDialog {

    public static final String TAG = "SkinPreviewDialog";

    public static SkinHelper helper;

    /**
     * Returns early with a toast, showing nothing, when the card or its current count is null. A
     * null limit is replaced with 3 on the caller's own card object, so later readers of that card
     * also see 3. The map is handed straight to DialogManager.createDialog, and listener may be
     * null.
     */
    public static void showSkinPreview(final Context context, Map<String, Object> map, final AppCard card, final Listener listener) {
        if (card == null) {
            ShortToast.show("数据错误，卡片数据空");
            return;
        } else {
            if (card.cardNumNow == null) {
                ShortToast.show("数据错误，卡片数量空");
                return;
            }
            if (card.cardNumLimit == null) {
                card.cardNumLimit = 3;
            }
        }
        View view = View.inflate(context, R.layout.dialog_skin_preview, null);
        final Dialog dialog = DialogManager.createDialog(context, map);
        // setCancelable(false) runs after this call, and on Android a non-cancelable dialog also
        // ignores outside taps. So neither back nor a tap outside closes this dialog; only the
        // cancel and confirm buttons do.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);

        // The window is stretched to MATCH_PARENT on both axes before show(), so the layout fills
        // the screen instead of wrapping its content.
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        DialogManager.showInterstitial(context);

        ImageView share = view.findViewById(R.id.iv_share);
        // Each share tap builds a new map with this class's canonical name as page_source and
        // opens ShareDialog with it.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> map = new HashMap<>();
                map.put("page_source", SkinPreviewDialog.class.getCanonicalName());
                ShareDialog.show(context, map);
            }
        });
        // The click handler is attached even when the button is hidden; AppConfig.shareEnabled
        // only controls visibility.
        if (AppConfig.shareEnabled) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }

        ImageView qualityBadge = view.findViewById(R.id.iv_quality_badge);
        ImageView qualityLabel = view.findViewById(R.id.iv_quality_label);
        TextView need = view.findViewById(R.id.tv_need_count);
        TextView needLabel = view.findViewById(R.id.tv_need_label);
        TextView has = view.findViewById(R.id.tv_has_count);
        TextView separator = view.findViewById(R.id.tv_count_separator);
        TextView limit = view.findViewById(R.id.tv_limit_count);

        has.setText(String.format("%d", card.cardNumNow));

        ImageView image = view.findViewById(R.id.iv_card_image);
        ImageLoader.load(image, card.picture);

        RelativeLayout cardBackground = view.findViewById(R.id.rl_card_background);

        TextView cardName = view.findViewById(R.id.tv_card_name);
        cardName.setText(card.name);

        // Cards still missing for synthesis, never below zero
        int needCount = card.cardNumLimit - card.cardNumNow;
        // Example: a limit of 3 with 1 owned gives 2. A limit of 3 with 5 owned gives -2, which is
        // clamped to 0 so the text never shows a negative count.
        if (needCount < 0) {
            needCount = 0;
        }

        need.setText("合成还需" + needCount + "张");

        has.setText(String.valueOf(card.cardNumNow));
        limit.setText(String.valueOf(card.cardNumLimit));

        // Qualities 1 to 4 each set a matching background, label and badge. Any other value leaves
        // whatever drawables the layout already defines.
        if (card.cardQuality == 4) {
            cardBackground.setBackground(context.getDrawable(R.mipmap.bg_skin_preview_quality_4));
            qualityLabel.setImageDrawable(context.getDrawable(R.mipmap.ic_quality_label_4));
            qualityBadge.setImageDrawable(context.getDrawable(R.mipmap.ic_quality_badge_4));
        } else if (card.cardQuality == 3) {
            cardBackground.setBackground(context.getDrawable(R.mipmap.bg_skin_preview_quality_3));
            qualityLabel.setImageDrawable(context.getDrawable(R.mipmap.ic_quality_label_3));
            qualityBadge.setImageDrawable(context.getDrawable(R.mipmap.ic_quality_badge_3));
        } else if (card.cardQuality == 2){
            cardBackground.setBackground(context.getDrawable(R.mipmap.bg_skin_preview_quality_2));
            qualityLabel.setImageDrawable(context.getDrawable(R.mipmap.ic_quality_label_2));
            qualityBadge.setImageDrawable(context.getDrawable(R.mipmap.ic_quality_badge_2));
        } else if (card.cardQuality == 1){
            cardBackground.setBackground(context.getDrawable(R.mipmap.bg_skin_preview_quality_1));
            qualityLabel.setImageDrawable(context.getDrawable(R.mipmap.ic_quality_label_1));
            qualityBadge.setImageDrawable(context.getDrawable(R.mipmap.ic_quality_badge_1));
        }

        RelativeLayout cancelLayout = view.findViewById(R.id.rl_cancel);
        TextView cancelText = view.findViewById(R.id.tv_cancel);
        // One listener instance is shared by the cancel text and its container, so a tap on either
        // dismisses the dialog without calling the Listener.
        ActivityClickListener cancelListener = new ActivityClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        cancelText.setOnClickListener(cancelListener);
        cancelLayout.setOnClickListener(cancelListener);

        TextView confirmText = view.findViewById(R.id.tv_confirm);
        RelativeLayout confirmLayout = view.findViewById(R.id.rl_confirm);

        // Confirm dismisses first and only then calls onConfirm, so the callback runs with this
        // dialog already closed. With a null listener the tap just closes it.
        ActivityClickListener confirmListener = new ActivityClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        confirmText.setOnClickListener(confirmListener);
        confirmLayout.setOnClickListener(confirmListener);

    }

    /**
     * Callback for the confirm button. It carries no data, so the caller has to keep its own
     * reference to the card it passed in.
     */
    public interface Listener
    {
        void onConfirm();
    }
}
