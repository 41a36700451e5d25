/*
 * Shows the shop screen: a three-column grid of items plus a remaining-count line and a countdown,
 * both fed by the view model. onCreate wires the adapter to the shared items list and subscribes
 * to itemsData and refreshData. It then posts to each trigger so loading starts. Each refreshData
 * result stops the previous countdown thread and may start a new one, which updates the timer
 * about once a second through runOnUiThread. onDestroy interrupts that thread, and back taps
 * report a click event and close the screen.
 */
package com.my.app.ui.activity.mystery_shop;

import android.graphics.Color;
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

import com.my.app.R;
import com.my.app.ui.base.BaseActivity;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.AppPreferences;
import unnamed.DurationFormatter;
import unnamed.Resource;

public class MysteryShopActivity extends BaseActivity<MysteryShopActivityViewModel> implements View.OnClickListener {

    public RecyclerView recyclerView;

    public TextView balanceText;

    public ImageView backImage;

    public LinearLayout backLayout;

    public TextView remainingText;

    public TextView timerText;

    /**
     * The adapter receives this same list instance. Observers change it in place, so the adapter
     * only shows changes after notifyDataSetChanged.
     */
    public List<Adapter.Item> items = new ArrayList<>();

    public Adapter adapter;

    /**
     * The running countdown; a new refresh or onDestroy interrupts it.
     */
    public Thread countdownThread;

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
    }

    @Override
    public MysteryShopActivityViewModel createViewModel() {
        return new ViewModelProvider(this).get(MysteryShopActivityViewModel.class);
    }

    /**
     * Both back views reach this method through ActivityClickListener. Each tap sends a
     * button_click event tagged with this class's canonical name before finishing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
            case R.id.back_layout://返回
                Map<String, Object> params = new HashMap<>();
                params.put("category", "button_click");
                params.put("page_name", MysteryShopActivity.class.getCanonicalName());
                params.put("button_name", "返回");
                AdEventReporter.getInstance().report(params);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new Adapter(this, items);
        recyclerView.setAdapter(adapter);
        // Observing with this activity as LifecycleOwner means callbacks arrive only while it is
        // started. Each emission replaces the whole list rather than merging into it.
        viewModel.itemsData.observe(this, new Observer<Resource<List<Adapter.Item>>>() {
            @Override
            public void onChanged(Resource<List<Adapter.Item>> resource) {
                List<Adapter.Item> data = resource.getData();
                items.clear();
                items.addAll(data);
                adapter.notifyDataSetChanged();//通知刷新
            }
        });
        // The posted value is ignored; any post makes switchMap call the repository again.
        viewModel.itemsTrigger.postValue(null);

        viewModel.refreshData.observe(this, new Observer<Resource<RefreshBean>>() {
            @Override
            public void onChanged(Resource<RefreshBean> resource) {
                RefreshBean data = resource.getData();
                int total = data.total;
                int remaining = data.remaining;
                // An absolute wall-clock time in milliseconds, compared directly with
                // System.currentTimeMillis.
                long endTime = data.endTime;//倒计时结束时间
                remainingText.setText(String.format("剩余次数：（%d/%d）", remaining, total));
                // A countdown started by an earlier refresh stops here.
                if (countdownThread != null) {
                    countdownThread.interrupt();
                }
                // One-element arrays let the anonymous Runnable below reassign these values, since
                // captured locals must be effectively final.
                long[] remainingBox = new long[1];
                long[] nowBox = new long[1];
                nowBox[0] = System.currentTimeMillis();
                // Example: an endTime 10,000 ms after now gives remainingBox 10000 and a thread is
                // started. An endTime at or before now shows zeros and returns before any thread
                // starts.
                if (endTime > nowBox[0]) {
                    remainingBox[0] = endTime - (nowBox[0] = System.currentTimeMillis());//剩余倒计时时间
                } else {
                    timerText.setText("00:00:00");
                    return;
                }
                // The worker recomputes the time left from the wall clock about once a second and
                // hands the formatted text to the UI thread. The loop exits once the time left is
                // zero or less, or when the thread is interrupted.
                countdownThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (remainingBox[0] > 0) {
                            nowBox[0] = System.currentTimeMillis();
                            remainingBox[0] = endTime - nowBox[0];
                            // Views may only be touched on the main thread, so the worker hands
                            // each update over instead of setting the text itself.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //更新计时器
                                    timerText.setText(DurationFormatter.formatDuration(remainingBox[0]));
                                }
                            });
                            // An interrupt that arrives outside sleep still sets the thread's
                            // flag, so the next sleep throws at once and the thread still ends.
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                });
                countdownThread.start();
            }
        });
        // Fires the refresh load; every later emission of refreshData restarts the countdown
        // above.
        viewModel.refreshTrigger.postValue(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the worker so it no longer posts timer updates to a destroyed activity.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mystery_shop;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        balanceText = findViewById(R.id.balance_text);
        // Registers balanceText with AppPreferences and then shows the current gold value right
        // away.
        AppPreferences.getInstance().addGoldView(balanceText);
        int gold = AppPreferences.getInstance().getGold();
        balanceText.setText(String.valueOf(gold));
        backImage = findViewById(R.id.back_image);//返回
        backImage.setOnClickListener(new ActivityClickListener(this));
        backLayout = findViewById(R.id.back_layout);//返回
        backLayout.setOnClickListener(new ActivityClickListener(this));
        remainingText = findViewById(R.id.remaining_text);
        timerText = findViewById(R.id.timer_text);
    }
}
