/*
 * Runs a card-lottery screen: a pager of card packages with a matching tab strip, two grids of
 * cards from the selected package's wish pool, one counter per rarity, and a scrolling marquee of
 * announcements. onViewStateRestored wires the views to the view model, posting to its trigger
 * LiveData fields and observing its data fields, whose observers copy results into the shared
 * lists packageList, firstCardList and secondCardList and then notify the adapters. Selecting a
 * page records selectedPackageIndex and selectedPackageId, which the click handlers use to refresh
 * or open a package. An open happens either directly or after a rewarded ad, with network calls on
 * background threads and results applied on the UI thread. The last selected tab is saved in
 * preferences and restored when the fragment is shown again.
 */
package com.my.app.ui.fragment.lottery;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.my.app.R;
import com.my.app.bean.CardPackageInfo;
import com.my.app.bean.CardRotationContent;
import com.my.app.bean.GiftDetail;
import com.my.app.bean.WishPoolInfo;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.ActivityManager;
import com.my.app.ui.anim.AnimHolder;
import com.my.app.ui.base.BaseFragment;
import com.my.app.ui.dialog.AddGoldDialog;
import com.my.app.ui.dialog.CongratulationsDialog;
import com.my.app.ui.dialog.HowToPlayDialog;
import com.my.app.ui.dialog.OpenCardBoxDialog;
import com.my.app.ui.dialog.RefreshCardHolderDialog;
import com.my.app.ui.dialog.skin_synthesis.SkinSynthesisDialog;
import com.my.app.ui.dialog.utils.LoadingUtils;
import com.my.app.ui.view.WishCoinView;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.ActivityClickListener;
import unnamed.AdCallback;
import unnamed.AdLogger;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.ConfigManager;
import unnamed.Resource;
import unnamed.ResourceHelper;
import unnamed.RewardedAd;
import unnamed.ShortToast;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;

public class LotteryFragment extends BaseFragment<LotteryFragmentViewModel> implements View.OnClickListener {
    public static final String TAG = "LotteryFragment";
    /**
     * Set by newInstance; getInstance returns the most recently created fragment, or null if
     * newInstance has never run.
     */
    public static LotteryFragment currentInstance;
    public TabLayout packageTabLayout;
    public ViewPager2 packageViewPager;
    public RecyclerView firstCardRecycler;
    public RecyclerView secondCardRecycler;
    public Adapter1 firstCardAdapter;
    public Adapter2 secondCardAdapter;
    public List<AppCard> firstCardList = new ArrayList<>();
    public List<AppCard> secondCardList = new ArrayList<>();
    /**
     * Position of the page last reported by onPageSelected, used to index packageList when opening
     * a box; starts at 0.
     */
    public int selectedPackageIndex = 0;
    /**
     * Id of the package on that page; stays 0 until the first onPageSelected, and is the id
     * refreshCards sends.
     */
    public int selectedPackageId;
    /**
     * Filled by the package observer; the pager adapter reads it live, so any change must happen
     * on the UI thread and be followed by a notify.
     */
    public List<CardPackageInfo> packageList = new ArrayList<>();
    public ImageView prevPageButton;
    public ImageView nextPageButton;
    public ImageView howToPlayButton;
    public ImageView scrollDownButton;
    public ImageView shareButton;
    public ScrollView scrollView;
    public TextView normalCardCountText;
    public TextView preciousCardCountText;
    public TextView rareCardCountText;
    public TextView superCardCountText;
    public RelativeLayout openBottomBar;
    public RelativeLayout freeOpenLayout;
    public ImageView refreshButton;
    public ImageView freeOpenButton;
    public ImageView activityButton;
    public WishCoinView wishCoinView;
    public MarqueeView marqueeView;
    /**
     * Shared by the refresh and free-open flows; the ad callbacks read this field when they run,
     * so they see whichever ad was assigned last.
     */
    public RewardedAd rewardedAd;
    /**
     * The same list instance is handed to the marquee each time, cleared and refilled on every
     * successful rotation result.
     */
    public List<String> rotationTexts = new ArrayList<>();

