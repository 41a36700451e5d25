/*
 * Shows the user's collected cards in a two-column grid, backed by an ItemAdapter over the
 * activity's own list. onCreate attaches the adapter, observes the view model's card list, and
 * posts to the refresh trigger to start the load. A successful result replaces the list contents
 * in place. An adapter data observer shows or hides the empty view and the shop entry after every
 * adapter change, including removals made inside the adapter. The back and shop controls report a
 * click event when reporting is enabled and close the activity; the shop control also switches the
 * main screen to its shop tab.
 */
package com.my.app.ui.activity.my_collect;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.AppCardListResult;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.base.BaseActivity;
import com.wxfggzs.sdk.statusbar.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.ApiError;
import unnamed.Resource;
import unnamed.ThreadHelper;

public class MyCollectActivity extends BaseActivity<MyCollectActivityViewModel> implements View.OnClickListener {

    public ImageView backIcon;
    public LinearLayout backLayout;
    public RelativeLayout shopLayout, emptyView;
    public RecyclerView recyclerView;
    public TextView shopText;
    /**
     * Cleared and refilled in place, never replaced, because the adapter keeps a reference to this
     * same list object.
     */
    public List<AppCard> cards = new ArrayList<>();
    public ItemAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public MyCollectActivityViewModel createViewModel() {
        return new ViewModelProvider(this).get(MyCollectActivityViewModel.class);
    }

    @Override
    public void initViews() {
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT);
    }

    @Override
    public void initData() {
        recyclerView = findViewById(R.id.recycler_view);
        backLayout = findViewById(R.id.ll_back);
        backIcon = findViewById(R.id.iv_back);
        shopLayout = findViewById(R.id.rl_shop);
        emptyView = findViewById(R.id.rl_empty);
        shopText = findViewById(R.id.tv_shop);
        // Each view gets its own wrapper around this activity, and onClick tells the views apart
        // by id.
        backLayout.setOnClickListener(new ActivityClickListener(this));
        backIcon.setOnClickListener(new ActivityClickListener(this));
        shopText.setOnClickListener(new ActivityClickListener(this));
        shopLayout.setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back || id == R.id.iv_back) {
            // On back, the event is reported before finish().
            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> map = new HashMap<>();
                map.put("category", "button_click");
                map.put("page_name", MyCollectActivity.class.getCanonicalName());
                map.put("button_name", "返回");
                AdEventReporter.getInstance().report(map);
            }
            finish();
        } else if (id == R.id.tv_shop || id == R.id.rl_shop) {
            // On shop, finish() comes first, then the report, then the delayed tab switch.
            finish();
            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String, Object> map = new HashMap<>();
                map.put("category", "button_click");
                map.put("page_name", MyCollectActivity.class.getCanonicalName());
                map.put("button_name", "去商城");
                AdEventReporter.getInstance().report(map);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The background thread waits about 100 ms before posting the tab switch
                        // to the UI thread. If the sleep is interrupted, the stack trace is
                        // printed and the switch still happens.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.getInstance().selectTabByTitle("商城");
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // recyclerView is assigned in initData, so the lines below rely on super.onCreate having
        // already run initData.
        super.onCreate(savedInstanceState);
        adapter = new ItemAdapter(this, cards);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        //2、业务数据的监听
        viewModel.cardList.observe(this, new Observer<Resource<AppCardListResult>>() {
            // LiveData delivers to this observer only once the activity is started, which is after
            // onCreate has registered the data observer below.
            @Override
            public void onChanged(Resource<AppCardListResult> result) {
                // An error result is ignored, so the grid and the empty view keep their previous
                // state.
                ApiError error = result.getError();
                if (error == null) {
                    AppCardListResult appCardListResult = result.getData();
                    cards.clear();
                    cards.addAll(appCardListResult.list);
                    // This also triggers the adapter data observer, which toggles shopLayout as
                    // well as the two views set here.
                    adapter.notifyDataSetChanged();
                    if (cards.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        shopText.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        shopText.setVisibility(View.GONE);
                    }
                }

            }
        });
        //4、触发数据请求
        viewModel.refreshTrigger.postValue(null);
        //5、其他UI事件监听
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Runs after every notifyDataSetChanged, both from new results and from the adapter's
            // own removal. Removing the last card therefore brings back the empty view and the
            // shop entry.
            @Override
            public void onChanged() {
                super.onChanged();
                if (cards.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    shopText.setVisibility(View.VISIBLE);
                    shopLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    shopText.setVisibility(View.GONE);
                    shopLayout.setVisibility(View.GONE);
                }
            }
        });
    }

}
