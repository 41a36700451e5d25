/*
 * Builds a full-screen dialog where the user merges copies of one skin card, plus optional
 * material cards, into a synthesis request. showSynthesisDialog checks the GiftDetail and fills
 * three SkinSynthesisAddView slots and a progress label from cardNumNow. It also creates three
 * lists (selectedCards, usedCards, materialCards) that its click handlers and synthesizeCards
 * share. Synthesis runs at once when AppConfig.adFree is set, or else after a rewarded video
 * closes with its reward. The request is built and sent through AccountManager.synthesizeCard on a
 * background thread, then SkinSynthesisIngDialog is opened on the main thread. The static rewardAd
 * field holds the latest loaded ad so the ad callbacks can query it.
 */
package com.my.app.ui.dialog.skin_synthesis;

import android.app.Dialog;
import android.content.Context;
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
import com.my.app.bean.GiftDetail;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.dialog.DialogManager;
import com.my.app.ui.dialog.skin_synthesis.add_skip_fragments.AddSkipFragmentsDialog;
import com.my.app.ui.dialog.utils.LoadingUtils;
import com.my.app.ui.view.SkinSynthesisAddView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ActivityClickListener;
import unnamed.AdCallback;
import unnamed.AdEventReporter;
import unnamed.AdLogger;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.GsonHolder;
import unnamed.ImageLoader;
import unnamed.KeyFilter;
import unnamed.Resource;
import unnamed.RewardedAd;
import unnamed.ShortToast;
import unnamed.SoundManager;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;

/**
 * Holds only static members: the one piece of shared state is rewardAd, and everything else lives
 * in locals captured by the listeners that showSynthesisDialog creates.
 */
public class SkinSynthesisDialog {
    /**
     * Tag passed to every AdLogger call in this class.
     */
    public static final String TAG = "SkinSynthesisDialog";


    /**
     * The listener inside showSynthesisDialog reads the ad through this getter, not through a
     * captured local. Each callback therefore sees whatever value is stored when it runs, which
     * may be an ad from a later load. It returns null until the first load result is stored.
     */
    public static RewardedAd getRewardAd() {
        return rewardAd;
    }

    /**
     * Entry point for the action button. It forwards all six arguments unchanged, so the
     * three-card threshold and the ad flow live only in synthesizeCards.
     */
    public static void startSynthesis(Context context, Dialog dialog, GiftDetail data, List selectedCards, List usedCards, List materialCards) {
        synthesizeCards(context, dialog, data, selectedCards, usedCards, materialCards);
    }

    /**
     * Returns the value it stores, so the loadRewardedAd call can be wrapped and assigned in one
     * expression.
     */
    public static RewardedAd setRewardAd(RewardedAd rewardAd) {
        SkinSynthesisDialog.rewardAd = rewardAd;
        return SkinSynthesisDialog.rewardAd;
    }

    /**
     * Shared by every dialog opened through this class and by both synthesis paths. A new load
     * replaces it, and callbacks from an older load then read the newer ad.
     */
    public static RewardedAd rewardAd ;

