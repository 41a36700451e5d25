/*
 * Shows a full-screen dialog where the user picks one card from a three-column grid and claims it.
 * Two switchMap chains supply the content: posting to the type query loads card types in the
 * background and adds one tab per type, and posting a tab position to the card query loads cards
 * for the pack type into a shared list that the Adapter draws. When mode is not 0, tapping a card
 * flags it as the only selected one. The claim buttons read that flag, dismiss the dialog and
 * fetch the card, then open CongratulationsDialog, whose confirm step loads gift details and opens
 * SkinSynthesisDialog.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.my.app.R;
import com.my.app.bean.AppCardListResult;
import com.my.app.bean.CardType;
import com.my.app.bean.GiftDetail;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.card_holder.CardHolderActivity;
import com.my.app.ui.dialog.skin_synthesis.SkinSynthesisDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.ApiError;
import unnamed.ImageLoader;
import unnamed.Resource;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;

public class OptionalCardPackDialog {

    /**
     * Builds, shows and wires the dialog in one call. It must run on the main thread because it
     * inflates views and calls dialog.show(). packType is captured by the card-list request, mode
     * is handed to the Adapter, and params goes to DialogManager.createDialog.
     */
    public static void show(Context context, int packType, int mode, Map<String, Object> params) {
        final View view = View.inflate(context, R.layout.oO0O0o, null);
        final Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // setCancelable(false) runs after setCanceledOnTouchOutside(true), so it is the setting
        // left in force. The close button is the path that dismisses the dialog.
        dialog.setCancelable(false);
        // The window attributes are changed after setContentView, and both sizes are set to
        // MATCH_PARENT so the dialog covers the whole screen.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        DialogManager.showInterstitial(context);

        ImageView closeButton = view.findViewById(R.id.oo);
        closeButton.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is a final local and is never null here; isShowing keeps a second tap
                // from dismissing a dialog that is already closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The click event is sent only while AdEventReporter is enabled. It carries a
                // category, the button label and this class's canonical name as the page name.
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("category", "button_click");
                    data.put("button_name", "关闭");
                    data.put("page_name", OptionalCardPackDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().reportEvent(data);
                }
            }
        }));

        // Each value posted here, including the null used for Void, makes switchMap call apply and
        // swap in a new source. That source starts its fetch in onActive, which runs when the
        // forever observer below attaches. postValue then hands the result back to the main
        // thread.
        MutableLiveData<Void> cardTypeQueryLiveData = new MutableLiveData<>();
        LiveData<Resource<List<CardType>>> resultCardTypeLiveData = Transformations.switchMap(cardTypeQueryLiveData,
                new Function<Void, LiveData<Resource<List<CardType>>>>() {
                    @Override
                    public LiveData<Resource<List<CardType>>> apply(Void input) {
                        return new LiveData<Resource<List<CardType>>>() {
                            @Override
                            protected void onActive() {
                                ThreadHelper.getInstance().runOnBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        Resource<List<CardType>> result = AccountManager.getInstance().getCardTypes();
                                        postValue(result);
                                    }
                                });
                            }
                        };
                    }
                });
        // On success, one tab is appended per CardType, and its custom view shows the type name.
        // getTabAt(i) finds the tab just added because tabs are appended in order to a layout that
        // starts empty. On error no tabs are added.
        final TabLayout tabLayout = view.findViewById(R.id.OoO0o〇O〇);
        resultCardTypeLiveData.observeForever(new Observer<Resource<List<CardType>>>() {
            @Override
            public void onChanged(Resource<List<CardType>> resource) {
                if (resource.getError() == null) {
                    List<CardType> cardTypes = resource.getData();
                    for (int i = 0; i < cardTypes.size(); i++) {
                        CardType cardType = cardTypes.get(i);
                        // Adding the first tab to an empty TabLayout selects it. That runs the
                        // selected listener registered further down, which posts position 0 to the
                        // card query.
                        tabLayout.addTab(tabLayout.newTab());
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        View inflateView = View.inflate(context, R.layout.o0o8o, null);
                        TextView typeName = inflateView.findViewById(R.id.〇8oO);
                        typeName.setText(cardType.cardType);
                        tab.setCustomView(inflateView);
                    }
                }
            }
        });


        // The Integer posted here is passed as the card type id to getAppCardList, together with
        // the captured packType and the fixed arguments 1 and 10. A new posted value replaces the
        // previous source through switchMap.
        MutableLiveData<Integer> cardQueryLiveData = new MutableLiveData<>();
        LiveData<Resource<AppCardListResult>> resultCardListLiveData = Transformations.switchMap(cardQueryLiveData,
                new Function<Integer, LiveData<Resource<AppCardListResult>>>() {
                    @Override
                    public LiveData<Resource<AppCardListResult>> apply(Integer cardTypeId) {
                        return new LiveData<Resource<AppCardListResult>>() {
                            @Override
                            protected void onActive() {
                                ThreadHelper.getInstance().runOnBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        Resource<AppCardListResult> result = AccountManager.getInstance().getAppCardList(packType, cardTypeId, 1, 10);
                                        postValue(result);
                                    }
                                });
                            }
                        };
                    }
                });

        // The adapter, the list observer and the claim listener all hold this one list. It is
        // always refilled in place so the adapter's reference stays valid.
        final List<AppCard> cards = new ArrayList<>();
        final Adapter adapter = new Adapter(context, cards);
        adapter.setMode(mode);
        RecyclerView recyclerView = view.findViewById(R.id.〇8〇O08〇〇0);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        resultCardListLiveData.observeForever(new Observer<Resource<AppCardListResult>>() {
            @Override
            public void onChanged(Resource<AppCardListResult> resource) {
                // An error empties the grid instead of leaving the previous tab's cards visible.
                if (resource.getError() != null) {
                    cards.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    AppCardListResult listResult = resource.getData();
                    List<AppCard> resultCards = listResult.list;
                    // Clearing before addAll replaces the old contents rather than appending to
                    // them. Any select flags set on the old cards are dropped with them.
                    cards.clear();
                    cards.addAll(resultCards);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Only a new selection reloads cards, and the tab position is posted as the query value.
        // Unselect and reselect do nothing, so tapping the current tab again does not refetch.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                cardQueryLiveData.postValue(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Both queries are posted rather than set, so they are dispatched on a later main-loop
        // pass after show() returns. The card list is first requested with 1, before any tab
        // exists.
        cardTypeQueryLiveData.postValue(null);
        cardQueryLiveData.postValue(1);


        RelativeLayout claimLayout = view.findViewById(R.id.ooOO〇0oO〇);
        TextView claimText = view.findViewById(R.id.O00088);
        // One listener is shared by the claim layout and its text, so a tap on either starts the
        // same claim.
        View.OnClickListener listener = new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first card flagged select is taken. In mode 0 the adapter never sets the
                // flag, so only cards that arrive already flagged can be claimed there.
                AppCard selectedCard = null;
                for (AppCard card : cards) {
                    if (card.select) {
                        selectedCard = card;
                        break;
                    }
                }
                if (selectedCard == null) {
                    ToastUtil.showToast("请选择想要的卡片");
                    return;
                }
                // The dialog is closed before the request starts, so a failure is reported only by
                // a toast.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A final copy lets the inner classes capture the chosen card.
                final AppCard pickedCard = selectedCard;
                // The getAppCard request runs on a new thread, off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Resource<AppCard> result = AccountManager.getInstance().getAppCard(pickedCard.cardId);
                        ApiError error = result.getError();
                        if (error != null) {
                            ToastUtil.showToast(error.getMessage());
                        } else {
                            AppCard card = result.getData();
                            // Only the current count and the new flag are copied from the response
                            // onto the grid's card object. That object is the one passed to
                            // CongratulationsDialog.
                            pickedCard.cardNumNow = card.cardNumNow;
                            pickedCard.isNew = card.isNew;

                            // The refresh and the next dialog touch UI, so they are posted back to
                            // the main thread.
                            ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The card holder screen is refreshed only when its static
                                    // instance exists.
                                    if(CardHolderActivity.getInstance() != null) {
                                        CardHolderActivity.getInstance().refreshData();
                                    }
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("page_source", OptionalCardPackDialog.class.getCanonicalName());
                                    CongratulationsDialog.showCongratulations(context, params, pickedCard, new CongratulationsDialog.Listener() {
                                        @Override
                                        public void onConfirm(AppCard appCard) {
                                            // Confirming fetches the gift detail for the confirmed
                                            // card in the background. On success it returns to the
                                            // main thread to open SkinSynthesisDialog; on an error
                                            // it shows a toast. onRefresh is left empty.
                                            ThreadHelper.getInstance().runOnBackground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Resource<GiftDetail> result = AccountManager.getInstance().getGiftDetail(appCard.cardId);
                                                    ApiError error = result.getError();
                                                    if(error != null) {
                                                        ToastUtil.showToast(error.getMessage());
                                                    } else {
                                                        ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                GiftDetail giftDetail = result.getData();
                                                                Map<String, Object> params2 = new HashMap<>();
                                                                params2.put("page_source", OptionalCardPackDialog.class.getCanonicalName());
                                                                SkinSynthesisDialog.showSynthesisDialog(context, params2, giftDetail);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onRefresh() {

                                        }
                                    });
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        claimLayout.setOnClickListener(listener);
        claimText.setOnClickListener(listener);
    }

    /**
     * Draws the shared card list with ViewHolder items. It extends the raw RecyclerView.Adapter,
     * so onBindViewHolder has to cast the holder.
     */
    public static class Adapter extends RecyclerView.Adapter {

        public List<AppCard> cards;
        public Context context;
        /**
         * A mode of 0 shows the select mask on every item and makes taps show a hint instead of
         * selecting. Any other value allows selection.
         */
        public int mode;

        public Adapter(Context context, List<AppCard> cards) {
            this.context = context;
            this.cards = cards;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.〇o0, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppCard card = cards.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;

            // The highlighted background marks the selected card. Every other card is reset to
            // transparent so a recycled holder does not keep an old highlight.
            if (card.select) {
                viewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.mipmap.〇0〇));
            } else {
                viewHolder.cardLayout.setBackground(context.getDrawable(android.R.color.transparent));
            }

            ImageLoader.load(viewHolder.pictureView, card.picture);
            // Quality values 1 to 4 each pick a background and left and right badges. Any other
            // value sets none of the three, so a recycled holder keeps the images of the card it
            // showed before.
            if (card.cardQuality == 4) {
                viewHolder.qualityLayout.setBackground(context.getDrawable(R.mipmap.o〇8OOo));
                viewHolder.badgeLeft.setImageDrawable(context.getDrawable(R.mipmap.o08〇08oo));
                viewHolder.badgeRight.setImageDrawable(context.getDrawable(R.mipmap.o00OO8O));
            } else if (card.cardQuality == 3) {
                viewHolder.qualityLayout.setBackground(context.getDrawable(R.mipmap.o8O8oo0));
                viewHolder.badgeLeft.setImageDrawable(context.getDrawable(R.mipmap.OO8o〇));
                viewHolder.badgeRight.setImageDrawable(context.getDrawable(R.mipmap.o0088oo));
            } else if (card.cardQuality == 2) {
                viewHolder.qualityLayout.setBackground(context.getDrawable(R.mipmap.O8〇o0));
                viewHolder.badgeLeft.setImageDrawable(context.getDrawable(R.mipmap.〇8〇O08〇〇0));
                viewHolder.badgeRight.setImageDrawable(context.getDrawable(R.mipmap.O〇00));
            } else if (card.cardQuality == 1) {
                viewHolder.qualityLayout.setBackground(context.getDrawable(R.mipmap.〇0〇oo00));
                viewHolder.badgeLeft.setImageDrawable(context.getDrawable(R.mipmap.OooO));
                viewHolder.badgeRight.setImageDrawable(context.getDrawable(R.mipmap.o008O8〇0));
            }

            // Both branches set visibility, so recycled holders always match the current mode.
            if (mode == 0) {
                ViewHolder.getSelectMask(viewHolder).setVisibility(View.VISIBLE);
            } else {
                ViewHolder.getSelectMask(viewHolder).setVisibility(View.GONE);
            }
            // A new listener is set on every bind and captures the card at this position.
            viewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mode == 0) {
                        ToastUtil.showToast("通过日常任务和活动宝箱可以获得自选卡");
                    } else {
                        // Clearing every flag before setting this card's flag keeps at most one
                        // card selected. A full notifyDataSetChanged rebinds every item so the old
                        // highlight is removed too.
                        Iterator<AppCard> iterator = cards.iterator();
                        while (iterator.hasNext()) {
                            AppCard data = iterator.next();
                            data.select = false;
                        }
                        card.select = true;
                        Adapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Looks up each child view once, when an item layout is inflated, so binding does not search
     * by id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout cardLayout;
        public RelativeLayout qualityLayout;
        public ImageView pictureView;
        public ImageView badgeLeft;
        public ImageView badgeRight;
        public View selectMask;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.〇808);
            qualityLayout = itemView.findViewById(R.id.O8〇0oO〇oo);
            pictureView = itemView.findViewById(R.id.oOO);
            badgeLeft = itemView.findViewById(R.id.o080〇8O0o);
            badgeRight = itemView.findViewById(R.id.〇〇O8000〇O);
            selectMask = itemView.findViewById(R.id.oo008O);
        }

        /**
         * A static accessor that returns the holder's selectMask field.
         */
        public static View getSelectMask(ViewHolder viewHolder) {
            return viewHolder.selectMask;
        }
    }
}
