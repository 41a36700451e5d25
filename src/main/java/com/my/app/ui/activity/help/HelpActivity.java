/*
 * Drives the searchable help screen. onCreate attaches an Adapter over the activity's items list,
 * observes the view model's results and posts a null query, so the full list loads first. Pressing
 * Enter in the search box hides the keyboard and posts the typed text to viewModel.query, or null
 * when the box is empty. The view model then swaps in a new repository search, and each result
 * replaces the contents of items before the adapter is told to redraw. The back row and icon
 * finish the activity and, when reporting is enabled, log a button_click event.
 */
package com.my.app.ui.activity.help;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import unnamed.KeyFilter;
import unnamed.Resource;

public class HelpActivity extends BaseActivity<HelpActivityViewModel> implements View.OnClickListener {

    public Adapter adapter;
    public LinearLayout backLayout;
    public ImageView backIcon;
    public RecyclerView recyclerView;
    /**
     * Created once and shared with the adapter, so it must be refilled in place rather than
     * reassigned.
     */
    public List<Adapter.Item> items=new ArrayList<>();
    public EditText searchInput;

    @Override
    public void applyStatusBar() {
        StatusBarHelper.setColor(this,Color.TRANSPARENT);
    }

    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.〇〇;
    }

    @Override
    public HelpActivityViewModel createViewModel() {
        return new ViewModelProvider(this).get(HelpActivityViewModel.class);
    }

    @Override
    public void initViews() {
        backLayout=findViewById(R.id.OO〇);
        backIcon=findViewById(R.id.o〇8oo〇O8);
        recyclerView=findViewById(R.id.〇8〇O08〇〇0);
        searchInput=findViewById(R.id.o800);
        backLayout.setOnClickListener(new ActivityClickListener(this));
        backIcon.setOnClickListener(new ActivityClickListener(this));
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up half of Enter is handled, so one press posts one query.
                if(keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_UP){
                    InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus supplies the window token that the keyboard is hidden from.
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    String query=searchInput.getText().toString();
                    // Empty or null text is sent as null, which the repository treats as a request
                    // for every entry.
                    if(KeyFilter.isEmptyOrNull(query)){
                        viewModel.query.postValue(null);
                    }else{
                        viewModel.query.postValue(query);
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // normal Enter handling.
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter=new Adapter(this,items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewModel.results.observe(this,
            new Observer<Resource<List<Adapter.Item>>>() {
                @Override
                public void onChanged(Resource<List<Adapter.Item>> result) {
                    // An error result is ignored, and the list keeps its previous contents.
                    if(null!=result.getError()){
                        return;
                    }
                    List<Adapter.Item> loaded=result.getData();
                    // Clearing first means that a search with no matches, or with null data, shows
                    // an empty list.
                    items.clear();
                    if(null!=loaded){
                        items.addAll(loaded);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        // postValue delivers on the main thread after this method returns. That delivery triggers
        // the first repository search, which returns the full list.
        viewModel.query.postValue(null);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.OO〇||v.getId()==R.id.o〇8oo〇O8){
            finish();
            if(AdEventReporter.getInstance().isEnabled()){
                Map<String,Object> entry=new HashMap<>();
                entry.put("category", "button_click");
                entry.put("page_name",HelpActivity.class.getCanonicalName());
                entry.put("button_name","返回");
                AdEventReporter.getInstance().trackEvent(entry);
            }
        }
    }
}
