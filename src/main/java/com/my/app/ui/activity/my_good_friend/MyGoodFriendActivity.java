/*
 * Hosts the friend list screen. onCreate stores itself as the static instance, puts the adapter
 * over the shared friends list and observes the view model's friends data. It then posts to the
 * trigger to start the first load, and loadFriends posts again to reload. Each result either
 * replaces the list contents or shows its error as a toast. The header and the back button both
 * close the screen and report a click event when reporting is enabled.
 */
package com.my.app.ui.activity.my_good_friend;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.MyFriend;
import com.my.app.ui.base.BaseActivity;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdEventReporter;
import unnamed.ActivityClickListener;
import unnamed.ApiError;
import unnamed.ToastUtil;

public class MyGoodFriendActivity extends BaseActivity<MyGoodFriendActivityViewModel> implements View.OnClickListener  {

    public LinearLayout headerLayout;
    public ImageView backButton;
     public RecyclerView recyclerView;
     /**
      * Never reassigned, only cleared and refilled, because the adapter keeps a reference to this
      * exact list.
      */
     public List<MyFriend> friends = new ArrayList<>();
     public Adapter adapter;

    /**
     * Returns null after this activity's onDestroy, so callers must check before using it.
     */
    public static MyGoodFriendActivity getInstance() {
        return instance;
    }

    // Lets the adapter reload the list after a reward is claimed
    public static MyGoodFriendActivity instance;

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);

    }
    @Override
    public MyGoodFriendActivityViewModel createViewModel() {
        return new ViewModelProvider(this).get(MyGoodFriendActivityViewModel.class);
    }

    public void loadFriends(){
        // Posting null still counts as a new value, so switchMap fetches again. postValue may be
        // called from any thread and is delivered later on the main thread.
        this.viewModel.trigger.postValue(null);
    }




    @Override
    public void onClick(View view) {
     // The header and the back button do the same two things, close the screen and report a click,
     // and differ only in which view was tapped.
     if (view.getId() == R.id.header_layout){
      finish();
         if (AdEventReporter.getInstance().isEnabled()) {
             Map<String, Object> params = new HashMap<>();
             params.put("category", "button_click");
             params.put("page_name", MyGoodFriendActivity.class.getCanonicalName());
             params.put("button_name", "返回");
             AdEventReporter.getInstance().reportEvent(params);
         }

     } else if (view.getId() == R.id.back_button) {
      finish();
         if (AdEventReporter.getInstance().isEnabled()) {
             Map<String, Object> params = new HashMap<>();
             params.put("category", "button_click");
             params.put("page_name", MyGoodFriendActivity.class.getCanonicalName());
             params.put("button_name", "返回");
             AdEventReporter.getInstance().reportEvent(params);
         }

     }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_good_friend;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field only if it still points at this activity, so a newer instance already
        // registered is not wiped out.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so getInstance already returns this activity while the base
        // class sets up.
        instance = this;
        super.onCreate(savedInstanceState);
         adapter = new Adapter(this,friends);
         // recyclerView is only assigned in initView, so initView must have run before this line
         // or it is null.
         recyclerView.setAdapter(adapter);
         recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The observer is tied to this activity's lifecycle, so results arriving after destruction
        // are not delivered.
        viewModel.friendsLiveData.observe(this, (resource) -> {
            ApiError error = resource.getError();
            if (error != null) {
                ToastUtil.show(error.getMessage());
                return;
            }
            List<MyFriend> friends = resource.getData();
            // Clears and refills in place rather than reassigning, because the adapter holds this
            // same list object.
            MyGoodFriendActivity.this.friends.clear();
            MyGoodFriendActivity.this.friends.addAll(friends);
            adapter.notifyDataSetChanged();


        });
         viewModel.trigger.postValue(null);
    }

    @Override
    public void initView() {
        headerLayout = findViewById(R.id.header_layout);
        backButton = findViewById(R.id.back_button);
        recyclerView = findViewById(R.id.recycler_view);
        // Both clicks go through ActivityClickListener wrapping this activity's onClick.
        headerLayout.setOnClickListener(new ActivityClickListener(this));
        backButton.setOnClickListener(new ActivityClickListener(this));
    }
}
