/*
 * A test screen for a three-image converge animation. Tapping the click image queues a task that
 * logs all three positions. It then measures the gaps between the images and hands offsets to
 * AnimHolder.translate, so the click image shifts down while the other two move toward it.
 */
package com.my.app.ui.activity.test;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.my.app.R;
import com.my.app.ui.anim.AnimHolder;
import com.my.app.ui.base.BaseActivity;

public class TestAnimActivity extends BaseActivity {

    public static final String TAG = "TestAnimActivity";

    public ImageView clickImage;
    public ImageView firstImage;
    public ImageView thirdImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_anim;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clickImage = findViewById(R.id.iv_click);
        firstImage = findViewById(R.id.iv_first);
        thirdImage = findViewById(R.id.iv_third);

        clickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting puts the position reads and animation start on the view's UI message
                // queue, so they run after the current click dispatch returns.
                clickImage.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "run: 1 x: " + clickImage.getX() + " y: " + clickImage.getY());
                        Log.e(TAG, "run: 2 x: " + firstImage.getX() + " y: " + firstImage.getY());
                        Log.e(TAG, "run: 3 x: " + thirdImage.getX() + " y: " + thirdImage.getY());

                        // Half the vertical gap, e.g. first at y=600 and click at y=200 gives 200;
                        // the click image takes +200 and the others take -200.
                        float distanceY = (firstImage.getY() - clickImage.getY()) / 2;
                        // Horizontal gap from the first image to the click image, e.g. 300 - 100 =
                        // 200.
                        float distanceX = clickImage.getX() - firstImage.getX();

                        //clickImage纵向移动一半距离，另外两张图向其靠拢
                        AnimHolder.translate(clickImage, 0f, 0f, 0f, distanceY);
                        // The first and third images get opposite horizontal offsets, which
                        // assumes they sit symmetrically on either side of the click image.
                        AnimHolder.translate(firstImage, 0f, distanceX, 0f, -distanceY);
                        AnimHolder.translate(thirdImage, 0f, -distanceX, 0f, -distanceY);
                    }
                });
            }
        });
    }
}
