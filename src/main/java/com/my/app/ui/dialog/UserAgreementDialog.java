/*
 * Shows the agreement prompt: a text body with two tappable links, a list of requested
 * permissions, and agree and disagree buttons, reporting entry, link taps and button presses to
 * AdEventReporter. show() builds everything before displaying the dialog. Agree dismisses it and
 * calls Listener.onAgree. Disagree hides it and opens ConfirmExitDialog with an inner Listener:
 * exiting there dismisses this dialog and forwards onExit, while agreeing there shows this same
 * dialog again. The nested Adapter, ViewHolder and Item render the permission list.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.ui.activity.ActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DisplayUtils;
import unnamed.AdEventReporter;

public class UserAgreementDialog {

    public static void show(Context context, Map<String, Object> params, Listener listener) {
        // The page_enter event carries the calling context's class as source, so reports can tell
        // which screen opened the dialog.
        if (AdEventReporter.getInstance().isEnabled()) {
            Map<String, Object> adEventParams = new HashMap<>();
            adEventParams.put("category", "page_enter");
            adEventParams.put("page_name", "UserAgreementDialog");
            adEventParams.put("source", context.getClass().getCanonicalName());
            AdEventReporter.getInstance().reportEvent(adEventParams);
        }

        View view = View.inflate(context, R.layout.dialog_user_agreement, null);

        Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Because setCancelable(false) runs last, the back key and outside touches do not cancel
        // the dialog; it is closed through the agree and disagree flows.
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A WRAP_CONTENT height lets the dialog size itself to the text and the permission list
        // while spanning the full width.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        RecyclerView recyclerView = view.findViewById(R.id.rv_permissions);
        List<Item> items = new ArrayList<>();
        // A single entry is listed. Item.permission holds the Android permission name, but the row
        // shows only the title and description.
        items.add(new Item(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "存储权限",
                "检测缓存及图片等信息，降低流量消耗"
        ));
        recyclerView.setAdapter(new Adapter(context, items));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The span offsets below are char indexes into this exact text: 《用户协议》 occupies indexes 44
        // to 49 and 《隐私政策》 51 to 56, hence the end-exclusive ranges 44–50 and 51–57. Any edit
        // before or inside them shifts the links onto the wrong characters.
        SpannableString link = new SpannableString("尊敬的《皮肤天天领取》用户:我们尊重并保护您的个人隐私，为保障您的权益,请充分阅读并理解《用户协议》和《隐私政策》以帮助您了解维护自己隐私权的方式，一旦您开始使用本软件服务，我们将按照上述内容中约定的权利和义务来处理您的个人信息。 点击\"同意\"即表示您已阅读并接受上述内容之约定条款,然后我们将继续为您提供服务。\n为了更好的为您服务，我们需要获取以下权限");
        // 《用户协议》 链接
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Reports the tap, then asks ActivityManager to open the page titled 用户协议.
                Map<String, Object> adEventParams = new HashMap<>();
                adEventParams.put("category", "click_user_argeement_page_user_argeement");
                AdEventReporter.getInstance().reportEvent(adEventParams);
                ActivityManager.openPage(context, "用户协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The default ClickableSpan styling (link color and underline) is applied first.
                // The color and a 16sp size then replace it, with the size converted to pixels
                // because TextPaint sizes are in pixels, so the underline stays.
                super.updateDrawState(ds);

                ds.setColor(Color.parseColor("#4396D5"));
                ds.setTextSize(DisplayUtils.spToPx(context, 16.0F));
            }
        }, 44, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 《隐私政策》 链接
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Same pattern as the agreement link, but it opens the page titled 隐私政策 and uses
                // its own event category.
                Map<String, Object> adEventParams = new HashMap<>();
                adEventParams.put("category", "click_user_argeement_page_privacy_policy");
                AdEventReporter.getInstance().reportEvent(adEventParams);
                ActivityManager.openPage(context, "隐私政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(Color.parseColor("#4396D5"));
                ds.setTextSize(DisplayUtils.spToPx(context, 16.0F));
            }
        }, 51, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView content = view.findViewById(R.id.tv_agreement_content);
        content.setText(link);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans, so
        // the links would not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        TextView agree = view.findViewById(R.id.tv_agree);
        TextView disagree = view.findViewById(R.id.tv_disagree);

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree reports, dismisses, and then calls onAgree, so the callback runs after the
                // dialog is gone; a null listener just skips it.
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> adEventParams = new HashMap<>();
                    adEventParams.put("category", "agree_user_argeement");
                    AdEventReporter.getInstance().reportEvent(adEventParams);
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });

        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagree can send two events: page_exit only when reporting is enabled, and
                // disagree_user_argeement every time.
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> adEventParams = new HashMap<>();
                    adEventParams.put("category", "page_exit");
                    adEventParams.put("page_name", UserAgreementDialog.class.getCanonicalName());
                    adEventParams.put("page_source", context.getClass().getCanonicalName());
                    AdEventReporter.getInstance().reportEvent(adEventParams);
                }

                Map<String, Object> adEventParams = new HashMap<>();
                adEventParams.put("category", "disagree_user_argeement");
                AdEventReporter.getInstance().reportEvent(adEventParams);

                // hide() rather than dismiss() keeps the dialog alive, so the exit dialog's
                // onAgree can show it again with its content intact.
                dialog.hide();

                Map<String, Object> params = new HashMap<>();
                params.put("page_source", context.getClass().getCanonicalName());
                // The inner Listener reuses this class's interface, with ConfirmExitDialog's exit
                // going to onExit and its agree to onAgree. The outer listener hears onExit only
                // when the user confirms exit. A change of mind just shows this dialog again
                // without any outer callback.
                ConfirmExitDialog.showExitDialog(context, params, new Listener() {
                    @Override
                    public void onExit() {
                        // Hidden above, so isShowing is false here; dismiss still removes it.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (listener != null) {
                            listener.onExit();
                        }
                    }

                    @Override
                    public void onAgree() {
                        dialog.show();
                    }
                });
            }
        });

        // Shown last, after the text, list and buttons are set up.
        dialog.show();
    }

    public interface Listener {
        void onAgree();

        void onExit();
    }

    /**
     * Holds the two text views of one permission row, looked up once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView descriptionView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.tv_permission_title);
            this.descriptionView = itemView.findViewById(R.id.tv_permission_description);
        }
    }

    /**
     * With the raw Adapter type, onBindViewHolder receives the base holder type and casts it; the
     * cast holds because onCreateViewHolder always builds a ViewHolder. The list is kept as
     * passed, not copied.
     */
    public static class Adapter extends RecyclerView.Adapter {
        public final Context context;
        public final List<Item> items;

        public Adapter(Context context, List<Item> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder realHolder = (ViewHolder) holder;
            Item item = this.items.get(position);
            realHolder.titleView.setText(item.title);
            realHolder.descriptionView.setText(item.description);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches rows itself, while passing
            // parent still applies its layout params to the inflated row.
            return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_permission, parent, false));
        }
    }

    /**
     * Plain data for one permission row; the fields are public and mutable.
     */
    public static class Item {
        public String permission;
        public String title;
        public String description;

        public Item(String permission, String title, String description) {
            this.permission = permission;
            this.title = title;
            this.description = description;
        }
    }

}