    /**
     * Order matters here: the dialog is shown and an interstitial is requested before the data is
     * checked. If a check fails, the dialog stays on screen with only the close and rule buttons
     * wired, and the slots and action button are left as the layout defines them. objectMap is
     * passed only to DialogManager.createDialog.
     */
    public static void showSynthesisDialog(Context context, Map<String, Object> objectMap, GiftDetail data) {


        // Logs the full GiftDetail as JSON before the null check below, so this runs for every
        // call, including invalid data.
        AdLogger.d(TAG,"data:" + GsonHolder.getInstance().getGson().toJson(data));

        View view  = View.inflate(context, R.layout.dialog_skin_synthesis,null);

        // The dialog reference is captured by every later listener, each of which dismisses it
        // only after checking isShowing().
        Dialog dialog = DialogManager.createDialog(context,objectMap);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(view);
        // setCancelable(false) runs after setCanceledOnTouchOutside(true), so the dialog's
        // cancelable flag ends up false. The back key does not close it, and the close icon is the
        // intended way out.
        dialog.setCancelable(false);

        // The window size is set after setContentView and before show(), stretching the dialog to
        // the full screen width and height.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.show();


        // Requests an interstitial each time the dialog opens, whatever the data holds.
        DialogManager.showInterstitial(context);

        ImageView close = view.findViewById(R.id.iv_close);
        // The dismiss is wrapped in ActivityClickListener, the same wrapper used for the action
        // button and the shared slot handler.
        close.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }));

        ImageView rule = view.findViewById(R.id.iv_rule);
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rule dialog gets a fresh, empty options map on each tap.
                HashMap<String,Object> map = new HashMap<>();
                SkinSynthesisRuleDialog.showRuleDialog(context,map);

                // Every analytics event in this class follows this pattern: build a map only when
                // reporting is enabled, with category, page_name and a button or flow tag.
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("category","button_click");
                    objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                    // The button_name values are the on-screen labels, sent as they stand.
                    objectMap.put("button_name", "玩法说明");
                    AdEventReporter.getInstance().report(objectMap);
                }

            }
        });


        // The flag is hidden by default. It is shown only where at least three cards count toward
        // synthesis: the three-or-more branch below, and the two label updates inside onDatas.
        ImageView ruleflag = view.findViewById(R.id.iv_flag);
        ruleflag.setVisibility(View.GONE);

        // Each check shows a toast and returns early. Because the listeners below are attached
        // only after these checks, invalid data leaves the action button and slots with no
        // handlers.
        if (data == null) {
            ShortToast.show("数据为空");
            return ;
        }

        if (KeyFilter.isEmpty(data.picture)) {
            ToastUtil.show("图片数据为空");
            return ;
        }

        if (KeyFilter.isEmpty(data.name)) {
            ToastUtil.show("名称数据为空");
            return ;
        }

        // After this guard, every later unboxing of cardNumNow in this method and in
        // synthesizeCards relies on it being non-null.
        if (data.cardNumNow == null) {
            ToastUtil.show("数量数据为空");
            return ;
        }

        // Replaces a null list with an empty one, so code that reads syntheticCardList from this
        // GiftDetail gets a list rather than null.
        if (data.syntheticCardList == null) {
            data.syntheticCardList = new ArrayList<>();
        }

        TextView progressView = view.findViewById(R.id.tv_progress);

        SkinSynthesisAddView addview1 = view.findViewById(R.id.add_view_1);
        SkinSynthesisAddView addview2 = view.findViewById(R.id.add_view_2);
        SkinSynthesisAddView addview3 = view.findViewById(R.id.add_view_3);

        RecyclerView recyclerView =  view.findViewById(R.id.rv_cards);


        // selectedCards feeds the horizontal strip and holds one entry per distinct extra card.
        // usedCards holds one entry per copy placed into slots 2 and 3. materialCards is handed to
        // AddSkipFragmentsDialog and is what the totals and request bodies read; nothing in this
        // method adds to it directly.
        List<AppCard > selectedCards = new ArrayList<>();
        List<AppCard> usedCards = new ArrayList<>();
        List<AppCard> materialCards = new ArrayList<>();

        // The adapter keeps this exact list object, so onDatas updates the strip by clearing and
        // adding to selectedCards and then calling notifyDataSetChanged, never by swapping the
        // list.
        Adapter adapter = new Adapter(context, selectedCards);


        // Horizontal and not reversed, so cards appear left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setAdapter(adapter);


        TextView nameView = view.findViewById(R.id.tv_name);

        nameView.setText(data.name);



        TextView totalView = view.findViewById(R.id.tv_total);
        // selectedCards is still empty here, so the label starts at a count of zero.
        totalView.setText(String.format("合计数量：%d", selectedCards.size()));

        TextView actionView = view.findViewById(R.id.tv_action);
        // With no copies of the card, the button sends the user away: it dismisses the dialog and
        // asks the MainActivity singleton to select the tab titled 抽奖. Otherwise it delegates to
        // startSynthesis, which applies its own threshold.
        actionView.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (data.cardNumNow.intValue() == 0 ) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    ToastUtil.show("请至少获得一张该皮肤碎片");

                    MainActivity.getInstance().selectTabByTitle("抽奖");

                    return ;
                }

                startSynthesis(context, dialog, data, selectedCards, usedCards, materialCards);

            }
        }));

        // The list was created just above and nothing has been added yet, so at open time this
        // takes the GONE branch and the total stays hidden.
        if (selectedCards.size() >= 3) {
            totalView.setVisibility(View.VISIBLE);
        } else {
            totalView.setVisibility(View.GONE);
        }

        // This repeats the null guard above, which has already returned when cardNumNow is
        // null.
        if (data.cardNumNow == null) {
            data.cardNumNow = 0;
        }

        AdLogger.d(TAG,"cardNumNow :" + data.cardNumNow);


        // Lays out the three slots from the owned count. Base progress is 0 for zero or one copy,
        // 50 for two and 100 for three or more. Free slots get a hidden border, a hidden quality
        // badge and a tip. A negative count matches no branch and leaves the layout defaults in
        // place.
        if (data.cardNumNow.intValue() == 0) {

            // The zero-copy case is the only one that binds with true and sets a white title; it
            // still shows the card in slot 1 so the user sees the target.
            addview1.bindGift(data,true);
            addview1.setTitleWhite(data);

            progressView.setText("0 %");

            addview2.hideBorder();
            addview2.hideQualityView();

            addview3.hideBorder();
            addview3.hideQualityView();

            addview2.showTip();
            addview3.showTip();

        } else if (data.cardNumNow.intValue() == 1) {

            // One copy fills slot 1 only, so slots 2 and 3 get placeholder images and tips, and
            // progress shows 0 %.
            progressView.setText("0 %");

            addview1.bindGift(data,false);
            addview2.hideBorder();
            addview2.hideQualityView();
            addview2.setPlaceholderImage();
            addview2.showTip();


            addview3.hideBorder();
            addview3.hideQualityView();
            addview3.setPlaceholderImage();
            addview3.showTip();

        } else if (data.cardNumNow.intValue() == 2) {

            // Two copies fill slots 1 and 2, leaving slot 3 empty with a tip, and progress shows
            // 50 %.
            progressView.setText("50 %");

            addview1.bindGift(data,false);
            addview2.bindGift(data,false);
            addview3.hideBorder();
            addview3.hideQualityView();
            addview3.showTip();

        } else if (data.cardNumNow.intValue() >= 3) {

            // With three or more copies every slot is bound, the action label switches to the
            // synthesize text, and the flag appears. Slot 3 keeps its tip, unlike slots 1 and 2.
            progressView.setText("100 %");

            addview1.bindGift(data,false);
            addview2.bindGift(data,false);
            addview3.bindGift(data,false);
            addview1.hideTip();
            addview2.hideTip();
            addview3.showTip();

            actionView.setText("合成");

            ruleflag.setVisibility(View.VISIBLE);
        }


        // Slot 1 acts as a direct synthesize button, but only when the owned count is exactly 3.
        // Any other count, including 4 or more, makes the tap do nothing.
        addview1.setListener(new SkinSynthesisAddView.Listener() {
            @Override
            public void onClick() {

                if (data.cardNumNow.intValue() == 3) {


                    // Ad-free mode: synthesize directly without a rewarded video
                    if (AppConfig.adFree) {

                        // The request is sent off the main thread because
                        // AccountManager.synthesizeCard returns its Resource synchronously.
                        ThreadHelper.getInstance().runOnBackground(new Runnable() {
                            @Override
                            public void run() {

                                JSONArray array = new JSONArray();

                                try {
                                    // Caps the target card's own quantity at 3. For example,
                                    // cardNumNow 5 sends num 3, while cardNumNow 3 sends num 3
                                    // unchanged.
                                    int num = data.cardNumNow;
                                    if (num > 3) {
                                        num = 3;
                                    }

                                    // The first element of the request array is always the target
                                    // card, keyed by data.id.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("cardId",data.id);
                                    jsonObject.put("num",num);
                                    array.put(jsonObject);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }


                                // Then one element is added per materialCards entry with its own
                                // count. Each element has its own try block, so a failing entry is
                                // skipped and the rest are still sent.
                                for (AppCard  card : materialCards) {

                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("cardId",card.cardId);
                                        jsonObject.put("num",card.cardNumNow);
                                        array.put(jsonObject);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }

                                }



                                // fun_api_start is reported just before the network call, on the
                                // background thread.
                                if (AdEventReporter.getInstance().isEnabled()) {
                                    Map<String, Object> objectMap = new HashMap<>();
                                    objectMap.put("category","button_click");
                                    objectMap.put("button_name", "合成");
                                    objectMap.put("flow_status", "fun_api_start");
                                    objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                                    AdEventReporter.getInstance().report(objectMap);
                                }


                                // The target id is sent both as the path-like first argument (as a
                                // string) and inside the array.
                                Resource<GiftDetail> resource = AccountManager.getInstance().synthesizeCard(data.id.toString(), array);

                                ApiError apiError = resource.getError();

                                // On an API error the method shows the server message, reports
                                // fun_api_fail and returns. The dialog stays open and nothing is
                                // posted to the main thread.
                                if (apiError != null) {
                                    ToastUtil.show(apiError.getMessage());


                                    if (AdEventReporter.getInstance().isEnabled()) {
                                        Map<String, Object> objectMap = new HashMap<>();
                                        objectMap.put("category","button_click");
                                        objectMap.put("button_name", "合成");
                                        objectMap.put("flow_status", "fun_api_fail");
                                        objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                                        AdEventReporter.getInstance().report(objectMap);
                                    }

                                    return ;
                                }

                                // The returned GiftDetail supplies the card_name for analytics and
                                // the flowId handed to the progress dialog.
                                GiftDetail giftDetail = resource.getData();


                                if (AdEventReporter.getInstance().isEnabled()) {
                                    Map<String, Object> objectMap = new HashMap<>();
                                    objectMap.put("category","button_click");
                                    objectMap.put("button_name", "合成");
                                    objectMap.put("flow_status", "fun_api_end");
                                    objectMap.put("card_name", giftDetail.name);
                                    objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());

                                    AdEventReporter.getInstance().report(objectMap);
                                }

                                // UI work is posted back to the main thread. It opens the progress
                                // dialog with the flowId before dismissing this one, so one of the
                                // two stays on screen.
                                ThreadHelper.getInstance().runOnMain(new Runnable() {
                                    @Override
                                    public void run() {

                                        ToastUtil.show("操作成功");

                                        HashMap<String,Object> hashMap = new HashMap<>();
                                        SkinSynthesisIngDialog.show(context,hashMap,giftDetail.flowId);

                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                    }
                                });

                            }
                        });


                        // Skips the rewarded-video flow entirely in ad-free mode.
                        return ;
                    }

                    // The load result is stored through setRewardAd, and every callback below
                    // reads the ad again through getRewardAd(). They therefore act on whatever ad
                    // is stored at callback time.
                    setRewardAd(AdManager.getInstance().loadRewardedAd(context,
                            ConfigManager.getInstance().getAdConfig(AdType.REWARDED_VIDEO,"合成卡片"),
                            new AdCallback() {


                                // Reports ad_end whether or not the video was watched to the end,
                                // then lets isRewarded() decide between sending the request and
                                // showing a toast.
                                @Override
                                public void onClose() {


                                    if (AdEventReporter.getInstance().isEnabled()) {
                                        Map<String, Object> objectMap = new HashMap<>();
                                        objectMap.put("category","button_click");
                                        objectMap.put("button_name", "合成");
                                        objectMap.put("flow_status", "ad_end");
                                        objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                                        AdEventReporter.getInstance().report(objectMap);
                                    }



                                    // This branch builds and sends the same request as the ad-free
                                    // branch: target card capped at 3, then one element per
                                    // material card, with identical success and failure handling.
                                    if (getRewardAd().isRewarded()) {

                                        ThreadHelper.getInstance().runOnBackground(new Runnable() {
                                            @Override
                                            public void run() {




                                                JSONArray array = new JSONArray();

                                                try {
                                                    int num = data.cardNumNow;
                                                    if (num > 3) {
                                                        num = 3;
                                                    }

                                                    JSONObject jsonObject = new JSONObject();
                                                    jsonObject.put("cardId",data.id);
                                                    jsonObject.put("num",num);
                                                    array.put(jsonObject);
                                                } catch (Exception exception) {
                                                    exception.printStackTrace();
                                                }


                                                for (AppCard  card : materialCards) {

                                                    try {
                                                        JSONObject jsonObject = new JSONObject();
                                                        jsonObject.put("cardId",card.cardId);
                                                        jsonObject.put("num",card.cardNumNow);
                                                        array.put(jsonObject);
                                                    } catch (Exception exception) {
                                                        exception.printStackTrace();
                                                    }

                                                }


                                                if (AdEventReporter.getInstance().isEnabled()) {
                                                    Map<String, Object> objectMap = new HashMap<>();
                                                    objectMap.put("category","button_click");
                                                    objectMap.put("button_name", "合成");
                                                    objectMap.put("flow_status", "fun_api_start");
                                                    objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                                                    AdEventReporter.getInstance().report(objectMap);
                                                }


                                                Resource<GiftDetail> resource = AccountManager.getInstance().synthesizeCard(data.id.toString(), array);

                                                ApiError apiError = resource.getError();

                                                if (apiError != null) {
                                                    ToastUtil.show(apiError.getMessage());


                                                    if (AdEventReporter.getInstance().isEnabled()) {
                                                        Map<String, Object> objectMap = new HashMap<>();
                                                        objectMap.put("category","button_click");
                                                        objectMap.put("button_name", "合成");
                                                        objectMap.put("flow_status", "fun_api_fail");
                                                        objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                                                        AdEventReporter.getInstance().report(objectMap);
                                                    }
                                                    return ;
                                                }

                                                GiftDetail giftDetail = resource.getData();




                                                if (AdEventReporter.getInstance().isEnabled()) {
                                                    Map<String, Object> objectMap = new HashMap<>();
                                                    objectMap.put("category","button_click");
                                                    objectMap.put("button_name", "合成");
                                                    objectMap.put("flow_status", "fun_api_end");
                                                    objectMap.put("card_name", giftDetail.name);
                                                    objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());

                                                    AdEventReporter.getInstance().report(objectMap);
                                                }


                                                // Unlike the ad-free path, no success toast is shown
                                                // here before the progress dialog opens.
                                                ThreadHelper.getInstance().runOnMain(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        HashMap<String,Object> hashMap = new HashMap<>();
                                                        SkinSynthesisIngDialog.show(context,hashMap,giftDetail.flowId);

                                                        if (dialog != null && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                });
                                            }
                                        });




                                    } else {
                                        // A closed but unrewarded video only shows a toast; the
                                        // dialog stays open so the user can try again.
                                        ToastUtil.show("看完视频才可领取奖励～");

                                    }

                                }

                                // Called when an ad that was not ready finishes loading. It
                                // dismisses the loading overlay, tags the ad with a target and the
                                // card id through extras, and shows it at once.
                                @Override
                                public void onLoaded() {


                                    ToastUtil.show("看完视频，即可领取皮肤奖励");

                                    LoadingUtils.getInstance().dismiss();


                                    Map<String,Object> extras = new HashMap<>();
                                    extras.put("target","合成卡片");
                                    extras.put("card_id",data.id);
                                    getRewardAd().setExtras(extras);

                                    getRewardAd().show(context);




                                }

                                // On load failure it shows a toast, dismisses the overlay and
                                // reports ad_fail; no synthesis is attempted.
                                @Override
                                public void onLoadFailed() {

                                    ToastUtil.show("广告加载失败");
                                    LoadingUtils.getInstance().dismiss();

                                    if (AdEventReporter.getInstance().isEnabled()) {
                                        Map<String, Object> objectMap = new HashMap<>();
                                        objectMap.put("category","button_click");
                                        objectMap.put("button_name", "合成");
                                        objectMap.put("flow_status", "ad_fail");
                                        objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                                        AdEventReporter.getInstance().report(objectMap);
                                    }


                                }
                            }));



                    // ad_start is reported right after the load call returns, before the code
                    // knows whether the ad can be shown.
                    if (AdEventReporter.getInstance().isEnabled()) {
                        Map<String, Object> objectMap = new HashMap<>();
                        objectMap.put("category","button_click");
                        objectMap.put("button_name", "合成");
                        objectMap.put("flow_status", "ad_start");
                        objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                        AdEventReporter.getInstance().report(objectMap);
                    }


                    // If the ad is ready right away it is shown here with the same extras that
                    // onLoaded sets. If it is not ready, nothing happens here and onLoaded shows
                    // it later. A null result counts as a load failure.
                    if (getRewardAd() != null) {
                        if (getRewardAd().isReady()) {


                            ToastUtil.show("看完视频，即可领取皮肤奖励");

                            Map<String,Object> extras = new HashMap<>();
                            extras.put("target","合成卡片");
                            extras.put("card_id",data.id);
                            getRewardAd().setExtras(extras);

                            getRewardAd().show(context);


                        }
                    } else {

                        ToastUtil.show("广告加载失败");

                        if (AdEventReporter.getInstance().isEnabled()) {
                            Map<String, Object> objectMap = new HashMap<>();
                            objectMap.put("category","button_click");
                            objectMap.put("button_name", "合成");
                            objectMap.put("flow_status", "ad_fail");
                            objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                            AdEventReporter.getInstance().report(objectMap);
                        }

                    }

                }
            }
        });

        // Shared, debounced click handler for the two material slots
        ActivityClickListener addClickListener = new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Slots 2 and 3 share this handler. With zero owned copies it sends the user to
                // the 抽奖 tab as the action button does; otherwise it opens the picker with the
                // target card and the shared materialCards list.
                if (data.cardNumNow.intValue() == 0 ) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    ToastUtil.show("请至少获得一张该皮肤碎片");

                    MainActivity.getInstance().selectTabByTitle("抽奖");
                } else {
                    HashMap<String,Object> hashMap = new HashMap<>();
                    AddSkipFragmentsDialog.show(context, data, materialCards, new AddSkipFragmentsDialog.Listener() {
                        // The picker reports nothing to choose from; the dialog closes and the
                        // user is sent to the same tab as in the zero-copy case.
                        @Override
                        public void onEmpty() {

                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            ShortToast.show("请至少获得一张该皮肤碎片");

                            MainActivity.getInstance().selectTabByTitle("抽奖");
                        }

                        // Rebuilds the whole selection state from the cards chosen in the picker.
                        // It clears selectedCards and usedCards, resets any empty slots, refills
                        // slots 2 and 3 copy by copy, puts further cards into the strip, and then
                        // recomputes the total, progress and action label.
                        @Override
                        public void onDatas(List<AppCard> datas) {

                            AdLogger.d(TAG,"onDatas giftDetail : \n" + GsonHolder.getInstance().getGson().toJson(data));
                            AdLogger.d(TAG,"onDatas rs : \n" + GsonHolder.getInstance().getGson().toJson(datas));

                            // Both lists are rebuilt from scratch, so running the picker again
                            // never stacks up entries from an earlier pick.
                            selectedCards.clear();
                            usedCards.clear();


                                // Free slots are reset to placeholders before rebinding, so a card
                                // removed in the picker does not stay visible in its old slot.
                                if (data.cardNumNow.intValue() == 1) {
                                    addview2.setPlaceholderImage();
                                    addview3.setPlaceholderImage();

                                } else  if (data.cardNumNow.intValue() == 2) {
                                    addview3.setPlaceholderImage();
                                }

                            // The label is decided from the owned count plus every material card's
                            // count. For example, owning 1 with material entries of 1 and 1 gives
                            // 3, which shows the synthesize text and the flag.
                            int cardSize = data.cardNumNow;

                            for (AppCard card : materialCards) {
                                cardSize += card.cardNumNow.intValue();
                            }

                            if (cardSize >= 3) {
                                actionView.setText("合成");
                                ruleflag.setVisibility(View.VISIBLE);
                            } else {
                                actionView.setText("去获取");
                                ruleflag.setVisibility(View.GONE);
                            }


                            // An empty pick clears slots 2 and 3 back to their empty look, shows a
                            // total of 0, sets progress from the owned count alone, and returns
                            // before the slot-filling code.
                            if (datas.size() == 0) {

                                addview2.showTip();
                                addview3.showTip();

                                addview2.setPlaceholderImage();
                                addview3.setPlaceholderImage();


                                addview2.hideBorder();
                                addview3.hideBorder();


                                addview2.hideQualityView();
                                addview3.hideQualityView();

                                int count = 0;

                                totalView.setText(String.format("合计数量：%d", count));

                                int progress = 0;

                                // Base progress in the empty case: one copy gives 0%, two give
                                // 50%, three or more give 100%, and zero keeps the initial 0.
                                if (data.cardNumNow.intValue() == 1) {
                                    progress = 0;
                                } else if (data.cardNumNow.intValue() == 2) {
                                    progress = 50;
                                } else if (data.cardNumNow.intValue() >= 3) {
                                    progress = 100;
                                }

                                if(selectedCards.size() > 0) {

                                    count = usedCards.size();

                                    for (AppCard card : selectedCards) {
                                        count += card.cardNumNow;
                                    }

                                    progress += count * 5;
                                }

                                progressView.setText(progress + "%");

                                adapter.notifyDataSetChanged();


                                if (data.cardNumNow.intValue() == 1) {
                                    addview2.setPlaceholderImage();
                                    addview3.setPlaceholderImage();
                                } else  if (data.cardNumNow.intValue() == 2) {
                                    addview3.setPlaceholderImage();
                                }

                                return ;
                            }

                            // With one owned copy, two slots are free. Each chosen card is
                            // expanded into its individual copies: the first copy fills slot 2,
                            // the second fills slot 3, and any later copy adds its card to the
                            // strip once per cardId. For example, picks A×2 and B×1 put A in both
                            // slots and add B to the strip.
                            if (data.cardNumNow.intValue() == 1) {
                                int i = 0;




                                AdLogger.d(TAG,"datas:" + GsonHolder.getInstance().getGson().toJson(selectedCards));

                                for (AppCard appCard : datas) {
                                    // Loops cardNumNow times for each card, so a card with a count
                                    // of 0 adds nothing and does not advance the slot counter.
                                    for (int j = 0;j <appCard.cardNumNow;j++) {
                                        i ++;

                                        if (i == 1) {
                                            addview2.bindCard(appCard,false);
                                            addview2.showBorder();
                                            addview2.showQualityView();
                                            // usedCards gets one entry per copy placed in a slot,
                                            // so synthesizeCards counts two here when both free
                                            // slots are filled.
                                            usedCards.add(appCard);
                                        } else if (i == 2) {
                                            addview3.bindCard(appCard,false);
                                            addview3.showBorder();
                                            addview3.showQualityView();

                                            usedCards.add(appCard);
                                        } else {

                                            AdLogger.d(TAG,"datas:" + GsonHolder.getInstance().getGson().toJson(selectedCards));

                                            boolean found = false;

                                            // Matches on the unboxed cardId, so two AppCard
                                            // objects with the same id count as one entry in the
                                            // strip.
                                            for (AppCard card : selectedCards) {

                                                if (appCard.cardId.intValue() == card.cardId.intValue()) {
                                                    found = true;
                                                    break;
                                                }
                                            }

                                            if (!found) {

                                                AdLogger.d(TAG,appCard.cardId + "不存在，添加");

                                                selectedCards.add(appCard);
                                            } else {

                                                AdLogger.d(TAG,appCard.cardId + "已经存在");
                                            }

                                        }

                                    }
                                }

                            } else if (data.cardNumNow.intValue() == 2) {
                                // With two owned copies, only slot 3 is free. The first chosen
                                // copy goes there, and every later copy adds its card to the strip
                                // once per cardId.
                                int i = 0;

                                for (AppCard appCard : datas) {
                                    for (int j = 0;j <appCard.cardNumNow;j++) {
                                        i ++;

                                        if (i == 1) {
                                            addview3.bindCard(appCard,false);
                                            addview3.showBorder();
                                            addview3.showQualityView();

                                            usedCards.add(appCard);
                                        } else {
                                            boolean found = false;

                                            for (AppCard card : selectedCards) {

                                                if (appCard.cardId.intValue() == card.cardId.intValue()) {
                                                    found = true;
                                                    break;
                                                }
                                            }

                                            if (!found) {
                                                selectedCards.add(appCard);
                                            }
                                        }
                                    }
                                }
                            } else  {

                                // Any other owned count leaves no free slot in this scheme; zero
                                // is already turned away before the picker opens. Every chosen
                                // card is appended to the strip as it is, with no cardId check.
                                for (AppCard appCard : datas) {
                                        selectedCards.add(appCard);
                                }
                            }

                            // The total counts the owned copies plus every materialCards entry,
                            // not the freshly chosen datas list. For example, owning 1 with
                            // material counts 2 and 1 gives 4.
                            int count = data.cardNumNow;

                            for (AppCard card : materialCards) {
                                count += card.cardNumNow.intValue();
                            }


                            totalView.setText(String.format("合计数量：%d", count));



                            // A zero total hides both the label and the strip; any positive total
                            // shows both.
                            if (count == 0) {
                                totalView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                totalView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                            adapter.notifyDataSetChanged();


                            // Base progress follows the same steps as the initial layout: 0 for
                            // zero or one copy, 50 for two, 100 for three or more.
                            int progress;

                            if (data.cardNumNow.intValue() == 1) {
                                progress = 0;
                            } else if (data.cardNumNow.intValue() == 2) {
                                progress = 50;
                            } else if (data.cardNumNow.intValue() >= 3) {
                                progress = 100;
                            } else {
                                progress = 0;
                            }

                            // Each added material card adds 5 % on top of the base progress
                            progress += (count - data.cardNumNow) * 5;

                            // For example, owning 2 with a total of 4 gives 50 + 2 × 5 = 60%.
                            // Owning 1 with a total of 3 gives 0 + 10 = 10%.
                            progressView.setText(progress + "%");

                            // Uses the same three-card threshold as the earlier label check in
                            // this callback, now on the recomputed total.
                            if (count >= 3) {
                                actionView.setText("合成");
                                ruleflag.setVisibility(View.VISIBLE);
                            } else {
                                actionView.setText("去获取");
                                ruleflag.setVisibility(View.GONE);
                            }
                        }
                    }, hashMap);

                }

            }
        });

        // Slots 2 and 3 both forward to the shared handler, passing themselves as the clicked
        // view. Slot 1 keeps its own synthesize listener set above.
        addview2.setListener(new SkinSynthesisAddView.Listener() {
            @Override
            public void onClick() {
                addClickListener.onClick(addview2);
            }
        });
        addview3.setListener(new SkinSynthesisAddView.Listener() {
            @Override
            public void onClick() {
                addClickListener.onClick(addview3);
            }
        });

    }






    /**
     * Shows one image per card in the list it was given. It uses the raw RecyclerView.Adapter type
     * and a single view type, so every holder it receives is one this adapter created.
     */
    public static class  Adapter extends RecyclerView.Adapter {

        public Context context;
        /**
         * This is the same list object the dialog edits. Its size and contents at bind time decide
         * what the strip shows.
         */
        public List<AppCard> cards;

        public Adapter(Context context, List<AppCard> cards) {
            this.context = context;
            this.cards = cards;
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder only ever returns this class's ViewHolder.
            ImageView imageView = ViewHolder.getImageView((ViewHolder) holder);

            AppCard card = cards.get(position);


            // Loads the card picture by its picture value into the recycled ImageView, replacing
            // whatever image the view showed for an earlier position.
            ImageLoader.load(imageView,card.picture);


        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against the parent for layout params without attaching, as RecyclerView
            // requires for item views.
            return new ViewHolder( LayoutInflater.from(context).inflate(R.layout.item_skin_synthesis_card,parent,false));
        }
    }

    /**
     * Looks up the card image view once per item view, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_card);
        }

        /**
         * Static accessor used by the adapter; it returns the view cached in the constructor.
         */
        public static ImageView getImageView(ViewHolder holder) {
            return holder.imageView;
        }
    }

    /**
     * Decides whether synthesis may start by adding the owned copies to the copies placed in
     * slots. For example, owning 1 with 2 in usedCards gives 3 and proceeds, while owning 2 with
     * none placed falls through to the redirect branch. The request body lists materialCards
     * rather than usedCards.
     */
    public static void synthesizeCards(Context context, Dialog dialog,  GiftDetail data, List<AppCard > selectedCards, List<AppCard> usedCards, List<AppCard> materialCards) {




        // Unboxing cardNumNow relies on showSynthesisDialog having returned early for a null count
        // before wiring the button that leads here.
        if (data.cardNumNow + usedCards.size() >= 3) {


            // Ad-free mode: synthesize directly without a rewarded video
            if (AppConfig.adFree) {

                // The ad-free path sends the request straight away on a background thread. Unlike
                // the slot 1 path, it reports no fun_api events.
                ThreadHelper.getInstance().runOnBackground(new Runnable() {
                    @Override
                    public void run() {


                            JSONArray array = new JSONArray();

                            try {
                                // Same cap as the slot 1 path: the target card's quantity goes out
                                // as at most 3.
                                int num = data.cardNumNow;
                                if (num > 3) {
                                    num = 3;
                                }

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("cardId",data.id);
                                jsonObject.put("num",num);
                                array.put(jsonObject);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }


                            for (AppCard  card : materialCards) {

                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("cardId",card.cardId);
                                    jsonObject.put("num",card.cardNumNow);
                                    array.put(jsonObject);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }

                            }



                            // Blocking call; an error shows a short toast and returns, leaving the
                            // dialog open.
                            Resource<GiftDetail> resource = AccountManager.getInstance().synthesizeCard(data.id.toString(), array);

                            ApiError apiError = resource.getError();

                            if (apiError != null) {
                                ShortToast.show(apiError.getMessage());

                                return ;
                            }

                            GiftDetail giftDetail = resource.getData();

                            // On success the progress dialog opens with the returned flowId, then
                            // this dialog is dismissed.
                            ThreadHelper.getInstance().runOnMain(new Runnable() {
                                @Override
                                public void run() {

                                    ShortToast.show("操作成功");

                                    HashMap<String,Object> hashMap = new HashMap<>();
                                    SkinSynthesisIngDialog.show(context,hashMap,giftDetail.flowId);

                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                }
                            });

                    }
                });






                return;
            }


                // The load result is assigned straight to the shared field. The callbacks read the
                // field when they fire, so a later load replaces the ad they query.
                rewardAd = AdManager.getInstance().loadRewardedAd(context, ConfigManager.getInstance().getAdConfig(AdType.REWARDED_VIDEO, "合成卡片"),
                        new AdCallback() {


                            @Override
                            public void onClose() {

                                AdLogger.d(TAG,"onClose");

                                if (AdEventReporter.getInstance().isEnabled()) {
                                    Map<String, Object> objectMap = new HashMap<>();
                                    objectMap.put("category", "button_click");
                                    objectMap.put("button_name", "合成");
                                    objectMap.put("flow_status", "ad_end");
                                    objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                                    AdEventReporter.getInstance().report(objectMap);
                                }


                                // fun_api_start is reported here on the calling thread, before the
                                // background work starts. In the slot 1 path it is reported inside
                                // the background task.
                                if (rewardAd.isRewarded()) {
                                    AdLogger.d(TAG,"isReward");



                                    if (AdEventReporter.getInstance().isEnabled()) {
                                        Map<String, Object> objectMap = new HashMap<>();
                                        objectMap.put("category", "button_click");
                                        objectMap.put("button_name", "合成");
                                        objectMap.put("flow_status", "fun_api_start");
                                        objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                                        AdEventReporter.getInstance().report(objectMap);
                                    }

                                    // Builds the same request as the ad-free branch: the target
                                    // card capped at 3, followed by every material card with its
                                    // own count.
                                    ThreadHelper.getInstance().runOnBackground(new Runnable() {
                                        @Override
                                        public void run() {


                                            JSONArray array = new JSONArray();

                                            try {
                                                int num = data.cardNumNow;
                                                if (num > 3) {
                                                    num = 3;
                                                }

                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("cardId",data.id);
                                                jsonObject.put("num",num);
                                                array.put(jsonObject);
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                            }


                                            for (AppCard  card : materialCards) {

                                                try {
                                                    JSONObject jsonObject = new JSONObject();
                                                    jsonObject.put("cardId",card.cardId);
                                                    jsonObject.put("num",card.cardNumNow);
                                                    array.put(jsonObject);
                                                } catch (Exception exception) {
                                                    exception.printStackTrace();
                                                }

                                            }


                                            Resource<GiftDetail> resource = AccountManager.getInstance().synthesizeCard(data.id.toString(), array);

                                            ApiError apiError = resource.getError();

                                            if (apiError != null) {
                                                ShortToast.show(apiError.getMessage());


                                                if (AdEventReporter.getInstance().isEnabled()) {
                                                    Map<String, Object> objectMap = new HashMap<>();
                                                    objectMap.put("category", "button_click");
                                                    objectMap.put("button_name", "合成");
                                                    objectMap.put("flow_status", "fun_api_fail");
                                                    objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                                                    AdEventReporter.getInstance().report(objectMap);
                                                }

                                                return;
                                            }

                                            GiftDetail giftDetail = resource.getData();


                                            if (AdEventReporter.getInstance().isEnabled()) {
                                                Map<String, Object> objectMap = new HashMap<>();
                                                objectMap.put("category", "button_click");
                                                objectMap.put("button_name", "合成");
                                                objectMap.put("flow_status", "fun_api_end");
                                                objectMap.put("card_name", giftDetail.name);
                                                objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());

                                                AdEventReporter.getInstance().report(objectMap);
                                            }

                                            ThreadHelper.getInstance().runOnMain(new Runnable() {
                                                @Override
                                                public void run() {

                                                    ShortToast.show("操作成功");

                                                    HashMap<String, Object> hashMap = new HashMap<>();
                                                    SkinSynthesisIngDialog.show(context, hashMap, giftDetail.flowId);

                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }

                                                }
                                            });


                                        }
                                    });


                                } else {
                                    // An unrewarded close shows a toast only; the dialog remains
                                    // so the user can tap again.
                                    ShortToast.show("看完视频才可领取奖励～");

                                }



                            }

                            // Clears the loading overlay shown when the ad was not ready, attaches
                            // the target and card id extras, shows the ad, plays a sound and then
                            // shows a hint toast.
                            @Override
                            public void onLoaded() {


                                LoadingUtils.getInstance().dismiss();


                                Map<String,Object> extras = new HashMap<>();
                                extras.put("target","合成卡片");
                                extras.put("card_id",data.id);
                                rewardAd.setExtras(extras);

                                rewardAd.show(context);



                                SoundManager.getInstance().play();

                                ShortToast.show("看完视频即可领取皮肤奖励");


                            }

                            // On this path a load failure only shows a toast and clears the
                            // overlay; no analytics event is sent.
                            @Override
                            public void onLoadFailed() {

                                ShortToast.show("广告加载失败");
                                LoadingUtils.getInstance().dismiss();


                            }
                        });


        // Reported once per tap after the load call, whether or not the ad ends up being shown.
        if (AdEventReporter.getInstance().isEnabled()) {
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("category", "button_click");
            objectMap.put("button_name", "合成");
            objectMap.put("flow_status", "ad_start");
            objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
            AdEventReporter.getInstance().report(objectMap);
        }






        // A ready ad is shown at once with its extras. A loaded but not ready ad shows the loading
        // overlay and waits for onLoaded or onLoadFailed to dismiss it. A null ad is reported as a
        // failure.
        if (rewardAd != null) {
            if (rewardAd.isReady()) {


                Map<String,Object> extras = new HashMap<>();
                extras.put("target","合成卡片");
                extras.put("card_id",data.id);
                rewardAd.setExtras(extras);

                rewardAd.show(context);


                ShortToast.show("看完视频即可领取皮肤奖励");
            } else {

                // 加载
                LoadingUtils.getInstance().show(context);

            }
        } else {

            ShortToast.show("广告加载失败");

            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> objectMap = new HashMap<>();
                objectMap.put("category", "button_click");
                // This failure event is tagged with the 去获取 button label rather than the
                // synthesize label used by ad_start.
                objectMap.put("button_name", "去获取");
                objectMap.put("flow_status", "ad_fail");
                objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                AdEventReporter.getInstance().report(objectMap);
            }

        }

        } else {

            // Below the threshold the dialog closes, a toast explains that three cards are needed,
            // the 抽奖 tab is selected, and a click on the 去获取 button is reported with no
            // flow_status.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            ShortToast.show("至少有三张卡片才能合成");
            MainActivity.getInstance().selectTabByTitle("抽奖");


            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> objectMap = new HashMap<>();
                objectMap.put("category","button_click");
                objectMap.put("button_name", "去获取");
                objectMap.put("page_name", SkinSynthesisDialog.class.getCanonicalName());
                AdEventReporter.getInstance().report(objectMap);
            }



        }

    }
}