    /**
     * Creates the fragment with an empty argument bundle and records it as currentInstance.
     */
    public static LotteryFragment newInstance() {
        Bundle args = new Bundle();
        LotteryFragment fragment = new LotteryFragment();
        fragment.setArguments(args);
        currentInstance = fragment;
        return fragment;
    }

    public static LotteryFragment getInstance() {
        return currentInstance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.O800〇0Oo;
    }

    /**
     * Returns true when no card in either list has a nonzero cardNumNow, including when both lists
     * are empty. For example, counts [0,0] and [0,3] give false, because the 3 stops the second
     * loop. Callers treat true as a cue to offer a package refresh instead of an open.
     */
    public final boolean areAllCardsEmpty() {
        boolean empty = true;
        for (int i = 0; i < firstCardList.size(); i++) {
            AppCard appCard = firstCardList.get(i);
            if (appCard.cardNumNow != 0) {
                empty = false;
                break;
            }
        }
        for (int j = 0; j < secondCardList.size(); j++) {
            AppCard appCard = secondCardList.get(j);
            if (appCard.cardNumNow != 0) {
                empty = false;
                break;
            }
        }
        return empty;
    }

    @Override
    public LotteryFragmentViewModel getViewModel() {
        // Scoped to this fragment, so every call returns the same view model instance for the
        // fragment's lifetime.
        return new ViewModelProvider(this).get(LotteryFragmentViewModel.class);
    }

