/*
 * Shows a full-screen dialog where the user scratches a graffiti layer to open an animated card
 * box, then draws cards from the server. The SVGA animation for the box is loaded from a path
 * keyed by gdTypeKey and held paused at 20% until the GraffitiView reports that scratching is
 * finished. The view's onFinish callback then starts the animation, and the animation's onFinished
 * callback sends a free or paid draw request on an IO thread. Results go back to the main thread,
 * which shows one CongratulationsDialog per card and updates the cached UserInfo counters. Errors
 * show a toast and, in some cases, a RefreshCardHolderDialog that reloads LotteryFragment's cards.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.my.app.R;
import com.my.app.bean.UserInfo;
import com.my.app.dto.AppCard;
import com.my.app.ui.fragment.lottery.LotteryFragment;
import com.my.app.ui.fragment.lottery.LotteryRepository;
import com.my.app.ui.view.GraffitiView;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import unnamed.AccountManager;
import unnamed.ApiError;
import unnamed.AppPreferences;
import unnamed.CardBoxDrawable;
import unnamed.MainThread;
import unnamed.Resource;
import unnamed.ShortToast;
import unnamed.SoundManager;
import unnamed.SvgaLoader;
import unnamed.SvgaPlayCallback;
import unnamed.SvgaVideoEntity;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;

/**
 * Used only through its static method and its static drawable, so no instance state exists.
 */
public class OpenCardBoxDialog {

    /**
     * Set on every successful load, so it holds the most recent CardBoxDrawable. Because it is
     * static, it outlives the dialog and is shared by every dialog this class opens.
     */
    @Getter
    @Setter
    private static CardBoxDrawable drawable;

