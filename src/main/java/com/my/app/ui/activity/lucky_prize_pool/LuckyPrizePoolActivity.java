/*
 * Shows a prize turntable with a rolling line of round results. onCreate observes the view model's
 * turntableData and then posts refreshTrigger, which starts a load. Each successful result is
 * turned on a new thread into prize texts, downloaded prize bitmaps and round texts. These are
 * handed back to the main thread to fill the plate view and start the marquee. Tapping the spin
 * button starts the plate rotating, and tapping either back control reports a button_click event
 * and closes the screen.
 */
package com.my.app.ui.activity.lucky_prize_pool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.my.app.R;
import com.my.app.bean.Round;
import com.my.app.bean.TurntableInfo;
import com.my.app.ui.activity.turntable.LuckyPlateView;
import com.my.app.ui.base.BaseActivity;
import com.my.app.ui.view.WishCoinView;
import com.sunfusheng.marqueeview.MarqueeView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.Resource;

public class LuckyPrizePoolActivity extends BaseActivity<LuckyPrizePoolActivityViewModel> implements View.OnClickListener {
    public LinearLayout backLayout;
    public ImageView backIcon;
    public LuckyPlateView luckyPlateView;
    public ImageView spinButton;
    public WishCoinView wishCoinView;
    public MarqueeView marqueeView;
    /**
     * Each load fills three new lists on a worker thread; the main thread puts them here once
     * filling ends, so a reload replaces the prizes and rounds instead of adding to them.
     */
    public List<String> rewardTexts = new ArrayList<>();
    public List<Bitmap> bitmaps = new ArrayList<>();
    public List<String> roundTexts = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.OO〇8;
    }

    @Override
    public LuckyPrizePoolActivityViewModel createViewModel() {
        return new ViewModelProvider(this).get(LuckyPrizePoolActivityViewModel.class);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        // 根据 ID 获取控件引用
        backLayout = findViewById(R.id.OO〇);
        backIcon = findViewById(R.id.o〇8oo〇O8);
        luckyPlateView = findViewById(R.id.O〇00);
        spinButton = findViewById(R.id.〇o〇〇);
        wishCoinView = findViewById(R.id.O080〇0〇O);
        marqueeView = findViewById(R.id.o0088oo);
        wishCoinView.setSource(getClass().getCanonicalName());

        // 设置点击事件监听器
        backLayout.setOnClickListener(new ActivityClickListener(LuckyPrizePoolActivity.this));
        backIcon.setOnClickListener(new ActivityClickListener(LuckyPrizePoolActivity.this));
        spinButton.setOnClickListener(new ActivityClickListener(LuckyPrizePoolActivity.this));
        luckyPlateView.setOnRotatingStopListener(new LuckyPlateView.OnRotatingStopListener() {
            @Override
            public void onRotatingStop(int winnerIndex) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.〇o〇〇) {
            this.luckyPlateView.startRotate(3);
        } else if (v.getId() == R.id.OO〇 || v.getId() == R.id.o〇8oo〇O8) {
            Map<String, Object> params = new HashMap<>();
            params.put("category", "button_click");
            params.put("page_name", LuckyPrizePoolActivity.class.getCanonicalName());
            params.put("button_name", "返回");
            AdEventReporter.getInstance().report(params);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is attached before refreshTrigger is posted below and is tied to this
        // activity's lifecycle, so results arrive only while the activity is started.
        viewModel.turntableData.observe(this, new Observer<Resource<TurntableInfo>>() {
            @Override
            public void onChanged(Resource<TurntableInfo> tiResource) {
                // A result carrying an error is dropped without touching the plate or marquee,
                // which keep whatever the last good load set.
                if (tiResource.getError() == null) {
                    TurntableInfo turntableInfo = tiResource.getData();
                    // 在子线程中加载图片
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Working on local lists keeps this thread from touching the fields
                            // that the main thread reads.
                            List<String> texts = new ArrayList<>();
                            List<Bitmap> images = new ArrayList<>();
                            List<String> rounds = new ArrayList<>();
                            for (TurntableInfo.Item item : turntableInfo.turntableListVoList) {
                                texts.add(item.reward);
                                try {
                                    // downloadBitmap catches its own failures and returns null, so
                                    // each item adds exactly one entry here, possibly null, and
                                    // images stays index-aligned with texts. For example, items a,
                                    // b, c where b fails give texts [a, b, c] and images [bitmapA,
                                    // null, bitmapC].
                                    Bitmap bitmap = downloadBitmap(item.picture);
                                    images.add(bitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            for (Round round : turntableInfo.roundListVos) {
                                rounds.add(round.roundData);
                            }
                            // 切换回主线程更新 UI
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rewardTexts = texts;
                                    bitmaps = images;
                                    roundTexts = rounds;
                                    luckyPlateView.setItemTextStrList(rewardTexts);
                                    luckyPlateView.setItemBitmapList(bitmaps);
                                    marqueeView.startWithList(roundTexts);
                                    marqueeView.startFlipping();
                                }
                            });
                        }
                    }).start();
                }
            }
        });
        // Posting any value, even null, makes switchMap call loadTurntable and swap in a new
        // repository LiveData, so this line starts the first load, and posting again later would
        // reload.
        viewModel.refreshTrigger.postValue(null);
    }

    // 下载图片并解码为 Bitmap，失败时返回 null
    public Bitmap downloadBitmap(String urlString) throws Exception {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only reads are limited to 2000 ms; no connect timeout is set here, so connecting
            // uses the connection's default.
            connection.setReadTimeout(2000);
            connection.connect();
            // Any status other than 200 skips the body and falls through to return null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                outputStream = new ByteArrayOutputStream();
                // The body is copied into memory in 8192-byte chunks until read returns -1, then
                // decoded in one go.
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                byte[] imageData = outputStream.toByteArray();
                // BitmapFactory returns null when the bytes are not a decodable image, so a 200
                // response can still yield null.
                return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            }
        } catch (Exception exception) {
        } finally {
            // Each stream is closed in its own try so that a failing close on one still lets the
            // other close, and this also runs after a successful return.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        // Reached on a non-200 status or after any exception from URL parsing, connecting or
        // reading, since the empty catch swallows it.
        return null;
    }
}
