/*
 * Shows a web page under a title bar. The caller passes a title and a URL as intent extras under
 * EXTRA_TITLE and EXTRA_URL. onCreate writes the title into titleView and builds a WebPageLoader
 * inside contentContainer with JavaScript, zoom and DOM storage turned on. initViews binds the
 * views and routes both the back row and the back icon to onClick, which logs a button_click event
 * and closes the activity.
 */
package com.my.app.ui.activity.h5;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.app.R;
import com.my.app.ui.base.BaseActivity;
import com.wxfggzs.sdk.statusbar.utils.StatusBarHelper;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.WebPageLoader;

public class H5Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys under which a launching component puts the page title and address.
     */
    public static final String EXTRA_TITLE="_TITLE";
    public static final String EXTRA_URL="_URL";
    public LinearLayout contentContainer;
    public WebPageLoader webView;
    public TextView titleView;
    public LinearLayout backLayout;
    public ImageView backIcon;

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
        return R.layout.〇o〇0O〇0O;
    }

    @Override
    public void initViews() {
        backLayout=findViewById(R.id.OO〇);
        backIcon=findViewById(R.id.o〇8oo〇O8);
        contentContainer=findViewById(R.id.oOO8oOo〇);
        titleView=findViewById(R.id.O0〇〇8OO);
        // Both back targets share this activity's onClick, so the ids checked there must match the
        // views bound here.
        backLayout.setOnClickListener(new ActivityClickListener(this));
        backIcon.setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // titleView and contentContainer are used right after this call, so the views must already
        // be bound by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        String title=intent.getStringExtra(EXTRA_TITLE);
        // getStringExtra returns null when the extra was not supplied.
        String url=intent.getStringExtra(EXTRA_URL);
        titleView.setText(title);
        // The loader fills the container in both directions (MATCH_PARENT), and the returned
        // instance is kept for the canGoBack check in onClick.
        webView= WebPageLoader.with(this)
                .attachTo(contentContainer,new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
                .enableJavaScript()
                .enableZoom()
                .enableDomStorage()
                .load(url);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.o〇8oo〇O8||v.getId()==R.id.OO〇){
            Map<String,Object> entry=new HashMap<>();
            entry.put("category", "button_click");
            entry.put("page_name",H5Activity.class.getCanonicalName());
            entry.put("button_name","返回");
            // The event is sent on every back click, while HelpActivity sends it only after
            // checking isEnabled.
            AdEventReporter.getInstance().trackEvent(entry);
            // The activity closes whether or not the page has history to go back to.
            if(null!=webView&&!webView.canGoBack()){
                finish();
                return;
            }
            finish();
        }
    }
}
