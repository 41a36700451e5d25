/*
 * Search screen where the user types a keyword and sees matching cards in a two-column grid.
 * Pressing Enter hides the keyboard, posts a non-empty keyword to the view model's queryInput and,
 * when the reporter is enabled, reports a search event. The view model turns each keyword into a
 * repository request. The observer set up in onCreate copies the results into the list the adapter
 * shares and switches the empty-state views. Cancel and go-shop report a click event when enabled
 * and then close the screen; the clear icon empties the input.
 */
package com.my.app.ui.activity.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.my.app.ui.base.BaseActivity;
import com.wxfggzs.sdk.statusbar.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.ApiError;
import unnamed.KeyFilter;
import unnamed.Resource;
import unnamed.ToastUtil;

/**
 * Acts as the click listener for its own buttons, and onClick tells them apart by view id.
 */
public class SearchActivity extends BaseActivity<SearchActivityViewModel> implements View.OnClickListener
{

    public TextView cancelButton;

    public TextView goShopButton;

    public EditText searchInput;

    public RecyclerView resultList;

    /**
     * Shared by reference with the adapter. It is refilled in place and never reassigned, so the
     * adapter keeps reading the current results.
     */
    public List<AppCard> results = new ArrayList<>();

    public Adapter adapter;

    public ImageView clearButton;

    public RelativeLayout placeholderLayout;

    public RelativeLayout emptyLayout;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_search;
    }

    @Override
    public boolean shouldLayoutInCutout()
    {
        return false;
    }

    @Override
    public SearchActivityViewModel createViewModel()
    {
        // ViewModelProvider scoped to this activity returns the same view model across
        // configuration changes, so queryInput and searchResults survive a rotation.
        return new ViewModelProvider(this).get(SearchActivityViewModel.class);
    }

    @Override
    public void initViews()
    {
        // Makes the status bar transparent so the layout's own background shows behind it.
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT);
    }

    @Override
    public void initData()
    {
        cancelButton = findViewById(R.id.tv_cancel);
        searchInput = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_clear);
        placeholderLayout = findViewById(R.id.rl_placeholder);
        // The placeholder, go-shop button and empty layout start hidden. The results observer
        // shows them only when a search yields no list or an empty one.
        placeholderLayout.setVisibility(View.GONE);
        goShopButton = findViewById(R.id.tv_go_shop);
        goShopButton.setVisibility(View.GONE);

        // Each button's listener wraps this activity, so its taps land in onClick below.
        cancelButton.setOnClickListener(new ActivityClickListener(this));
        goShopButton.setOnClickListener(new ActivityClickListener(this));
        clearButton.setOnClickListener(new ActivityClickListener(this));

        resultList = findViewById(R.id.rv_results);
        emptyLayout = findViewById(R.id.rl_empty);
        emptyLayout.setVisibility(View.GONE);

        // A key listener catches Enter on the search field, since searching starts only from the
        // keyboard and not from a button.
        searchInput.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                //回车键抬起时收起键盘并发起搜索
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    // Enter sends both a down and an up event; acting only on ACTION_UP keeps one
                    // key press from starting two searches.
                    if (event.getAction() == KeyEvent.ACTION_UP)
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        String keyword = SearchActivity.this.searchInput.getText().toString();
                        // Keywords that KeyFilter.isEmptyOrNull rejects start no search and report
                        // nothing.
                        if (!KeyFilter.isEmptyOrNull(keyword))
                        {
                            // postValue updates queryInput, and the view model's switchMap turns
                            // that into a new repository search.
                            viewModel.queryInput.postValue(keyword);
                            if (AdEventReporter.getInstance().isEnabled())
                            {
                                Map<String, Object> params = new HashMap<>();
                                params.put("category", "search");
                                params.put("card_name", keyword);
                                AdEventReporter.getInstance().reportEvent(params);
                            }
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // normal handling.
                return false;
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The code after this call uses resultList, which only initData assigns, so initData must
        // have run by this point.
        super.onCreate(savedInstanceState);

        adapter = new Adapter(this, results);
        // Lays the results out in a two-column grid.
        resultList.setLayoutManager(new GridLayoutManager(this, 2));
        resultList.setAdapter(adapter);

        viewModel.searchResults.observe(this, new Observer<Resource<AppCardListResult>>()
        {
            @Override
            public void onChanged(Resource<AppCardListResult> appCardListResultResource)
            {
                // On error the message is shown as a toast, and the list and empty-state views
                // keep their previous state. The "" + turns a null message into the text "null"
                // rather than throwing.
                ApiError error = appCardListResultResource.getError();
                if (error != null)
                {
                    ToastUtil.showToast("" + error.getMessage());
                    return;
                }
                AppCardListResult result = appCardListResultResource.getData();
                // A null result or null list shows the empty state but leaves the previous results
                // in the shared list.
                if (result == null || result.list == null)
                {
                    placeholderLayout.setVisibility(View.VISIBLE);
                    goShopButton.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    return;
                }
                List<AppCard> list = result.list;
                // Clearing and refilling the same list, instead of assigning a new one, keeps the
                // adapter's reference valid before notifyDataSetChanged.
                results.clear();
                results.addAll(list);
                adapter.notifyDataSetChanged();

                // An empty result shows the placeholder, empty layout and go-shop button; a
                // non-empty one hides all three.
                if (results.size() == 0)
                {
                    placeholderLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    goShopButton.setVisibility(View.VISIBLE);
                } else
                {
                    placeholderLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    goShopButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Ids are checked in separate if blocks, and a given view matches at most one of them.
        if (v.getId() == R.id.tv_cancel)
        {
            if (AdEventReporter.getInstance().isEnabled())
            {
                Map<String, Object> params = new HashMap<>();

                params.put("category", "button_click");
                // The canonical class name identifies this screen as the page in the click event.
                params.put("page_name", SearchActivity.class.getCanonicalName());
                params.put("button_name", "取消");
                AdEventReporter.getInstance().reportEvent(params);
            }

            finish();
        }

        if (v.getId() == R.id.tv_go_shop)
        {
            if (AdEventReporter.getInstance().isEnabled())
            {
                Map<String, Object> params = new HashMap<>();

                params.put("category", "button_click");
                params.put("page_name", SearchActivity.class.getCanonicalName());
                params.put("button_name", "去商城");
                AdEventReporter.getInstance().reportEvent(params);
            }
            // Go-shop only closes this screen, like cancel; the two differ only in the reported
            // button name.
            finish();
        }

        if (v.getId() == R.id.iv_clear)
        {
            // Only the text is cleared; the shown results stay until the next search.
            searchInput.setText("");
        }
    }

}
