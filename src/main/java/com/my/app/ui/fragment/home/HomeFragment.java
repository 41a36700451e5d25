/*
 * Drives the home tab: it builds a tab strip and a pager of ItemFragment pages from the card-type
 * list, runs a marquee of round texts, and shows a prize red dot and record dialog from exchange
 * info. initView binds the views and click handlers. onViewStateRestored then wires three
 * view-model streams, each started by posting to its trigger, and a pager adapter that reads the
 * shared fragments list. The card-type and exchange observers remove themselves after their first
 * successful result, but the round observer stays attached. cardTypes mirrors the tab order, so
 * the tab callbacks use a tab's position to find its card type for event reports.
 */
package com.my.app.ui.fragment.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.my.app.R;
import com.my.app.bean.CardType;
import com.my.app.bean.ExchangeInfo;
import com.my.app.bean.Round;
import com.my.app.ui.activity.ActivityManager;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.base.BaseFragment;
import com.my.app.ui.dialog.PrizeRecordDialog;
import com.my.app.ui.view.WishCoinView;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.ApiError;
import unnamed.AppPreferences;
import unnamed.AdLogger;
import unnamed.GsonHolder;
import unnamed.Resource;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;
import unnamed.ImageOptions;
import unnamed.AccountManager;

/**
 * Implementing View.OnClickListener lets this fragment be passed into each ActivityClickListener;
 * onClick then chooses the action by view id.
 */
public class HomeFragment extends BaseFragment<HomeFragmentViewModel> implements View.OnClickListener {

    public WishCoinView wishCoinView;
    public RelativeLayout exchangeLayout;
    public ImageView prizeImage;
    public ImageView redDotImage;

    public ImageView getRedDot() {
        return redDotImage;
    }


    public RelativeLayout searchLayout;

    public ImageView hotListButton;

    public ViewPager2 viewPager;

    public TabLayout tabLayout;

    /**
     * Holds the pages in tab order. The pager adapter reads this list on each call, so it has to
     * be filled before notifyDataSetChanged, and page i has to belong to tab i.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public MarqueeView marqueeView;

    /**
     * Reused buffer for the marquee texts; each rounds result clears it first, so old texts do not
     * pile up.
     */
    public List<String> roundNames = new ArrayList<String>();

    public RelativeLayout prizeLayout;

    public int selectedIndex = -1;


    /**
     * exchangeViewModel, refreshViewModel and cardViewModel all return the same view model
     * instance.
     */
    public HomeFragmentViewModel exchangeViewModel() {
        return viewModel;
    }

    public HomeFragmentViewModel refreshViewModel() {
        return viewModel;
    }

    /**
     * Used when the card-type request fails; the work is handed to the base class's onLoadError.
     */
    public void reloadTabs() {
        onLoadError();
    }

    public HomeFragmentViewModel cardViewModel() {
        return viewModel;
    }

    public MarqueeView getMarqueeView() {
        return marqueeView;
    }

    public RelativeLayout getExchangeLayout() {
        return exchangeLayout;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }






    public static final String TAG = "HomeFragment";

