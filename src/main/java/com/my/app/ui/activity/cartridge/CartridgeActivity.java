/*
 * Shows the cartridge collection in a two-column grid and closes on back or close. onCreate wires
 * the adapter to the activity's items list, subscribes to the view model's items, then posts to
 * trigger. That post makes the view model start a repository fetch, and each successful result
 * replaces the list contents and refreshes the grid.
 */
package com.my.app.ui.activity.cartridge;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.ui.base.BaseActivity;
import com.wxfggzs.sdk.statusbar.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.Resource;

public class CartridgeActivity extends BaseActivity<CartridgeActivityViewModel> implements View.OnClickListener {

    public RecyclerView recyclerView;
    public LinearLayout backButton;
    public ImageView closeButton;

    public List<Adapter.Item> items = new ArrayList<Adapter.Item>();
    public Adapter adapter;

    @Override
    public void initStatusBar() {
        StatusBarHelper.setStatusBar(this, Color.TRANSPARENT);
    }

    @Override
    public CartridgeActivityViewModel createViewModel() {
        return new ViewModelProvider(this).get(CartridgeActivityViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cartridge;
    }

    @Override
    public void findViews() {
        recyclerView = findViewById(R.id.recycler_view);
        backButton = findViewById(R.id.back_button);
        closeButton = findViewById(R.id.close_button);
        backButton.setOnClickListener(new ActivityClickListener(this));
        closeButton.setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter keeps this same list object, so later updates must change it in place rather
        // than assign a new list. recyclerView is used right after super.onCreate, so it has to be
        // assigned by then.
        adapter = new Adapter(this, items);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        viewModel.items.observe(this, new Observer<Resource<List<Adapter.Item>>>() {
            @Override
            public void onChanged(Resource<List<Adapter.Item>> listResource) {
                // On error nothing changes, so the grid keeps what it last showed, which is empty
                // on the first load.
                if (listResource.getError() == null) {
                    List<Adapter.Item> items = listResource.getData();
                    CartridgeActivity.this.items.clear();
                    CartridgeActivity.this.items.addAll(items);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The null value carries nothing; any emission makes switchMap start a new repository
        // load.
        viewModel.trigger.postValue(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
            case R.id.close_button:
                // Both buttons report the same button_click event, with this page's class name and
                // a back-button label, before finishing the activity.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("category", "button_click");
                params.put("page_name", CartridgeActivity.class.getCanonicalName());
                params.put("button_name", "返回");
                AdEventReporter.getInstance().reportEvent(params);
                this.finish();
                break;
        }
    }
}
