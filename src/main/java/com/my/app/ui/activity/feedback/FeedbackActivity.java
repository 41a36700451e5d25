/*
 * Collects feedback text and a contact entry, sends them in the background, and closes after a
 * fixed delay. Submit checks the network first, then the content, then the contact, and stops at
 * the first failure with a toast. When all checks pass, it posts the feedback, reports an event
 * holding the same text if reporting is on, and starts a timer thread. That thread shows a success
 * message and finishes after 2.5 seconds, whatever the request does. The back row and back arrow
 * report a button_click event when reporting is on, and then finish.
 */
package com.my.app.ui.activity.feedback;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.ui.base.BaseActivity;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ActivityClickListener;
import unnamed.AdEventReporter;
import unnamed.DeviceReporter;
import unnamed.NetworkUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {


    public LinearLayout backLayout;
    public ImageView backIcon;
    public ImageView tabIcon;
    public TextView submitButton;

    public EditText etContent;
    public EditText etContact;


    @Override
    public void setStatusBar() {
        // The base status bar setup runs first, and the transparent color is then set on top of
        // it.
        super.setStatusBar();
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
    }

    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.oO80o〇o) {
            if (!NetworkUtils.getInstance().isNetworkConnected()) {
                showToast("网络未连接");
                return;
            }

            // The blank checks use trimmed text, so input made only of spaces counts as empty. The
            // same trimmed values are the ones sent and reported.
            if (etContent.getText().toString().trim().isEmpty()) {
                showToast("请输入内容");
                return;
            }
            if (etContact.getText().toString().trim().isEmpty()) {
                showToast("请输入联系方式");
                return;
            }
            // This screen gets no result back from the post, so nothing below depends on whether
            // it succeeded.
            submitFeedback();

            if (AdEventReporter.getInstance().isReportEnabled()) {
                Map<String, Object> args = new HashMap<>();
                args.put("category", "feedback");
                args.put("page_name", FeedbackActivity.class.getCanonicalName());
                args.put("content", etContent.getText().toString().trim());
                args.put("contact", etContact.getText().toString().trim());
                AdEventReporter.getInstance().reportEvent(args);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A separate thread does the 2.5 s sleep so the UI thread is not blocked. The
                    // success message and finish then run on the UI thread whatever the request's
                    // outcome.
                    SystemClock.sleep(2500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage("反馈成功");
                            finish();
                        }
                    });
                }
            }).start();
        } else if (view.getId() == R.id.OO〇
                || view.getId() == R.id.o〇8oo〇O8) {
            if (AdEventReporter.getInstance().isReportEnabled()) {
                Map<String, Object> args = new HashMap<>();
                args.put("category", "button_click");
                args.put("page_name", FeedbackActivity.class.getCanonicalName());
                args.put("button_name", "返回");
                AdEventReporter.getInstance().reportEvent(args);
            }
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.〇O;
    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.OO〇);
        backIcon = findViewById(R.id.o〇8oo〇O8);
        tabIcon = findViewById(R.id.oO8oo08);
        submitButton = findViewById(R.id.oO80o〇o);
        etContent = findViewById(R.id.〇〇088〇OO);
        etContact = findViewById(R.id.〇8o00);

        backLayout.setOnClickListener(new ActivityClickListener(this));
        backIcon.setOnClickListener(new ActivityClickListener(this));
        // tabIcon also gets a listener, but its id matches no branch in onClick, so a click on it
        // does nothing there.
        tabIcon.setOnClickListener(new ActivityClickListener(this));
        submitButton.setOnClickListener(new ActivityClickListener(this));

        tabIcon.setSelected(true);
    }

    /**
     * Sends the trimmed content and contact to the server (POST api/submitFeedback) in the
     * background; the screen does not wait for the answer.
     */
    public void submitFeedback() {
        // JSONObject(Map) turns the map into one object with string fields content and contact.
        // Key order in the output follows the HashMap's iteration, not the order of the put calls.
        Map<String, Object> body = new HashMap<>();
        body.put("content", etContent.getText().toString().trim());
        body.put("contact", etContact.getText().toString().trim());
        DeviceReporter.post("submitFeedback", new JSONObject(body).toString());
    }

}