    /**
     * Returns at once; the draw happens later, in callbacks. gdTypeKey selects both the animation
     * path and the draw request, isFreeDraw chooses drawFreeCard or drawPaidCard, and listener is
     * passed to every CongratulationsDialog shown.
     */
    public static void showCardBoxDialog(Context context, Map<String, Object> listenMap, Integer gdTypeKey,boolean isFreeDraw,CongratulationsDialog.Listener listener) {
        // A null context only shows a toast, and no dialog is created.
        if(context==null){
            ToastUtil.showToast("发生错误，请重启APP");
            return;
        }
        View contentView = View.inflate(context, R.layout.dialog_open_card_box, null);
        final Dialog dialog = DialogManager.createDialog(context, listenMap);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        // Set after setCanceledOnTouchOutside, so neither Back nor an outside touch cancels the
        // dialog; it closes only through the dismiss calls below.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT in both directions makes the animation fill the screen; the changed
        // attributes are written back on the next line.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        // Shown before the asynchronous load, so the dialog is visible while the animation loads.
        dialog.show();
        SVGAImageView svgaView = contentView.findViewById(R.id.svga_view);

        SvgaLoader loader = new SvgaLoader(context);
        String path = LotteryRepository.svgaPaths.get(gdTypeKey);
        // Without a path for this key there is no animation and no draw, so the dialog closes.
        if (null == path) {
            dialog.dismiss();
            return;
        }
        loader.load(path, new SvgaLoader.LoadListener() {
            @Override
            public void onSuccess(@NonNull SvgaVideoEntity videoItem) {
                setDrawable(new CardBoxDrawable(videoItem));
                svgaView.setImageDrawable(getDrawable());
                // Seeks to the frame at 20% and stops there, so the closed box is shown as a still
                // image until the graffiti layer is finished.
                svgaView.stepToPercentage(0.2, false);
                svgaView.stopAnimation();
                // FIT_XY stretches the animation to the view's full-screen bounds, ignoring its
                // aspect ratio.
                getDrawable().setScaleType(ImageView.ScaleType.FIT_XY);
                // Of these callbacks, only onFinished acts: the draw starts once the whole opening
                // animation has played.
                svgaView.setCallback(new SvgaPlayCallback() {
                    @Override
                    public void onStep(int frame, double percentage) {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onFinished() {
                        // Stops playback so the finished animation stays on screen while the
                        // request runs.
                        svgaView.stopAnimation();
                        if(isFreeDraw){
                            // drawFreeCard returns its Resource synchronously, so it runs off the
                            // main thread.
                            ThreadHelper.getInstance().runOnIo(new Runnable() {
                                @Override
                                public void run() {
                                    Resource<List<AppCard>> resource = AccountManager.getInstance().drawFreeCard(gdTypeKey);
                                    ApiError error = resource.getError();
                                    // On error, the toast is followed by a refresh dialog on the
                                    // main thread, and the return skips the success handling
                                    // below.
                                    if (error != null) {
                                        ShortToast.show(error.getMessage());
                                        MainThread.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //刷新卡池异常处理
                                                RefreshCardHolderDialog.show(context, listenMap, new RefreshOnErrorListener());
                                            }
                                        });
                                        return;
                                    }
                                    // Card dialogs and preference writes are done on the main
                                    // thread.
                                    ThreadHelper.getInstance().runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            List<AppCard> list = resource.getData();
                                            // A null or empty result opens the refresh dialog with
                                            // RefreshOnCloseListener instead of showing any card.
                                            if (list == null || list.size() == 0) {
                                                //卡包数量不足（请前往卡池刷新内容）
                                                MainThread.getInstance().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        RefreshCardHolderDialog.show(context, listenMap, new RefreshOnCloseListener());
                                                    }
                                                });
                                                return;
                                            }
                                            //成功弹出获取后的dialog
                                            SoundManager.getInstance().playPrimary();
                                            // Each non-null card adds one to the cached cardNum
                                            // and opens its own congratulations dialog, e.g. three
                                            // cards turn cardNum 10 into 13 and show three
                                            // dialogs; null entries are skipped and not counted.
                                            for (AppCard appCard : list) {
                                                if (appCard != null) {
                                                    UserInfo userInfo = AppPreferences.getInstance().getUserInfo();
                                                    userInfo.cardNum = userInfo.cardNum.intValue() + 1;
                                                    AppPreferences.getInstance().setUserInfo(userInfo);
                                                    // Each congratulations dialog gets a new empty map,
                                                    // not the listenMap passed to this method.
                                                    Map<String, Object> listenMap = new HashMap<>();
                                                    CongratulationsDialog.showCongratulations(context,listenMap,appCard,listener);
                                                }
                                            }
                                            //弹出关闭
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                }
                            });

                        }else{
                            ThreadHelper.getInstance().runOnIo(new Runnable() {
                                @Override
                                public void run() {
                                    // Paid draw, also a synchronous call made on the IO thread.
                                    Resource<List<AppCard>> resource = AccountManager.getInstance().drawPaidCard(gdTypeKey);
                                    ApiError error = resource.getError();
                                    if (error != null) {
                                        // The "" prefix makes a null message show as the text
                                        // "null" instead of passing null.
                                        ShortToast.show("" + error.getMessage());
                                        // Only this error code opens the refresh dialog; any other
                                        // error gets just the toast.
                                        if(-3000==error.getCode()){
                                            //刷新卡池异常处理
                                            MainThread.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RefreshCardHolderDialog.show(context, listenMap, new RefreshOnErrorListener());
                                                }
                                            });
                                        }
                                    } else {
                                        List<AppCard> list = resource.getData();
                                        // A null list shows the purchase-failed toast. An empty
                                        // non-null list still plays the sound, but the loop shows
                                        // no cards.
                                        if(null!=list){
                                            ThreadHelper.getInstance().runOnMain(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //成功弹出获取后的dialog
                                                    SoundManager.getInstance().playPrimary();
                                                    for (AppCard appCard : list) {
                                                        if (appCard != null) {
                                                            UserInfo userInfo = AppPreferences.getInstance().getUserInfo();
                                                            userInfo.cardNum = userInfo.cardNum.intValue() + 1;
                                                            // A paid card also subtracts 150 from the cached
                                                            // wishCoin, e.g. two cards take wishCoin from 500 to
                                                            // 200 and raise cardNum by 2.
                                                            userInfo.wishCoin = userInfo.wishCoin.intValue() - 150;
                                                            AppPreferences.getInstance().setUserInfo(userInfo);
                                                            Map<String, Object> listenMap = new HashMap<>();
                                                            CongratulationsDialog.showCongratulations(context,listenMap,appCard,listener);
                                                        }
                                                    }
                                                }
                                            });
                                        }else{
                                            ShortToast.show("购买失败");
                                        }
                                    }
                                    //弹出关闭
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError() {
                // If the animation fails to load, the dialog closes and no draw is made.
                dialog.dismiss();
            }
        }, new SvgaLoader.FilesListener() {
            @Override
            public void onFilesLoaded(@NonNull List<? extends File> files) {

            }
        });

        GraffitiView graffitiView = contentView.findViewById(R.id.graffiti_view);
        // The animation, and with it the draw, can start only once the user finishes the graffiti
        // layer.
        graffitiView.setListener(new GraffitiView.Listener() {
            @Override
            public void onFinish() {
                // The guard keeps repeated onFinish calls from replaying the sound once
                // svgaView.isAnimating() returns true.
                if(!svgaView.isAnimating()){
                    svgaView.startAnimation();
                    // Hides the graffiti layer so the box animation underneath can be seen.
                    graffitiView.setVisibility(View.GONE);
                    //播放音效
                    SoundManager.getInstance().playTone();
                }
            }
        });
    }

    /**
     * Used when a draw fails; confirming the refresh dialog reloads the cards in the
     * LotteryFragment instance.
     */
    private static class RefreshOnErrorListener implements RefreshCardHolderDialog.Listener {
        @Override
        public void onRefresh() {
            LotteryFragment.getInstance().refreshCards();
        }
    }

    /**
     * Same reload as RefreshOnErrorListener, passed when a free draw returns no cards.
     */
    private static class RefreshOnCloseListener implements RefreshCardHolderDialog.Listener {
        @Override
        public void onRefresh() {
            LotteryFragment.getInstance().refreshCards();
        }
    }

}
