/*
 * Shows the user's card collection: a four-column summary grid, a four-column card grid filtered
 * by card-type tabs, and a pull-to-refresh that reloads the cards. Data flows one way: the
 * activity posts values to the view model's trigger LiveData, and its observers copy each
 * successful result into the lists the adapters hold, then notify the adapter. Pressing the submit
 * view with a card selected fetches that card again, switches the main activity to a named tab and
 * opens a dialog there with the card's gift detail. That path moves between background and main
 * threads through ThreadHelper. A static instance pointer lets other code reach the live activity.
 */
package com.my.app.ui.activity.card_holder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.my.app.R;
import com.my.app.bean.CardType;
import com.my.app.bean.GiftDetail;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.base.BaseActivity;
import com.my.app.ui.dialog.skin_synthesis.SkinSynthesisDialog;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdEventReporter;
import unnamed.AdLogger;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.ActivityClickListener;
import unnamed.ApiError;
import unnamed.AppPreferences;
import unnamed.AccountManager;
import unnamed.ConfigManager;
import unnamed.GsonHolder;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdListener;
import unnamed.Resource;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;

public class CardHolderActivity extends BaseActivity<CardHolderActivityViewModel> implements View.OnClickListener {

    public static final String TAG = "CardHolderActivity";

    public LinearLayout backLayout;
    public ImageView backButton;

    public RecyclerView itemRecyclerView;
    public RecyclerView cardRecyclerView;
    public TabLayout tabLayout;
    public SwipeRefreshLayout refreshLayout;

    public TextView submitButton;

    /**
     * Set only on visits whose enter count is a positive multiple of eight; on other visits it
     * stays null.
     */
    public InterstitialAd interstitialAd3;

    public CardSummaryAdapter itemAdapter;

    public CardAdapter cardAdapter;

    /**
     * Type id of the currently selected tab; null until a tab has been selected. Pull-to-refresh
     * posts it again as the card filter.
     */
    public Integer selectedCardTypeId;

    /**
     * Backing lists handed to the adapters in onCreate. The observers clear and refill them in
     * place, so reassigning these fields would leave the adapters showing the old lists.
     */
    public List<CardSummaryAdapter.Item> items = new ArrayList<CardSummaryAdapter.Item>();
    public List<AppCard> cards = new ArrayList<AppCard>();

