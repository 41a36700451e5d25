/*
 * Shows a full-screen dialog with a share action and a save action that both rely on a per-account
 * invite image cached at cacheDir/images/share_<accountCode>.png. Each action reads the stored
 * UserInfo. On a background thread it then creates the cache folder, and fetches the image URL
 * from AccountManager and downloads it only when the file is not there yet. The share action then
 * posts through ThreadHelper to pass the file to WechatLoginHelper and close the dialog. The save
 * action calls ImageShareHelper on the worker thread and posts only the dismiss.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.bean.InviteImgInfo;
import com.my.app.bean.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.AdLogger;
import unnamed.AppPreferences;
import unnamed.ImageShareHelper;
import unnamed.Resource;
import unnamed.ShortToast;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;
import unnamed.WechatLoginHelper;

public class ShareDialog {
    public static final String TAG = "ShareDialog";


    /**
     * context must stay valid until the worker threads finish, since they read its cache directory
     * and pass it on. Each click starts its own thread.
     */
    public static void show(final Context context, final Map<String, Object> params) {
        final View dialogView = View.inflate(context, R.layout.dialog_share, null);
        final Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        // The cancelable flag is set last, which also turns off outside-touch cancelling, so only
        // the buttons close this dialog.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        // 关闭
        TextView closeView = dialogView.findViewById(R.id.tv_close);
        closeView.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }));

        // One listener object is shared by the share row, its icon and its label, so all three
        // start the same flow.
        ActivityClickListener shareClick = new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null UserInfo gives no account code to name the file, so a toast is shown and
                // the dialog closes without starting any background work.
                final UserInfo info = AppPreferences.getInstance().getUserInfo();
                if (info != null) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The folder is created first because the downloaded file is written
                            // inside it.
                            File cacheDir = new File(context.getCacheDir() + "/images/");
                            if (!cacheDir.exists()) {
                                cacheDir.mkdirs();
                            }
                            // Naming the file by account code lets later clicks reuse it. For
                            // example, accountCode 1001 gives cacheDir/images/share_1001.png, and
                            // once that file exists the network steps are skipped.
                            final File imageFile = new File(context.getCacheDir() + "/images/share_" + info.accountCode + ".png");
                            if (!imageFile.exists()) {
                                // getInviteImg is called synchronously and returns a Resource
                                // holding either an error or data, which is why this block runs
                                // off the click thread.
                                Resource<InviteImgInfo> inviteImgInfoResource = AccountManager.getInstance().getInviteImg();
                                if (inviteImgInfoResource.getError() != null) {
                                    ToastUtil.show("分享时出错了");
                                } else {
                                    InviteImgInfo inviteImgInfo = inviteImgInfoResource.getData();
                                    // The image info, its accountCode and its URL must all be
                                    // non-null before the download starts. Any missing one shows
                                    // the same error toast as a failed request.
                                    if (inviteImgInfo != null && inviteImgInfo.accountCode != null && inviteImgInfo.inviteImgUrl != null) {
                                        AccountManager.getInstance().downloadFile(inviteImgInfo.inviteImgUrl, context.getCacheDir() + "/images/share_" + info.accountCode + ".png");
                                    } else {
                                        ToastUtil.show("分享时出错了");
                                    }
                                }
                            }
                            try {
                                // The share call and the dismiss are handed to ThreadHelper rather
                                // than run on the worker thread that did the network and file
                                // work.
                                ThreadHelper.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdLogger.log(TAG, "开始分享");
                                        WechatLoginHelper.shareImage(context, imageFile);
                                        if (null != dialog && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();

                } else {
                    ShortToast.show("获取用户信息失败");
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // 事件统计
                if (AdEventReporter.getInstance().isEnabled()) {
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("category", "button_click");
                    eventParams.put("button_name", "微信分享");
                    eventParams.put("flow_status", "fun_api_start");
                    eventParams.put("page_name", ShareDialog.class.getCanonicalName());
                    AdEventReporter.getInstance().report(eventParams);
                }
            }
        });
        // 分享按钮
        RelativeLayout shareLayout = dialogView.findViewById(R.id.rl_share);
        shareLayout.setOnClickListener(shareClick);

        ImageView shareImgView = dialogView.findViewById(R.id.iv_share);
        shareImgView.setOnClickListener(shareClick);

        TextView shareTextView = dialogView.findViewById(R.id.tv_share);
        shareTextView.setOnClickListener(shareClick);

        // The save action repeats the share action's cache-or-download steps with the same file
        // path, so an image fetched through either button is reused by the other.
        ActivityClickListener saveClick = new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UserInfo info = AppPreferences.getInstance().getUserInfo();
                if (info != null) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File cacheDir = new File(context.getCacheDir() + "/images/");
                            if (!cacheDir.exists()) {
                                cacheDir.mkdirs();
                            }
                            File imageFile = new File(context.getCacheDir() + "/images/share_" + info.accountCode + ".png");
                            if (!imageFile.exists()) {
                                Resource<InviteImgInfo> inviteImgInfoResource = AccountManager.getInstance().getInviteImg();
                                if (inviteImgInfoResource.getError() != null) {
                                    ToastUtil.show("分享时出错了");
                                } else {
                                    InviteImgInfo inviteImgInfo = inviteImgInfoResource.getData();
                                    if (inviteImgInfo != null && inviteImgInfo.accountCode != null && inviteImgInfo.inviteImgUrl != null) {
                                        AccountManager.getInstance().downloadFile(inviteImgInfo.inviteImgUrl, context.getCacheDir() + "/images/share_" + info.accountCode + ".png");
                                    } else {
                                        ToastUtil.show("分享时出错了");
                                    }
                                }
                            }
                            // The path string is rebuilt from the same pieces as imageFile. Unlike
                            // the share action, this helper is called directly on the worker
                            // thread.
                            ImageShareHelper.shareImage(context, context.getCacheDir() + "/images/share_" + info.accountCode + ".png");

                            // Only the dismiss is posted through ThreadHelper, after the helper
                            // call above has returned.
                            ThreadHelper.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != dialog && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    });
                    thread.start();
                } else {
                    ShortToast.show("获取用户信息失败");
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            }
        });
        // 保存到相册按钮
        RelativeLayout saveLayout = dialogView.findViewById(R.id.rl_save);
        // The row, its label and its icon all get the same saveClick.
        saveLayout.setOnClickListener(saveClick);

        TextView saveTextView = dialogView.findViewById(R.id.tv_save);
        saveTextView.setOnClickListener(saveClick);

        ImageView saveImageView = dialogView.findViewById(R.id.iv_save);
        saveImageView.setOnClickListener(saveClick);
    }

}
