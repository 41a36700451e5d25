/*
 * Full-screen image viewer opened with a "url" extra. It loads that image into a PhotoView on a
 * transparent window and closes on a tap; if the extra is missing it shows a toast and closes at
 * once.
 */
package com.my.app.ui.activity.photo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.github.chrisbanes.photoview.PhotoView;
import com.my.app.R;
import com.my.app.ui.base.BaseActivity;

import unnamed.ToastUtil;
import unnamed.ImageLoader;

public class PhotoActivity extends BaseActivity {

    public PhotoView photoView;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent decor background lets the previous screen show around the image.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // photoView is dereferenced here, so initViews must already have assigned it by the time
        // super.onCreate returns.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra gives null, which takes the toast-and-finish branch without loading
        // anything.
        final String url = getIntent().getStringExtra("url");
        if (url != null) {
            ImageLoader.loadUrl(photoView, url);
        } else {
            ToastUtil.showToast("图片错误");
            finish();
        }
    }

    @Override
    public void initViews() {
        photoView = findViewById(R.id.O〇8O08OOo);
    }

    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.O〇〇〇o;
    }
}