    /**
     * Filled from the first successful card-type result, in the same order the tabs are added, so
     * a tab's position indexes this list.
     */
    public List<CardType> cardTypes = new ArrayList<CardType>();

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
    }

    /**
     * Points at the most recently created instance; onDestroy clears it only if it still refers to
     * the activity being destroyed.
     */
    public static CardHolderActivity instance;

    public static CardHolderActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The static instance is set before super.onCreate so getInstance works during base-class
        // setup; onDestroy clears it again.
        instance = this;

        super.onCreate(savedInstanceState);

        itemAdapter = new CardSummaryAdapter(this, items);
        itemAdapter.setPageSource(CardHolderActivity.class.getCanonicalName());
        cardAdapter = new CardAdapter(this, cards);

        itemRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        itemRecyclerView.setAdapter(itemAdapter);
        cardRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        cardRecyclerView.setAdapter(cardAdapter);
        viewModel.cardTypes.observe(this, new Observer<Resource<List<CardType>>>() {
            @Override
            public void onChanged(Resource<List<CardType>> listResource) {
                // Runs only on success. It appends the types and builds one custom tab view per
                // type, labelled with the type's name and with one child view hidden. It then
                // removes this observer so later emissions cannot add duplicate tabs. After an
                // error the observer stays registered.
                if (listResource.getError() == null) {
                    List<CardType> list = listResource.getData();
                    cardTypes.addAll(list);
                    for (int i = 0; i < list.size(); i++) {
                        CardType c = list.get(i);
                        tabLayout.addTab(tabLayout.newTab());
                        // Index i matches the tab just added only because the tab layout and
                        // cardTypes start empty here.
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        View v = View.inflate(CardHolderActivity.this, R.layout.o0o8o, null);
                        v.findViewById(R.id.〇8〇8〇O).setVisibility(View.GONE);
                        ((TextView) v.findViewById(R.id.〇8oO)).setText(c.cardType);
                        tab.setCustomView(v);
                    }
                    viewModel.cardTypes.removeObservers(CardHolderActivity.this);
                }
            }
        });
        // Posting null still counts as an emission, and that emission makes the view model's
        // switchMap start the card-type load.
        viewModel.cardTypesTrigger.postValue(null);
        viewModel.items.observe(this, new Observer<Resource<List<CardSummaryAdapter.Item>>>() {
            @Override
            public void onChanged(Resource<List<CardSummaryAdapter.Item>> res) {
                // Errors are shown as a toast. A success with a null list leaves the current items
                // unchanged.
                ApiError apiError = res.getError();
                if (apiError != null) {
                    ToastUtil.show(apiError.getMessage());
                } else {
                    List<CardSummaryAdapter.Item> list = res.getData();
                    if (list != null) {
                        items.clear();
                        items.addAll(list);
                        itemAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        viewModel.itemsTrigger.postValue(null);

        viewModel.cards.observe(this, new Observer<Resource<List<AppCard>>>() {
            @Override
            public void onChanged(Resource<List<AppCard>> listResource) {
                // The spinner stops before the error check, so a failed load also ends a
                // pull-to-refresh; after a failure the old cards stay on screen.
                refreshLayout.setRefreshing(false);
                if (listResource.getError() == null) {
                    List<AppCard> list = listResource.getData();
                    cards.clear();
                    cards.addAll(list);
                    cardAdapter.notifyDataSetChanged();
                }
            }
        });
        // The first card load uses a null type id, because no tab has been chosen yet.
        viewModel.cardsTrigger.postValue(null);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    final TextView tabText = tabView.findViewById(R.id.〇8oO);
                    tabText.setSelected(true);
                    tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabText.setTextColor(Color.parseColor("#f8ffff"));
                }

                // Tab position indexes cardTypes. For example, selecting the third tab reads
                // cardTypes.get(2), stores its cardTypeId and posts it to reload the card grid.
                CardType c = cardTypes.get(tab.getPosition());
                selectedCardTypeId = c.cardTypeId;

                viewModel.cardsTrigger.postValue(c.cardTypeId);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    final TextView tabText = tabView.findViewById(R.id.〇8oO);
                    tabText.setSelected(false);
                    tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabText.setTextColor(Color.parseColor("#383838"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // Reloads with the last selected type id, or with null if no tab has been selected
                // yet.
                viewModel.cardsTrigger.postValue(selectedCardTypeId);
            }
        });

        // Show an interstitial ad on every eighth visit to this page.
        int pageEnterTimes = AppPreferences.getInstance().getPageEnterTimes(CardHolderActivity.class.getCanonicalName());
        // Example: counts 8 and 16 show an ad; 0 fails the first test and 7 fails the second.
        // Because both sides are plain comparisons, the non-short-circuit & gives the same result
        // as &&.
        if (pageEnterTimes > 0 & pageEnterTimes % 8 == 0) {
            // A closed or failed ad is not shown again.
            InterstitialAdListener interstitialCallback = new InterstitialAdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailed() {
                }
            };
            interstitialAd3 = AdManager.getInstance().createInterstitialAd(this, ConfigManager.getInstance().getAdUnitId(AdType.INTERSTITIALFULL, "卡包"), interstitialCallback);
            // The ad is shown only if it is already loaded at this moment; nothing here waits for
            // it to load later.
            if (interstitialAd3 != null && interstitialAd3.isReady()) {
                interstitialAd3.showAd(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check stops this call from clearing the pointer when a newer instance was created
        // before this one was destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.〇O8;
    }

    @Override
    public void initViews() {
        // Looks up the views, then gives the back and submit views an ActivityClickListener that
        // wraps this activity.
        backLayout = findViewById(R.id.OO〇);
        backButton = findViewById(R.id.o〇8oo〇O8);

        itemRecyclerView = findViewById(R.id.OO8o〇);
        cardRecyclerView = findViewById(R.id.o08〇08oo);
        tabLayout = findViewById(R.id.OoO0o〇O〇);
        refreshLayout = findViewById(R.id.O〇o〇〇);
        submitButton = findViewById(R.id.o〇OO);

        backLayout.setOnClickListener(new ActivityClickListener(this));
        backButton.setOnClickListener(new ActivityClickListener(this));
        submitButton.setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back views share this branch: when reporting is enabled they report a click
            // event, then they finish the activity.
            case R.id.OO〇:
            case R.id.o〇8oo〇O8:
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> event = new HashMap<>();
                    event.put("category", "button_click");
                    event.put("page_name", CardHolderActivity.class.getCanonicalName());
                    event.put("button_name", "返回");
                    AdEventReporter.getInstance().report(event);
                }
                finish();
                break;
            case R.id.o〇OO:
                viewSelectedCard();
                break;
        }
    }

    /**
     * Uses the first card whose select flag is set; if no card is selected, only a toast is shown.
     * When reporting is enabled, the click event includes the card id.
     */
    public final void viewSelectedCard() {
        AppCard selectedCard = null;
        for (AppCard card : this.cards) {
            if (card.select) {
                selectedCard = card;
                break;
            }
        }
        if (selectedCard != null) {

            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> event = new HashMap<>();
                event.put("category", "button_click");
                event.put("page_name", CardHolderActivity.class.getCanonicalName());
                event.put("button_name", "查看");
                event.put("card_id", selectedCard.cardId.intValue());
                AdEventReporter.getInstance().report(event);
            }

            loadCard(selectedCard);
        } else {
            ToastUtil.show("未选择卡片");
        }
    }

    /**
     * Fetches a fresh copy of the card by id off the main thread. On error the message is shown as
     * a toast and nothing opens. On success the fetched card, not the one passed in, goes on to
     * scheduleGiftDetail.
     */
    public final void loadCard(AppCard card) {
        ThreadHelper.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                Resource<AppCard> resource = AccountManager.getInstance().getCard(card.cardId);
                ApiError apiError = resource.getError();
                if (apiError != null) {
                    ToastUtil.show("" + apiError.getMessage());
                } else {
                    AppCard newCard = resource.getData();
                    scheduleGiftDetail(newCard);
                }
            }
        });
    }

    /**
     * Posts to the main thread, then back to a background thread, where it waits 100 ms before
     * calling openGiftDetail. If the sleep is interrupted, the stack trace is printed and the flow
     * continues.
     */
    public final void scheduleGiftDetail(final AppCard card) {
        ThreadHelper.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ThreadHelper.getInstance().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Short pause before opening the gift detail.
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        openGiftDetail(card);
                    }
                });
            }
        });
    }

    /**
     * On the main thread it switches MainActivity to the tab with the given title. It then fetches
     * the gift detail by card id in the background and logs it as JSON. Back on the main thread it
     * opens the synthesis dialog on MainActivity with an empty params map. It relies on
     * MainActivity.getInstance() returning a live activity at both points.
     */
    public final void openGiftDetail(final AppCard card) {
        ThreadHelper.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.getInstance().selectTabByTitle("商城");
                ThreadHelper.getInstance().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        Resource<GiftDetail> resource = AccountManager.getInstance().getGiftDetail(card.cardId);
                        if (resource.getError() != null) {
                            ToastUtil.show("获取数据失败");
                        } else {
                            GiftDetail giftDetail = resource.getData();
                            AdLogger.d(TAG, "" + GsonHolder.getInstance().getGson().toJson(giftDetail));
                            ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                    SkinSynthesisDialog.showSynthesisDialog(MainActivity.getInstance(), params, giftDetail);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public CardHolderActivityViewModel createViewModel() {
        // Scoping the provider to this activity returns the same view model across configuration
        // changes of the activity.
        return new ViewModelProvider(this).get(CardHolderActivityViewModel.class);
    }

    /**
     * Reloads the summary and the cards. The card load is posted with a null type id rather than
     * selectedCardTypeId.
     */
    public void refreshData() {
        viewModel.itemsTrigger.postValue(null);
        viewModel.cardsTrigger.postValue(null);
    }
}