    /**
     * The arguments bundle stays empty; the fragment is created without parameters.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public HomeFragmentViewModel createViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance
        // survives view recreation and every accessor above returns it.
        return new ViewModelProvider(this).get(HomeFragmentViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.oo0〇;
    }

    // 初始化View
    @Override
    public void initView() {
        exchangeLayout = findView(R.id.oo00〇o〇o8);
        tabLayout = findView(R.id.OoO0o〇O〇);
        viewPager = findView(R.id.〇Oo〇);
        marqueeView = findView(R.id.o0088oo);

        searchLayout = findView(R.id.O0〇o〇);
        // Each clickable view gets an ActivityClickListener built around this fragment, and
        // onClick tells the views apart by id.
        searchLayout.setOnClickListener(new ActivityClickListener(this));

        wishCoinView = findView(R.id.O080〇0〇O);
        wishCoinView.setSource(this.getClass().getCanonicalName());
        wishCoinView.init();


        hotListButton = findView(R.id.O8Oo0oO);
        // 热门
        hotListButton.setOnClickListener(new ActivityClickListener(this));


        prizeImage = findView(R.id.oOO00o00);

        prizeLayout = findView(R.id.oo〇O0ooO〇);

        redDotImage = findView(R.id.〇80〇O〇〇〇〇);

        prizeImage.setOnClickListener(new ActivityClickListener(this));

        prizeLayout.setOnClickListener(new ActivityClickListener(this));

        redDotImage.setOnClickListener(new ActivityClickListener(this));

    }

    @Override
    public void initData() {

        showLoading();

        exchangeLayout.setVisibility(View.VISIBLE);



        // 延迟 1 秒后在主线程重新请求卡类型列表
        ThreadHelper.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep blocks only the background thread. An interrupt prints the trace
                    // and the request still goes out.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ThreadHelper.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The posted null is not used: each post makes the switchMap fetch card
                        // types again. The card-type observer removes itself after its first
                        // non-null list, so this later result rebuilds the tabs only if no list
                        // has arrived by then.
                        refreshViewModel().cardTypeTrigger.postValue(null);
                    }
                });
            }
        });

    }

    //放在onViewCreated方法后执行
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        showLoading();


        this.cardViewModel().cardTypes.observe(getViewLifecycleOwner(), new Observer<Resource<List<CardType>>>() {
            @Override
            public void onChanged(Resource<List<CardType>> listResource) {
                // An error goes to reloadTabs and leaves the observer attached, so a later
                // trigger, such as the delayed one in initData, can still build the tabs.
                ApiError error = listResource.getError();
                if (error != null) {
                    HomeFragment.this.reloadTabs();
                } else {

                    // Success hides the exchange layout that initData made visible and empties the
                    // page list before new pages are added.
                    HomeFragment.this.getExchangeLayout().setVisibility(View.GONE);
                    HomeFragment.this.getFragments().clear();

                    List<CardType> list = listResource.getData();

                    if (list != null) {

                        // cardTypes is refilled only when data is non-null, and in the same order
                        // as the tabs, so the tab callbacks can index it by position.
                        HomeFragment.this.cardTypes.clear();

                        HomeFragment.this.cardTypes.addAll(list);

                        for (int i = 0; i < list.size(); i++) {

                            CardType cardType = list.get(i);

                            AdLogger.d(HomeFragment.TAG, "" + GsonHolder.getInstance().getGson().toJson(cardType));

                            // getTabAt(i) returns this new tab only while the strip held no tabs
                            // before the loop; that keeps tab i, page i and cardTypes index i
                            // paired.
                            HomeFragment.this.getTabLayout().addTab(HomeFragment.this.getTabLayout().newTab());
                            HomeFragment.this.getFragments().add(ItemFragment.newInstance(cardType.cardTypeId));


                            TabLayout.Tab tab = HomeFragment.this.getTabLayout().getTabAt(i);

                            View tabView = View.inflate(HomeFragment.this.getContext(), R.layout.oOO800o0, null);

                            ImageView icon = tabView.findViewById(R.id.〇〇o〇808);

                            TextView title = tabView.findViewById(R.id.〇8oO);

                            title.setText(cardType.cardType);

                            RelativeLayout relativeLayout = tabView.findViewById(R.id.〇O8oo〇8o8);

                            // Only the first tab starts with the selected background, since a
                            // TabLayout selects the first tab it is given; the others start
                            // transparent, like an unselected tab.
                            if (i == 0) {
                                if (HomeFragment.this.getActivity() != null) {
                                    relativeLayout.setBackground(HomeFragment.this.getActivity().getDrawable(R.mipmap.〇〇O));
                                }
                            } else {
                                if (HomeFragment.this.getActivity() != null) {
                                    relativeLayout.setBackground(HomeFragment.this.getActivity().getDrawable(android.R.color.transparent));
                                }
                            }

                            // A card type without an image URL falls back to a bundled drawable;
                            // both loads use the same default Glide options.
                            if (cardType.image != null) {
                                Glide.with(HomeFragment.this.getContext())
                                        .load(cardType.image)
                                        .apply(ImageOptions.defaultOptions())

                                        .into(icon);
                            } else {
                                Glide.with(HomeFragment.this.getContext())
                                        .load(R.mipmap.OO〇800Oo8)
                                        .apply(ImageOptions.defaultOptions())
                                        .into(icon);
                            }
                            tab.setCustomView(tabView);

                        }
                        // The pager learns of the new pages; the mediator does not rebuild the tabs.
                        HomeFragment.this.viewPager.getAdapter().notifyDataSetChanged();

                        ThreadHelper.getInstance().runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                ThreadHelper.getInstance().runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Half a second after the tabs are built, the position
                                        // saved by onTabSelected is selected again, restoring the
                                        // last card type the user picked.
                                        int lastIndex = AppPreferences.getInstance().getLatestSelectTab();
                                        AdLogger.d(HomeFragment.TAG, "最后选择的 tab :" + lastIndex);
                                        // If the list is shorter than before, getTabAt returns
                                        // null and the first tab stays selected.
                                        TabLayout.Tab lastTab = HomeFragment.this.getTabLayout().getTabAt(lastIndex);
                                        if (lastTab != null) {
                                            lastTab.select();
                                        }
                                    }
                                });
                            }
                        });


                        // Removing the observer after the first non-null list stops a later
                        // card-type result from adding a second set of tabs and pages to the ones
                        // already built.
                        HomeFragment.this.cardViewModel().cardTypes.removeObservers(getViewLifecycleOwner());
                    }
                }
            }
        });


        // The observer above is attached before this post, so the first card-type result reaches
        // it.
        cardViewModel().cardTypeTrigger.postValue(null);

        // Selection styling and the page_enter and page_exit reports live here. Both read the
        // tab's custom view, so a tab without one gets neither styling nor a report.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {

                View itemView = tab.getCustomView();
                if (itemView != null) {
                    TextView tabTextView = itemView.findViewById(R.id.〇8oO);
                    // The selected tab gets brown bold text and the selected background;
                    // onTabUnselected undoes both with black normal text and a transparent
                    // background.
                    tabTextView.setTextColor(Color.parseColor("#9d4a06"));
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    RelativeLayout background = itemView.findViewById(R.id.〇O8oo〇8o8);
                    background.setBackground(HomeFragment.this.getContext().getDrawable(R.mipmap.〇〇O));

                    //page_enter
                    int index = tab.getPosition();

                    // The position indexes cardTypes, which the card-type observer keeps in tab
                    // order; for example, selecting the third tab reports the card type at index
                    // 2.
                    CardType cardType = cardTypes.get(index);

                    Map<String, Object> actionMap = new HashMap<String, Object>();

                    actionMap.put("category", "page_enter");

                    actionMap.put("page_name", ItemFragment.class.getCanonicalName());

                    actionMap.put("card_type_id", cardType.cardTypeId);

                    AdEventReporter.getInstance().report(actionMap);


                    int position = tab.getPosition();
                    AdLogger.d(HomeFragment.TAG, "选择的tab : " + position);
                    // This saved position is what the delayed restore reads back after the tabs
                    // are built.
                    AppPreferences.getInstance().setLatestSelectTab(position);
                }
            }


            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                View itemView = tab.getCustomView();
                if (itemView != null) {
                    TextView tabTextView = itemView.findViewById(R.id.〇8oO);
                    tabTextView.setTextColor(Color.parseColor("#000000"));
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    RelativeLayout background = itemView.findViewById(R.id.〇O8oo〇8o8);
                    background.setBackground(HomeFragment.this.getContext().getDrawable(android.R.color.transparent));


                    int index = tab.getPosition();

                    // The same position lookup as in onTabSelected, so every page_exit carries the
                    // card type of the tab being left.
                    CardType cardType = cardTypes.get(index);

                    Map<String, Object> actionMap = new HashMap<String, Object>();

                    actionMap.put("category", "page_exit");

                    actionMap.put("page_name", ItemFragment.class.getCanonicalName());

                    actionMap.put("card_type_id", cardType.cardTypeId);

                    AdEventReporter.getInstance().report(actionMap);

                }

            }

        });

        // The adapter does not build pages. It hands out the fragments already in the shared list
        // and reports that list's current size, so pages added later show up after
        // notifyDataSetChanged.
        FragmentStateAdapter adapter = new FragmentStateAdapter(this.getChildFragmentManager(), this.getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return HomeFragment.this.getFragments().get(position);
            }

            @Override
            public int getItemCount() {
                return HomeFragment.this.getFragments().size();
            }
        };
        viewPager.setAdapter(adapter);


        // The configure callback is empty because the card-type observer sets each tab's custom
        // view itself.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

            }
        });
        mediator.attach();

        // Keeps up to five pages on each side of the current one attached, so moving between
        // nearby card types does not recreate their views.
        viewPager.setOffscreenPageLimit(5);


        // Unlike the card-type and exchange observers, this one stays attached, so every rounds
        // result replaces the marquee list; an error only shows a toast and leaves the current
        // marquee running.
        this.viewModel.rounds.observe(getViewLifecycleOwner(), new Observer<Resource<List<Round>>>() {
            @Override
            public void onChanged(Resource<List<Round>> listResource) {
                ApiError error = listResource.getError();
                if (error != null) {
                    ToastUtil.show(error.getMessage());
                } else {
                    List<Round> list = listResource.getData();
                    roundNames.clear();
                    for (Round round : list) {
                        roundNames.add(round.roundData);
                    }
                    // The marquee is restarted with the rebuilt buffer, so it shows exactly the
                    // roundData of the latest result in list order.
                    getMarqueeView().startWithList(roundNames);
                }
            }
        });
        this.viewModel.roundTrigger.postValue(null);

        this.viewModel.exchangeInfo.observe(getViewLifecycleOwner(), new Observer<Resource<ExchangeInfo>>() {
            @Override
            public void onChanged(Resource<ExchangeInfo> exchangeInfoResource) {
                ApiError error = exchangeInfoResource.getError();
                if (error == null) {
                    ExchangeInfo exchangeInfo = exchangeInfoResource.getData();
                    AdLogger.d("HomeFragment", "==HomeFragment : " + GsonHolder.getInstance().getDefaultGson().toJson(exchangeInfo));
                    // An isExchangeRed of 1 shows the red dot and opens a dialog. If
                    // exchangeStatusList has entries, the dialog gets the full exchange info;
                    // otherwise it is a prompt whose confirm switches MainActivity to the tab
                    // titled 抽奖.
                    if (exchangeInfo.isExchangeRed == 1) {
                        getRedDot().setVisibility(View.VISIBLE);

                        List<Integer> statusList = exchangeInfo.exchangeStatusList;
                        if (statusList != null && statusList.size() != 0) {
                            // 弹窗
                            Map<String, Object> eventMap = new HashMap<String, Object>();

                            eventMap.put("page_source", HomeFragment.class.getCanonicalName());


                            PrizeRecordDialog.showWithInfo(HomeFragment.this.getContext(), eventMap, exchangeInfo);
                        }else {
                            Map<String, Object> eventMap = new HashMap<String, Object>();

                            eventMap.put("page_source", HomeFragment.class.getCanonicalName());


                            PrizeRecordDialog.showWithListener(HomeFragment.this.getContext(), eventMap, new PrizeRecordDialog.Listener() {
                                @Override
                                public void onConfirm() {
                                    MainActivity.getInstance().selectTabByTitle("抽奖");
                                }
                            });

                        }
                    } else {
                        getRedDot().setVisibility(View.GONE);
                    }
                    // The observer removes itself after its first successful result, so this
                    // stream opens the dialog at most once per view. An error keeps it attached
                    // for a later result.
                    HomeFragment.this.exchangeViewModel().exchangeInfo.removeObservers(getViewLifecycleOwner());
                }
            }
        });
        // Exchange info is requested only for a logged-in user; otherwise the red dot keeps
        // whatever visibility the layout gave it.
        if (AppPreferences.getInstance().isLoggedIn()) {
            this.viewModel.exchangeTrigger.postValue(null);
        }
    }



    /**
     * Card types in tab order, filled by the card-type observer and read by position in the tab
     * listener.
     */
    public List<CardType> cardTypes = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.O0〇o〇:
                ActivityManager.open(getContext(), "搜索");
                break;
            case R.id.O8Oo0oO:
                ActivityManager.open(getContext(), "热门晒单");
                break;

