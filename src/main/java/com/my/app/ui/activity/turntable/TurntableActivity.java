/*
 * A screen that fills a LuckyPlateView with six labelled items and starts it spinning. initView
 * looks up the plate view, and onCreate uses it, registers a stop callback, supplies parallel text
 * and bitmap lists, then calls startRotate.
 */
package com.my.app.ui.activity.turntable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.my.app.R;
import com.my.app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TurntableActivity extends BaseActivity {
    public LuckyPlateView plateView;
    public List<String> itemTextList = new ArrayList<>();
    public List<Bitmap> itemBitmapList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_turntable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // plateView is dereferenced here, so initView must already have assigned it before this
        // point, or this throws.
        plateView.setOnRotatingStopListener(new LuckyPlateView.OnRotatingStopListener() {
            @Override
            public void onRotatingStop(int position) {

            }
        });

        // Six labels, matched by index to the six bitmaps added below; the two lists must stay the
        // same length.
        itemTextList.add("aaaa");
        itemTextList.add("aaaa");
        itemTextList.add("aaaa");
        itemTextList.add("aaaa");
        itemTextList.add("aaaa");
        itemTextList.add("aaaa");

        // Each call decodes the resource again, giving six separate bitmaps of the same image.
        itemBitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.turntable_item));
        itemBitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.turntable_item));
        itemBitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.turntable_item));
        itemBitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.turntable_item));
        itemBitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.turntable_item));
        itemBitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.turntable_item));

        plateView.setItemTextStrList(itemTextList);
        plateView.setItemBitmapList(itemBitmapList);

        plateView.startRotate(3);
    }

    @Override
    public void initView() {
        // The only place plateView is assigned.
        plateView = findViewById(R.id.lucky_plate_view);
    }
}