    @Override
    public void findId() {
        packageTabLayout = findView(R.id.OoO0o〇O〇);
        packageViewPager = findView(R.id.OO8oo〇);
        firstCardRecycler = findView(R.id.OO8o〇);
        secondCardRecycler = findView(R.id.o08〇08oo);
        prevPageButton = findView(R.id.〇o〇08Oo8);
        nextPageButton = findView(R.id.〇088O);
        howToPlayButton = findView(R.id.Oo808o);
        scrollDownButton = findView(R.id.〇〇80O);
        scrollView = findView(R.id.〇0880);
        normalCardCountText = findView(R.id.o〇oO);
        preciousCardCountText = findView(R.id.o0oO);
        rareCardCountText = findView(R.id.〇8o〇〇OoOO);
        superCardCountText = findView(R.id.o〇00O〇0〇0);
        openBottomBar = findView(R.id.O8O0o80);
        freeOpenLayout = findView(R.id.oo〇O);
        refreshButton = findView(R.id.O0Oo〇OO);
        freeOpenButton = findView(R.id.oo00o808);
        activityButton = rootView.findViewById(R.id.O00o0);
        marqueeView = findView(R.id.o0088oo);
        shareButton = findView(R.id.Oo);

        // Each clickable view gets an ActivityClickListener built around this fragment, and
        // onClick below tells them apart by view id. A new button therefore needs both a listener
        // here and a branch there.
        prevPageButton.setOnClickListener(new ActivityClickListener(this));
        nextPageButton.setOnClickListener(new ActivityClickListener(this));
        howToPlayButton.setOnClickListener(new ActivityClickListener(this));
        scrollDownButton.setOnClickListener(new ActivityClickListener(this));
        refreshButton.setOnClickListener(new ActivityClickListener(this));
        freeOpenButton.setOnClickListener(new ActivityClickListener(this));
        activityButton.setOnClickListener(new ActivityClickListener(this));
        openBottomBar.setOnClickListener(new ActivityClickListener(this));
        freeOpenLayout.setOnClickListener(new ActivityClickListener(this));
        shareButton.setOnClickListener(new ActivityClickListener(this));

        AnimHolder.startAnimation(prevPageButton);
        AnimHolder.startAnimation(nextPageButton);

        wishCoinView = findView(R.id.O080〇0〇O);
        wishCoinView.setDarkStyle();

        // A zero-height indicator hides the built-in underline; selection is shown instead by
        // restyling each tab's custom view in the tab listener and in the package observer.
        packageTabLayout.setSelectedTabIndicatorHeight(0);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Builds the tab strip when the package list arrives. On success it unregisters itself, so
        // later package emissions do not rebuild the tabs; on error it stays registered and asks
        // again.
        viewModel.cardPackageData.observe(getViewLifecycleOwner(), new Observer<Resource<List<CardPackageInfo>>>() {
            @Override
            public void onChanged(Resource<List<CardPackageInfo>> resource) {
                // A package error is never shown to the user; the list is simply requested again.
                ApiError error = resource.getError();
                if (error != null) {
                    retryLoadCardPackages();
                } else {
                    List<CardPackageInfo> list = resource.getData();
                    packageList.clear();
                    packageList.addAll(list);

                    packageTabLayout.removeAllTabs();
                    // Adds one custom tab per package. The first addTab auto-selects tab 0 before
                    // its custom view is set, so the selection listener sees a null view and
                    // cannot style it; that is why index 0 is styled as selected here.
                    for (int i = 0; i < list.size(); i++) {
                        CardPackageInfo cardPackageInfo = list.get(i);
                        packageTabLayout.addTab(packageTabLayout.newTab());
                        TabLayout.Tab tabAt = packageTabLayout.getTabAt(i);
                        View tabView = View.inflate(getContext(), R.layout.O80〇, null);
                        TextView name = tabView.findViewById(R.id.〇8oO);
                        name.setText(cardPackageInfo.cardPackageName);
                        if (i == 0) {
                            name.setBackground(getContext().getDrawable(R.drawable.〇o8oo88));
                            name.setTextColor(Color.parseColor("#ffffff"));
                            name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            name.setBackground(getContext().getDrawable(android.R.color.transparent));
                            name.setTextColor(Color.parseColor("#000000"));
                            name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                        tabAt.setCustomView(tabView);
                    }
                    // The pager learns of the new pages; the mediator does not rebuild the tabs.
                    packageViewPager.getAdapter().notifyDataSetChanged();

                    viewModel.cardPackageData.removeObservers(getViewLifecycleOwner());
                }
            }
        });
        // LiveData delivers to these observers only once the view lifecycle is started, after this
        // method returns, so the pager adapter that the success branch notifies has already been
        // set below.
        viewModel.cardPackageTrigger.postValue(null);

        // Restyles tabs as the selection moves, using the same styles the package observer applies
        // to the first tab; the mediator attached below links these selections to pager pages.
        packageTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView name = tabView.findViewById(R.id.〇8oO);
                    name.setBackground(getContext().getDrawable(android.R.color.transparent));
                    name.setTextColor(Color.parseColor("#000000"));
                    name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This is null when a tab is selected before setCustomView, as happens to tab 0
                // while the package observer adds it; such a selection is neither styled nor
                // saved.
                View tabView = tab.getCustomView();
                AdLogger.log(TAG, "onTabSelected " + tabView);
                if (tabView != null) {
                    tabView.refreshDrawableState();
                    TextView name = tabView.findViewById(R.id.〇8oO);
                    name.setBackground(getContext().getDrawable(R.drawable.〇o8oo88));
                    name.setTextColor(Color.parseColor("#ffffff"));
                    name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    int position = tab.getPosition();
                    AdLogger.log(TAG, "选择的tab : " + position);
                    // Remembered so the tab can be restored when the fragment is shown again
                    AppPreferences.getInstance().setLotteryLatestSelectTab(position);
                }
            }
        });

        // Each page shows one package image; the item count follows packageList directly.
        packageViewPager.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.o〇〇〇8O0〇8, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ViewHolder vh = (ViewHolder) holder;
                CardPackageInfo packageInfo = packageList.get(position);
                // Looks up the drawable by a name built from the package id, so id 3 gives
                // image_box_game_3. A result of 0 means there is no such drawable and leaves the
                // image unchanged.
                int resId = ResourceHelper.getDrawableId(getContext(), String.format("image_box_game_%d", packageInfo.id));
                if (resId != 0) {
                    vh.imageView.setImageDrawable(getContext().getDrawable(resId));
                }
            }

            @Override
            public int getItemCount() {
                return packageList.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {

                public ImageView imageView;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    imageView = itemView.findViewById(R.id.o〇8o〇0〇O);
                }
            }
        });

        // Selecting a page records its index and id and asks for that package's wish pool, whose
        // observer refills both card grids.
        packageViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectedPackageIndex = position;
                CardPackageInfo cardPackageInfo = packageList.get(position);
                viewModel.wishPoolTrigger.postValue(cardPackageInfo.id);
                selectedPackageId = cardPackageInfo.id;
            }
        });
        // With autoRefresh false, the mediator builds tabs once at attach and ignores later
        // adapter changes, and onConfigureTab does nothing. After that it only keeps tab and page
        // selection in step, leaving tab creation to the package observer.
        TabLayoutMediator mediator = new TabLayoutMediator(packageTabLayout, packageViewPager, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
            }
        });
        mediator.attach();
        // Keeps up to five pages on each side of the current one attached.
        packageViewPager.setOffscreenPageLimit(5);

        firstCardAdapter = new Adapter1(getContext(), firstCardList);
        secondCardAdapter = new Adapter2(getContext(), secondCardList);

        firstCardRecycler.setFocusable(false);
        secondCardRecycler.setFocusable(false);

        // Fixed size and no nested scrolling, together with layout managers that refuse vertical
        // scrolling, leave vertical scrolling to the outer ScrollView.
        firstCardRecycler.setHasFixedSize(true);
        firstCardRecycler.setNestedScrollingEnabled(false);
        secondCardRecycler.setHasFixedSize(true);
        secondCardRecycler.setNestedScrollingEnabled(false);

        // The first list is laid out in four columns, the second below in five.
        firstCardRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        secondCardRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        firstCardRecycler.setAdapter(firstCardAdapter);
        secondCardRecycler.setAdapter(secondCardAdapter);

        // On success, sets the four rarity counters and replaces both card lists with the pool's
        // lists. On error, only a toast is shown and the grids keep their previous cards.
        viewModel.wishPoolData.observe(getViewLifecycleOwner(), new Observer<Resource<WishPoolInfo>>() {
            @Override
            public void onChanged(Resource<WishPoolInfo> resource) {
                ApiError error = resource.getError();
                if (error != null) {
                    ToastUtil.show(error.getMessage());
                } else {
                    WishPoolInfo info = resource.getData();
                    superCardCountText.setText(String.format("%d", info.superCard));
                    rareCardCountText.setText(String.format("%d", info.rareCard));
                    preciousCardCountText.setText(String.format("%d", info.preciousCard));
                    normalCardCountText.setText(String.format("%d", info.normalCard));

                    firstCardList.clear();
                    secondCardList.clear();

                    firstCardList.addAll(info.wishSuperPollCardVoList);
                    secondCardList.addAll(info.wishPollCardVoList);

                    firstCardAdapter.notifyDataSetChanged();
                    secondCardAdapter.notifyDataSetChanged();
                }
            }
        });
        // The first wish pool request carries null rather than a package id, since no page has
        // been selected yet.
        viewModel.wishPoolTrigger.postValue(null);
        // Only successful results are applied. A null list restarts the marquee with no entries,
        // and an error leaves the previous texts running.
        viewModel.cardRotationData.observe(getViewLifecycleOwner(), new Observer<Resource<List<CardRotationContent>>>() {
            @Override
            public void onChanged(Resource<List<CardRotationContent>> listResource) {
                if (listResource.getError() == null) {
                    rotationTexts.clear();
                    List<CardRotationContent> data = listResource.getData();
                    if (data != null) {
                        for (CardRotationContent cardRotationContent : data) {
                            rotationTexts.add(cardRotationContent.content);
                        }
                    }
                    marqueeView.startWithList(rotationTexts);
                    marqueeView.startFlipping();
                }
            }
        });
        viewModel.cardRotationTrigger.postValue(null);
    }

    /**
     * Refreshes the cards of the package identified by selectedPackageId. With skipAds set, the
     * refresh runs at once on a background thread; otherwise a rewarded ad must be watched first.
     * Either way, a success posts the wish pool trigger so the grids reload.
     */
    public void refreshCards() {
        AdLogger.log(TAG, "刷新卡包");
        if (AppConfig.skipAds) {
            ThreadHelper.getInstance().runAsync(new Runnable() {
                @Override
                public void run() {
                    // refreshCardPackage returns its Resource directly, so it is called here off
                    // the UI thread, and only the outcome is applied back on the UI thread.
                    Resource resource = AccountManager.getInstance().refreshCardPackage(selectedPackageId);
                    ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ApiError error = resource.getError();
                            if (error != null) {
                                ToastUtil.show(error.getMessage());
                            } else {
                                ShortToast.show("刷新成功");
                                viewModel.wishPoolTrigger.postValue(selectedPackageId);
                            }
                        }
                    });
                }
            });
            return;
        }
        // The returned ad may already be ready; if not, onLoaded shows it once it loads. onClose
        // refreshes only when isRewarded reports the reward as earned, and otherwise asks the user
        // to finish the video.
        rewardedAd = AdManager.getInstance().loadRewardedAd(getActivity(), ConfigManager.getInstance().getAdUnitId(AdType.REWARDED_VIDEO, "刷新卡包"), new AdCallback() {
            @Override
            public void onClose() {
                if (rewardedAd.isRewarded()) {
                    ThreadHelper.getInstance().runAsync(new Runnable() {
                        @Override
                        public void run() {
                            Resource resource = AccountManager.getInstance().refreshCardPackage(selectedPackageId);
                            ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ApiError error = resource.getError();
                                    if (error != null) {
                                        ToastUtil.show(error.getMessage());
                                    } else {
                                        viewModel.wishPoolTrigger.postValue(selectedPackageId);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    ShortToast.show("看完视频才可领取奖励～");
                }
            }

            @Override
            public void onLoaded() {
                // The spinner may be up from the not-ready branch below, so it is dismissed before
                // the ad is shown.
                stopWaitingForRewardAd();
                Map<String, Object> extras = new HashMap<>();
                extras.put("target", "刷新卡包");
                rewardedAd.setExtras(extras);
                rewardedAd.show(getActivity());
            }

            @Override
            public void onLoadFail() {
                ShortToast.show("广告加载失败");
                stopWaitingForRewardAd();
            }
        });
        // A null return means no ad could be obtained. A ready ad is shown now, with the same
        // extras onLoaded would set.
        if (rewardedAd != null) {
            if (rewardedAd.isReady()) {
                Map<String, Object> extras = new HashMap<>();
                extras.put("target", "刷新卡包");
                rewardedAd.setExtras(extras);
                rewardedAd.show(getActivity());
            } else {
                waitForRewardAd();
                // The new thread only hops back to the UI thread to call stopWaitingForRewardAd, so
                // that call runs after the current click handling has returned.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopWaitingForRewardAd();
                            }
                        });
                    }
                }).start();
            }
        } else {
            ShortToast.show("广告加载失败");
        }
    }

    /**
     * Shows the spinner while a rewarded ad that is not ready yet loads.
     */
    public void waitForRewardAd() {
        LoadingUtils.getInstance().show(getContext());
    }

    /**
     * Ends the wait for a rewarded ad; a new tap tries again.
     */
    public void stopWaitingForRewardAd() {
        LoadingUtils.getInstance().dismiss();
    }

    /**
     * Loads the next free-open ad ahead of time. rewardedAd keeps the ad that just closed.
     */
    public void reloadFreeRewardAd() {
        AdManager.getInstance().loadRewardedAd(getContext(), ConfigManager.getInstance().getAdUnitId(AdType.REWARDED_VIDEO, "免费开卡包"), new AdCallback() {
        });
    }

    /**
     * Asks for the package list again a second later.
     */
    public void retryLoadCardPackages() {
        // Waits 1000 ms. The package observer stays registered after an error, so the reposted
        // trigger reaches it again, and this repeats until a request succeeds.
        ThreadHelper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.cardPackageTrigger.postValue(null);
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Previous and next step the pager by one page. ViewPager2 clamps the target to the page
        // range, so stepping before the first page or past the last one stays put.
        if (id == R.id.〇o〇08Oo8) {
            int currentItem = packageViewPager.getCurrentItem();
            packageViewPager.setCurrentItem(currentItem - 1);
        } else if (id == R.id.〇088O) {
            int currentItem = packageViewPager.getCurrentItem();
            packageViewPager.setCurrentItem(currentItem + 1);
        } else if (id == R.id.Oo808o) {
            HashMap<String, Object> options = new HashMap<>();
            HowToPlayDialog.show(getContext(), options);
        } else if (id == R.id.O0Oo〇OO) {
            HashMap<String, Object> options = new HashMap<>();
            RefreshCardHolderDialog.show(getContext(), options, new RefreshCardHolderDialog.Listener() {
                @Override
                public void onRefresh() {
                    refreshCards();
                }
            });
        } else if (id == R.id.O00o0) {
            ActivityManager.openPage(getContext(), "卡包");
        } else if (id == R.id.O8O0o80) {
            if (areAllCardsEmpty()) {
                HashMap<String, Object> options = new HashMap<>();
                RefreshCardHolderDialog.show(getContext(), options, new RefreshCardHolderDialog.Listener() {
                    @Override
                    public void onRefresh() {
                        refreshCards();
                    }
                });
                return;
            }
            // Both the user info and its wishCoin must be present, because wishCoin is a boxed
            // value that the comparison below unboxes.
            if (AppPreferences.getInstance().getUserInfo() == null
                    || AppPreferences.getInstance().getUserInfo().wishCoin == null) {
                ToastUtil.show("获取用户信息失败");
                return;
            }
            // Opening with wish coins needs more than 150 of them; otherwise offer to add gold
            if (AppPreferences.getInstance().getUserInfo().wishCoin > 150) {
                // The package comes from the current page index. The false flag separates this
                // paid open from the free branches below, which pass true.
                CardPackageInfo packageInfo = packageList.get(selectedPackageIndex);
                HashMap<String, Object> options = new HashMap<>();
                OpenCardBoxDialog.showCardBoxDialog(getContext(), options, packageInfo.id, false, new CongratulationsDialog.Listener() {
                    @Override
                    public void onConfirm(AppCard card) {
                        // openCard returns its Resource directly, so it runs on a new thread; only
                        // showing the resulting gift dialog hops back to the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Resource resource = AccountManager.getInstance().openCard(card.cardId);
                                ApiError error = resource.getError();
                                if (error != null) {
                                    ToastUtil.show(error.getMessage());
                                } else {
                                    ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            GiftDetail giftDetail = (GiftDetail) resource.getData();
                                            HashMap<String, Object> options = new HashMap<>();
                                            SkinSynthesisDialog.showSynthesisDialog(getActivity(), options, giftDetail);
                                        }
                                    });

                                }
                            }
                        }).start();
                    }

                    // Reloads the wish pool of the package the dialog was opened for.
                    @Override
                    public void onRefresh() {
                        viewModel.wishPoolTrigger.postValue(packageInfo.id);
                    }
                });
            } else {
                HashMap<String, Object> options = new HashMap<>();
                AddGoldDialog.showDialog(getContext(), options);
            }
        } else if (id == R.id.oo〇O || id == R.id.oo00o808) {
            if (areAllCardsEmpty()) {
                HashMap<String, Object> options = new HashMap<>();
                RefreshCardHolderDialog.show(getContext(), options, new RefreshCardHolderDialog.Listener() {
                    @Override
                    public void onRefresh() {
                        refreshCards();
                    }
                });
                return;
            }
            if (AppConfig.skipAds) {
                CardPackageInfo packageInfo = packageList.get(selectedPackageIndex);
                HashMap<String, Object> options = new HashMap<>();
                OpenCardBoxDialog.showCardBoxDialog(getContext(), options, packageInfo.id, true, new CongratulationsDialog.Listener() {
                    @Override
                    public void onConfirm(AppCard card) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Resource resource = AccountManager.getInstance().openCard(card.cardId);
                                ApiError error = resource.getError();
                                if (error != null) {
                                    ToastUtil.show(error.getMessage());
                                } else {
                                    ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            GiftDetail giftDetail = (GiftDetail) resource.getData();
                                            Map<String, Object> options = new HashMap<>();
                                            // Only this path tags the synthesis dialog with
                                            // page_source, set to this class's canonical name.
                                            options.put("page_source", LotteryFragment.class.getCanonicalName());
                                            SkinSynthesisDialog.showSynthesisDialog(getActivity(), options, giftDetail);
                                        }
                                    });
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onRefresh() {
                        viewModel.wishPoolTrigger.postValue(packageInfo.id);
                    }
                });
                return;
            }
            // Follows the same ad pattern as refreshCards: a ready ad is shown at once, otherwise
            // a spinner waits. onClose first asks for the next free ad, then shows the open dialog
            // only if the reward was earned.
            rewardedAd = AdManager.getInstance().loadRewardedAd(getContext(), ConfigManager.getInstance().getAdUnitId(AdType.REWARDED_VIDEO, "免费开卡包"), new AdCallback() {
                @Override
                public void onClose() {
                    reloadFreeRewardAd();
                    if (rewardedAd.isRewarded()) {
                        // The package index is read when the ad closes, not when the button was
                        // tapped.
                        CardPackageInfo packageInfo = packageList.get(selectedPackageIndex);
                        HashMap<String, Object> options1 = new HashMap<>();
                        OpenCardBoxDialog.showCardBoxDialog(getContext(), options1, packageInfo.id, true, new CongratulationsDialog.Listener() {
                            @Override
                            public void onConfirm(AppCard card) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Resource resource = AccountManager.getInstance().openCard(card.cardId);
                                        ApiError error = resource.getError();
                                        if (error != null) {
                                            ToastUtil.show("" + error.getMessage());
                                        } else {
                                            ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    GiftDetail giftDetail = (GiftDetail) resource.getData();
                                                    HashMap<String, Object> options = new HashMap<>();
                                                    SkinSynthesisDialog.showSynthesisDialog(getActivity(), options, giftDetail);
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            }

                            @Override
                            public void onRefresh() {
                                viewModel.wishPoolTrigger.postValue(packageInfo.id);
                            }
                        });
                    } else {
                        ShortToast.show("看完视频才可领取奖励～");
                    }
                }

                @Override
                public void onLoaded() {
                    // Shows the ad as soon as it loads, then drops the spinner.
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("target", "免费开卡包");
                    rewardedAd.setExtras(extras);
                    rewardedAd.show(getActivity());
                    stopWaitingForRewardAd();
                    ShortToast.show("看完视频可免费领取皮肤卡片");
                }

                @Override
                public void onLoadFail() {
                    AdLogger.log(TAG, "onLoadFail");
                    stopWaitingForRewardAd();
                    ShortToast.show("广告加载失败");
                }
            });
            // A null ad means none could be obtained. A not-ready ad leaves the spinner up until
            // onLoaded or onLoadFail dismisses it.
            if (rewardedAd != null) {
                if (rewardedAd.isReady()) {
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("target", "免费开卡包");
                    rewardedAd.setExtras(extras);
                    rewardedAd.show(getActivity());
                    ShortToast.show("看完视频可免费领取皮肤卡片");
                } else {
                    waitForRewardAd();
                }
            } else {
                ShortToast.show("广告加载失败");
            }
        } else if (id == R.id.〇〇80O) {
            // Posted so the scroll runs after pending layout. Scrolling by the view's own height
            // moves toward the bottom, and ScrollView clamps the offset to the farthest reachable
            // position.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, scrollView.getHeight());
                }
            });
        } else if (id == R.id.Oo) {
            ActivityManager.openPage(getContext(), "晒单");
        }
    }

    /**
     * Pauses the marquee while hidden and resumes it when shown. On showing, it also restores the
     * saved tab after a 500 ms delay.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (marqueeView.isFlipping()) {
                marqueeView.stopFlipping();
            }
        } else {
            if (!marqueeView.isFlipping()) {
                marqueeView.startFlipping();
            }
        }
        if (!hidden) {
            ThreadHelper.getInstance().runAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The wait happens on a background thread, so only the restore below runs
                        // on the UI thread.
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the index saved by onTabSelected. setCurrentItem clamps to the
                            // page range, but getTabAt returns null for an index with no tab, for
                            // example before packages load; the resulting exception is caught and
                            // printed.
                            int index = AppPreferences.getInstance().getLotteryLatestSelectTab();
                            AdLogger.log(TAG, "最后选择的 tab :" + index);
                            try {
                                packageViewPager.setCurrentItem(index);
                                packageTabLayout.getTabAt(index).select();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rereads the wish coin count on every resume, so the coin view is refreshed each time the
     * fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        wishCoinView.refreshCoinCount();
    }
}
