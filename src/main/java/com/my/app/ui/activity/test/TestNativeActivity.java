/*
 * A plain AppCompatActivity test screen with two buttons routed to one click handler. One button
 * asks the application singleton to initialise its SDKs. The other adds a new NativeAdView over
 * the content each time it is pressed.
 */
package com.my.app.ui.activity.test;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.ui.view.NativeAdView;

public class TestNativeActivity extends AppCompatActivity implements View.OnClickListener{

    public Button performButton;
    public Button addAdButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_native);

        performButton = findViewById(R.id.btn_perform);
        // The method reference makes a separate listener object, but it dispatches to the same
        // onClick as passing this.
        performButton.setOnClickListener(this::onClick);

        addAdButton = findViewById(R.id.btn_add_ad);
        addAdButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Pressing this button again calls initSdks again, since nothing here stops repeats.
        if(viewId == R.id.btn_perform){
            MainApplication.getInstance().initSdks();
        }else if(viewId == R.id.btn_add_ad){
            NativeAdView nativeAdView = new NativeAdView(this);
            // addContentView takes any ViewGroup.LayoutParams, and the AbsListView subtype is one.
            // Each press stacks one more ad view, and none is ever removed.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
            addContentView(nativeAdView, layoutParams);
        }
    }
}
