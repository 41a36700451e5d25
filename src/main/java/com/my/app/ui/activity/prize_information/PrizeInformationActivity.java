/*
 * Lets the user confirm a reward and pick a source for it, then submits the claim. Views are bound
 * in initData. onCreate wires the adapter and observes the ViewModel's items, claimResult and
 * rewardInfo streams. It then starts two loads by posting to refreshTrigger and to rewardIdTrigger
 * with the REWARD_ID extra. The confirm click builds a JSON of rewardId and the selected
 * sourceType and posts it to claimTrigger. Back and confirm clicks are reported to AdEventReporter
 * only when reporting is enabled.
 */
package com.my.app.ui.activity.prize_information;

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
import com.my.app.bean.RewardInfo;
import com.my.app.ui.base.BaseActivity;
import com.wxfggzs.sdk.statusbar.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.ApiError;
import unnamed.ImageLoader;
import unnamed.Resource;
import unnamed.ToastUtil;

/**
 * @description:奖品信息页
 **/
public class PrizeInformationActivity extends BaseActivity<PrizeInformationViewModel> implements View.OnClickListener {

    // 参数
    public static final String REWARD_ID ="REWARD_ID";

    public RecyclerView recyclerView;
    public LinearLayout backLayout;
    public ImageView backIcon;

    public TextView confirmButton;
    public RelativeLayout confirmLayout;

    public TextView typeText;
    public ImageView pictureView;
    public TextView nameText;
    public TextView quantityText;

    /**
     * Shared with the adapter by reference, so the items observer refills this same list instead
     * of replacing it.
     */
    public List<Adapter.Item> items=new ArrayList<>();
    public Adapter adapter;

    @Override
    public void initViews() {
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back || id == R.id.iv_back) {
            if (AdEventReporter.getInstance().isEnabled()) {
                Map<String,Object> map=new HashMap<>();
                map.put("category","button_click");
                map.put("page_name", PrizeInformationActivity.class.getCanonicalName());
                map.put("button_name","返回");
                AdEventReporter.getInstance().report(map);
            }
            finish();
        } else if (id == R.id.tv_confirm || id == R.id.rl_confirm) {
            Adapter.Item selectedItem=null;
            // The loop has no break, so if several items were selected, the last one wins; the
            // adapter normally keeps one.
            for (Adapter.Item i : items) {
                if (i.selected) {
                    selectedItem=i;
                }
            }
            if (selectedItem==null){
                // Reached only when no item is selected, e.g. when the list has not loaded yet.
                ToastUtil.show("请选择区服");
                return;
            }
            try {
                JSONObject json=new JSONObject();
                // If the intent lacks REWARD_ID, -1 is sent as rewardId.
                json.put("rewardId",getIntent().getIntExtra(REWARD_ID, -1));
                json.put("sourceType",selectedItem.sourceType);
                // postValue hands the JSON to the main thread later; claimTrigger's switchMap then
                // calls repository.claimReward with it.
                viewModel.claimTrigger.postValue(json);
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String,Object> map=new HashMap<>();
                    map.put("category","button_click");
                    map.put("page_name", PrizeInformationActivity.class.getCanonicalName());
                    map.put("button_name","确认信息");
                    AdEventReporter.getInstance().report(map);

                }
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter=new Adapter(this,items);
        // recyclerView must already be set by initData; items are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setAdapter(adapter);

        viewModel.items.observe(this, new Observer<Resource<List<Adapter.Item>>>() {
            @Override
            public void onChanged(Resource<List<Adapter.Item>> listResource) {
                // On error nothing changes, so the list keeps its old contents.
                if (listResource.getError()==null){
                    List<Adapter.Item> sources=listResource.getData();
                        // Clearing and refilling in place keeps the adapter's reference valid.
                        items.clear();
                        items.addAll(sources);
                        adapter.notifyDataSetChanged();
                }
            }
        });
        // Posting null is enough; the switchMap only needs a new value to call loadSourceItems.
        viewModel.refreshTrigger.postValue(null);

        viewModel.claimResult.observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> booleanResource) {
                // The error check comes first, and && skips getData() when there is an error; a
                // null data value would still fail when unboxed.
                if (booleanResource.getError()==null&&booleanResource.getData()){
                    PrizeInformationActivity.this.finish();
                }
            }
        });

        viewModel.rewardInfo.observe(this, new Observer<Resource<RewardInfo>>() {
            @Override
            public void onChanged(Resource<RewardInfo> info) {
                ApiError error = info.getError();
                if (error==null){
                    RewardInfo rewardInfo =  info.getData();
                    typeText.setText(rewardInfo.typeName);
                    nameText.setText(rewardInfo.name);
                    ImageLoader.loadRoundedUrl(pictureView,rewardInfo.picture);
                    // The quantity shown is always 1, not a value from RewardInfo.
                    quantityText.setText("数量：" + 1);
                } else {
                    ToastUtil.show(error.getMessage());
                }
            }
        });
        // Falls back to -1 when the extra is missing; that value is still passed on to
        // loadRewardInfo.
        int rewardId = getIntent().getIntExtra(REWARD_ID, -1);
        viewModel.rewardIdTrigger.postValue(rewardId);

    }

    @Override
    public PrizeInformationViewModel createViewModel() {
        return new ViewModelProvider(this).get(PrizeInformationViewModel.class);
    }

    @Override
    public void initData() {
        backLayout = findViewById(R.id.ll_back);
        backIcon = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recycler_view);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmLayout = findViewById(R.id.rl_confirm);

        typeText = findViewById(R.id.tv_type);
        pictureView = findViewById(R.id.iv_picture);
        nameText = findViewById(R.id.tv_name);
        quantityText = findViewById(R.id.tv_quantity);

        // Each listener wraps this activity in ActivityClickListener, so both the back pair and
        // the confirm pair end up in onClick.
        backLayout.setOnClickListener(new ActivityClickListener(this));
        backIcon.setOnClickListener(new ActivityClickListener(this));
        confirmLayout.setOnClickListener(new ActivityClickListener(this));
        confirmButton.setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_prize_information;
    }


}
