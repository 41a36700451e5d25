/*
 * Robolectric tests for the feedback form, opened from the My tab grid. One test sends valid input
 * and checks the thanks toast, the closing of the screen and the request the server records. The
 * other walks the input checks in order: content, contact, network. It confirms that nothing
 * reaches the server while any check fails.
 */
package com.my.app.ui.activity.feedback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackJobsTest extends ScreenTestBase {

    FeedbackActivity openFeedback() {
        MainActivity main = openMain();
        tapGrid(openMyTab(main), "意见反馈");
        return follow(main, FeedbackActivity.class);
    }

    @Test
    public void j42_feedbackSentThenThanksAndCloses() {
        FeedbackActivity feedback = openFeedback();
        // The padding is deliberate: the recorded request must contain the trimmed text.
        feedback.etContent.setText("  希望多上架皮肤 ");
        feedback.etContact.setText("qq 12345");
        tap(feedback.submitButton);
        waitFor(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The request is found by its content, because the server also records other calls.
        waitFor(() -> server.reports().stream().anyMatch(r -> r.contains("希望多上架皮肤")));
        String sent = server.reports().stream().filter(r -> r.contains("希望多上架皮肤")).findFirst().orElse("");
        assertTrue(sent.startsWith("submitFeedback "));
        assertTrue(sent.contains("\"content\":\"希望多上架皮肤\""));
        assertTrue(sent.contains("\"contact\":\"qq 12345\""));
    }

    @Test
    public void j42_feedbackNeedsNetworkContentAndContact() {
        FeedbackActivity feedback = openFeedback();
        // Taken before any submit, so the final check shows that no rejected attempt was sent.
        int sent = server.reports().size();
        // Whitespace-only content counts as empty.
        feedback.etContent.setText("   ");
        tap(feedback.submitButton);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        feedback.etContent.setText("内容");
        tap(feedback.submitButton);
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        feedback.etContact.setText("联系");
        ConnectivityManager cm = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(feedback.submitButton);
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(sent, server.reports().size());
    }
}
