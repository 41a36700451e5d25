/*
 * Shows a screen with a list of activity entries, four task balls and a fountain view, filled from
 * three view-model streams. bindViews looks up the views, starts the ball animations and sets
 * click listeners. onViewStateRestored then wires the adapter, observes items, wishBallInfo and
 * wishCoinInfo on the view lifecycle, and posts to each trigger to start a load. Results come back
 * through the observers, which update the shared items list, the balls and the fountain. Clicks
 * reach onClick, which opens a dialog and passes this class's canonical name as page_source.
 */
package com.my.app.ui.fragment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.WishBallInfo;
import com.my.app.bean.WishBallWishCoinInfo;
import com.my.app.ui.anim.AnimHolder;
import com.my.app.ui.base.BaseFragment;
import com.my.app.ui.dialog.AddGoldDialog;
import com.my.app.ui.dialog.FreeOpenDialog;
import com.my.app.ui.dialog.PrizePreviewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdLogger;
import unnamed.ApiError;
import unnamed.Resource;
import unnamed.ToastUtil;

public class ActivityFragment extends BaseFragment<ActivityFragmentViewModel> implements View.OnClickListener {

    public static final String TAG = "ActivityFragment";

    /**
     * Arguments are an empty Bundle; nothing is read back from them.
     */
    public static ActivityFragment newInstance() {
        Bundle bundle = new Bundle();
        ActivityFragment fragment = new ActivityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public RecyclerView recyclerView;
    /**
     * The adapter holds this same list instance, so the observer refills it in place instead of
     * replacing it; swapping in a new list would leave the adapter showing the old one.
     */
    public List<Adapter.Item> items = new ArrayList<>();
    public Adapter adapter;
    public TextView wishCountText;
    public ImageView infoIcon;

    public FloatingBallView firstTaskBall;
    public FloatingBallView secondTaskBall;
    public FloatingBallView thirdTaskBall;
    public FloatingBallView fourthTaskBall;

    public ImageView previewButton;
    public RelativeLayout statusLayout;
    public ImageView freeOpenButton;
    public TextView freeOpenText;

    public TreviFountainView fountainView;

    @Override
    public ActivityFragmentViewModel createViewModel() {
        return new ViewModelProvider(this).get(ActivityFragmentViewModel.class);
    }

    @Override
    public void onClick(View view) {
        // The three add-gold ids share one branch; ids not matched here are ignored.
        int id = view.getId();
        if (id == R.id.add_gold_button
                || id == R.id.add_gold_icon
                || id == R.id.add_gold_text) {
            AdLogger.log(TAG, "添加金币");
            showAddGoldDialog();

        } else if (id == R.id.preview_button) {//预览
            AdLogger.log(TAG, "预览");
            // The same page_source entry is built for each of the three dialogs opened from this
            // fragment.
            Map<String, Object> map = new HashMap<>();
            map.put("page_source", ActivityFragment.class.getCanonicalName());
            PrizePreviewDialog.show(getContext(), map);

        } else if (id == R.id.free_open_button
                || id == R.id.free_open_text) {//免费开启
            AdLogger.log(TAG, "免费开启");
            Map<String, Object> map = new HashMap<>();
            map.put("page_source", ActivityFragment.class.getCanonicalName());
            FreeOpenDialog.show(getContext(), map);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A new adapter is built each time the view state is restored, but always over the same
        // items field; recyclerView and the ball fields must already be set by bindViews or these
        // calls throw.
        adapter = new Adapter(getContext(), items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Example: a success carrying two items clears the list, adds both, and
        // notifyDataSetChanged rebinds every row.
        viewModel.items.observe(getViewLifecycleOwner(), new Observer<Resource<List<Adapter.Item>>>() {
            @Override
            public void onChanged(Resource<List<Adapter.Item>> resource) {
                // An error result leaves the list as it was.
                if (resource.getError() == null) {
                    List<Adapter.Item> items = resource.getData();
                    ActivityFragment.this.items.clear();
                    ActivityFragment.this.items.addAll(items);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Posting null reruns the switchMap in the view model, which asks the repository for a new
        // LiveData and so starts a fresh load; the same holds for the other two triggers below.
        viewModel.loadItemsTrigger.postValue(null);

        viewModel.wishBallInfo.observe(getViewLifecycleOwner(), new Observer<Resource<WishBallInfo>>() {
            @Override
            public void onChanged(Resource<WishBallInfo> resource) {
                if (resource.getError() == null) {
                    WishBallInfo wishBallInfo = resource.getData();
                    // A null task list leaves all four balls as they were.
                    List<WishBallInfo.Task> taskVoList = wishBallInfo.taskVoList;
                    if (taskVoList != null) {
                        // Tasks map by index to the four balls, and index 4 and above is ignored;
                        // with a shorter list, the remaining balls keep their previous name and
                        // state. An isReceiveOk of 0 lights a ball, and any other value dims it.
                        for (int i = 0; i < taskVoList.size(); i++) {
                            WishBallInfo.Task task = taskVoList.get(i);
                            if (i == 0) {
                                firstTaskBall.setRewardName(task.taskName);
                                if (task.isReceiveOk == 0) {
                                    firstTaskBall.setStatus(true);
                                } else {
                                    firstTaskBall.setStatus(false);
                                }
                            } else if (i == 1) {
                                secondTaskBall.setRewardName(task.taskName);
                                if (task.isReceiveOk == 0) {
                                    secondTaskBall.setStatus(true);
                                } else {
                                    secondTaskBall.setStatus(false);
                                }
                            } else if (i == 2) {
                                thirdTaskBall.setRewardName(task.taskName);
                                if (task.isReceiveOk == 0) {
                                    thirdTaskBall.setStatus(true);
                                } else {
                                    thirdTaskBall.setStatus(false);
                                }
                            } else if (i == 3) {
                                fourthTaskBall.setRewardName(task.taskName);
                                if (task.isReceiveOk == 0) {
                                    fourthTaskBall.setStatus(true);
                                } else {
                                    fourthTaskBall.setStatus(false);
                                }
                            }
                        }
                    }
                }
            }
        });
        viewModel.wishBallTrigger.postValue(null);

        viewModel.wishCoinInfo.observe(getViewLifecycleOwner(), new Observer<Resource<WishBallWishCoinInfo>>() {
            @Override
            public void onChanged(Resource<WishBallWishCoinInfo> resource) {
                // Unlike the other two observers, this one shows an error to the user as a toast.
                ApiError error = resource.getError();
                if (error != null) {
                    ToastUtil.show(error.getMessage());
                } else {
                    WishBallWishCoinInfo wishBallWishCoinInfo = resource.getData();
                    if (wishBallWishCoinInfo != null) {
                        // An isCanReceive of 1 enables receiving on the fountain and any other
                        // value disables it; null, or missing data, leaves it unchanged.
                        Integer isCanReceive = wishBallWishCoinInfo.isCanReceive;
                        if (isCanReceive != null) {
                            if (isCanReceive == 1) {
                                fountainView.setReceive(true);
                            } else {
                                fountainView.setReceive(false);
                            }
                        }
                    }
                }
            }
        });
        viewModel.wishCoinTrigger.postValue(null);


    }

    @Override
    public void bindViews() {

        recyclerView = findViewById(R.id.recycler_view);

        firstTaskBall = findViewById(R.id.first_task_ball);
        secondTaskBall = findViewById(R.id.second_task_ball);
        thirdTaskBall = findViewById(R.id.third_task_ball);
        fourthTaskBall = findViewById(R.id.fourth_task_ball);

        // The four balls start animating as soon as they are found, before any task data arrives.
        AnimHolder.animate(firstTaskBall);
        AnimHolder.animate(secondTaskBall);
        AnimHolder.animate(thirdTaskBall);
        AnimHolder.animate(fourthTaskBall);

        previewButton = findViewById(R.id.preview_button);
        // Each clickable view gets a separate ActivityClickListener wrapping this fragment, rather
        // than the fragment itself as listener.
        previewButton.setOnClickListener(new ActivityClickListener(this));

        freeOpenButton = findViewById(R.id.free_open_button);
        freeOpenText = findViewById(R.id.free_open_text);
        freeOpenButton.setOnClickListener(new ActivityClickListener(this));
        freeOpenText.setOnClickListener(new ActivityClickListener(this));
        fountainView = findViewById(R.id.fountain_view);

        statusLayout = findViewById(R.id.status_layout);
        wishCountText = findViewById(R.id.wish_count_text);
        infoIcon = findViewById(R.id.info_icon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity;
    }

    /**
     * Also reached from onClick for the add-gold ids; builds the same page_source map as the other
     * dialogs.
     */
    public final void showAddGoldDialog() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_source", ActivityFragment.class.getCanonicalName());
        AddGoldDialog.showDialog(getContext(), map);
    }

}
