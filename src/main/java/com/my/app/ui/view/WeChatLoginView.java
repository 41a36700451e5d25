/*
 * Login panel with a WeChat button, agreement and privacy policy links, and an agree toggle. Every
 * child sends its taps through its own ActivityClickListener to onClick, which opens an agreement
 * screen, flips the toggle, or starts a WeChat login. Login is refused with a toast until the
 * toggle is selected. After a successful auth, the returned code is exchanged through
 * AccountManager on a new thread, and only a call that returns no error leads to the Listener
 * being told on the main thread.
 */
package com.my.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.ui.activity.ActivityManager;

import unnamed.AccountManager;
import unnamed.ActivityClickListener;
import unnamed.AdLogger;
import unnamed.ApiError;
import unnamed.MainThreadExecutor;
import unnamed.ShortToast;
import unnamed.ToastUtil;
import unnamed.WechatAuthCallback;
import unnamed.WechatLoginHelper;

public class WeChatLoginView extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = "WeChatLoginView";

    public LinearLayout wechatLoginContainer;
    public ImageView    wechatIcon;
    public TextView     loginLabel;
    public TextView     userAgreementView;
    public TextView     privacyPolicyView;
    /**
     * The agreement state lives only in this view's selected flag.
     */
    public ImageView    agreeCheckBox;

    public Context    context;
    public Listener   listener;

    public WeChatLoginView(Context context) {
        super(context);
        init(context);
    }

    public WeChatLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeChatLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.tv_user_agreement) {
            ActivityManager.startAgreementActivity(context, "用户协议");
        } else if (v.getId() == R.id.tv_privacy_policy) {
            ActivityManager.startAgreementActivity(context, "隐私政策");
        } else if (v.getId() == R.id.iv_agree) {
            // This selected flag is what the login branch checks, so it must be on before login
            // can proceed.
            agreeCheckBox.setSelected(!agreeCheckBox.isSelected());
        } else if (v.getId() == R.id.ll_wechat_login
                || v.getId() == R.id.iv_wechat
                || v.getId() == R.id.tv_login) {

            if (!agreeCheckBox.isSelected()) {
                ToastUtil.show("请仔细阅读用户协议和隐私政策并勾选");
                return;
            }

            // Failure only logs and shows a toast; the listener is not called.
            WechatLoginHelper.login(context, new WechatAuthCallback() {
                @Override public void onFailure(ApiError e) {
                    AdLogger.d(TAG, "onFailure e : " + e.getMessage());
                    ToastUtil.show("登录失败");
                }

                @Override public void onSuccess(final String code) {
                    AdLogger.d(TAG, "onSuccess code : " + code);

                    // Exchange the auth code off the main thread, then notify the listener on the main thread
                    new Thread(new Runnable() {
                        @Override public void run() {
                            // The returned error is checked right away, with null meaning success;
                            // running on this thread keeps the exchange off the main thread.
                            ApiError e  = AccountManager.getInstance().loginByWechat(code).execute();
                            if (e != null) {
                                // On error the message is shown from this worker thread and the
                                // listener is never called.
                                ShortToast.show(e.getMessage());
                            } else {
                                MainThreadExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The listener is read when the runnable runs on the main
                                        // thread, so it only needs to be set before then.
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                }
            });
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void init(Context context) {
        this.context = context;

        View root = inflate(context, R.layout.view_wechat_login, this);
        wechatLoginContainer = root.findViewById(R.id.ll_wechat_login);
        wechatIcon = root.findViewById(R.id.iv_wechat);
        loginLabel = root.findViewById(R.id.tv_login);
        userAgreementView = root.findViewById(R.id.tv_user_agreement);
        privacyPolicyView = root.findViewById(R.id.tv_privacy_policy);
        agreeCheckBox = root.findViewById(R.id.iv_agree);

        wechatLoginContainer.setOnClickListener(new ActivityClickListener(this));
        wechatIcon.setOnClickListener(new ActivityClickListener(this));
        loginLabel.setOnClickListener(new ActivityClickListener(this));
        userAgreementView.setOnClickListener(new ActivityClickListener(this));
        privacyPolicyView.setOnClickListener(new ActivityClickListener(this));
        agreeCheckBox.setOnClickListener(new ActivityClickListener(this));
    }

    public interface Listener {
        void onSuccess();
    }
}