            case R.id.〇80〇O〇〇〇〇:
            case R.id.oOO00o00:
            case R.id.oo〇O0ooO〇:
                // The three prize views share one action. Exchange info is fetched on a background
                // thread, since getExchangeInfo returns its Resource directly, and the dot and
                // dialog are then updated on the main thread. An error or null data ends the
                // action with no visible change.
                ThreadHelper.getInstance().runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        Resource<ExchangeInfo> exchangeInfoResource = AccountManager.getInstance().getExchangeInfo();
                        if (exchangeInfoResource.getError() == null) {
                            ExchangeInfo exchangeInfo = exchangeInfoResource.getData();
                            if (exchangeInfo != null) {
                                List<Integer> statusList = exchangeInfo.exchangeStatusList;
                                Integer exchangeRed = exchangeInfo.isExchangeRed;
                                ThreadHelper.getInstance().runOnMain(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The dot first follows the fresh isExchangeRed value, as
                                        // in the exchange observer, before the status list decides
                                        // which dialog opens.
                                        if (exchangeRed == 1) {
                                            HomeFragment.this.getRedDot().setVisibility(View.VISIBLE);
                                        } else {
                                            HomeFragment.this.getRedDot().setVisibility(View.GONE);
                                        }

                                        // When there are status entries, the dot is hidden right
                                        // after being set and the detailed dialog opens; this map
                                        // is passed without a page_source entry, unlike the other
                                        // dialog calls.
                                        if (statusList != null && statusList.size() != 0) {
                                            // 红点消失
                                            getRedDot().setVisibility(View.GONE);
                                            Map<String, Object> eventMap = new HashMap<String, Object>();

                                            PrizeRecordDialog.showWithInfo(HomeFragment.this.getActivity(),
                                                    eventMap, exchangeInfo);
                                        } else {

                                            // With no status entries, the prompt dialog opens
                                            // whatever isExchangeRed was, and confirming it
                                            // switches MainActivity to the 抽奖 tab.
                                            Map<String, Object> eventMap = new HashMap<String, Object>();

                                            eventMap.put("page_source", HomeFragment.class.getCanonicalName());

                                            PrizeRecordDialog.showWithListener(HomeFragment.this.getActivity(), eventMap, new PrizeRecordDialog.Listener() {
                                                @Override
                                                public void onConfirm() {
                                                    MainActivity.getInstance().selectTabByTitle("抽奖");
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Hiding the fragment stops the marquee and showing it again restarts it; the isFlipping
     * checks skip a call when the marquee is already in that state.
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
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The coin count is refreshed on every resume, so it is fetched again each time the user
        // comes back to this screen.
        wishCoinView.refreshCoinCount();
    }
}
