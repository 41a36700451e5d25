/*
 * Runs a timing mini-game: a box sits at a random x and a pointer sweeps endlessly across the
 * container while a background loop counts 3 down to 0. The round is judged either by the open
 * tap, which dismisses the dialog and stops the sweep, or at 0 if no tap came. A pointer outside
 * the box's span shows a miss toast.
 */
package com.my.app.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;

import java.util.Map;

import unnamed.DensityUtil;
import unnamed.RandomUtil;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;

public class FreeOpenDialog {
    public static final String TAG = "FreeOpenDialog";

    public static void show(final Context context, Map<String, Object> eventMap){
        View view = View.inflate(context, R.layout.dialog_free_open, null);
        final Dialog dialog = DialogManager.createDialog(context, eventMap);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        DialogManager.showInterstitial(context);

        final RelativeLayout container = view.findViewById(R.id.rl_container);
        final ImageView boxView = view.findViewById(R.id.iv_box);
        final ImageView movingView = view.findViewById(R.id.iv_moving);
        // Held so the open tap, which closes the dialog, can stop the endless sweep.
        final ObjectAnimator[] sweep = new ObjectAnimator[1];
        // 随机放置宝箱，并让指针左右往返移动
        container.post(new Runnable() {
            @Override
            public void run() {
                // This runs inside post, after layout, so getWidth returns real sizes instead of
                // 0.
                final int margin = DensityUtil.dp2px(context, 20);
                // The margins cancel, so the range is container width minus box width; e.g. 1000 −
                // 200 gives x from 0 to 799. nextInt needs this range to be above 0.
                int select_range = container.getWidth()+margin-margin - boxView.getWidth();
                boxView.setX(RandomUtil.random.nextInt(select_range));
                // The pointer's translationX goes from margin to container width minus margin and
                // pointer width, then back to margin, every 1200 ms, linearly and forever; e.g. a
                // 40 px margin, a 1000 px container and a 50 px pointer give 40 → 910 → 40.
                ObjectAnimator anim = ObjectAnimator.ofFloat(movingView, "translationX", margin, container.getWidth()-margin-movingView.getWidth() , margin);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setDuration(1200);
                anim.setInterpolator(new LinearInterpolator());
                anim.start();
                sweep[0] = anim;
            }
        });

        View openButton = view.findViewById(R.id.iv_open);
        // The one-element array lets the tap listener and the countdown's UI-thread runnable share
        // the flag; both touch it only on the UI thread.
        final boolean[] clicked = {false};
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                clicked[0] = true;
                // Positions are read at tap time. A hit needs the pointer's left edge within
                // [box_x, box_x + box_width]; e.g. a box at 300 that is 200 wide accepts 300 to
                // 500.
                float box_x = boxView.getX();
                float moving_x = movingView.getX();
                int box_width = boxView.getWidth();
                // This is still null if the tap comes before the posted setup has run.
                if (sweep[0] != null) {
                    sweep[0].cancel();
                }
                if(moving_x < box_x || moving_x > (box_x+box_width)){
                    ToastUtil.showToast("很遗憾，差一点就能开启宝箱了");
                }
            }
        });

        final TextView countdownView = view.findViewById(R.id.tv_countdown);

        // 倒计时结束时若仍未点击，按指针当前位置判定
        ThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Each value is posted to the UI thread and followed by a one-second sleep, so 0
                // appears about three seconds after the dialog shows.
                for (int i = 3; i >= 0; i--) {
                    final int si = i;
                    ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countdownView.setText(String.format("%d", si));
                            if(si == 0){
                                // A tap has already judged the round and stopped the sweep, so
                                // this judges only an untapped round, with the pointer still
                                // moving.
                                if(!clicked[0]){
                                    float box_x = boxView.getX();
                                    float moving_x = movingView.getX();
                                    int box_width = boxView.getWidth();
                                    if(moving_x < box_x || moving_x > (box_x+box_width)){
                                        ToastUtil.showToast("很遗憾，差一点就能开启宝箱了");
                                    }
                                }
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
