/*
 * Robolectric tests for the test screens. Each test builds one screen through its whole lifecycle
 * with Robolectric.buildActivity(...).setup(), then checks its view tree, its log lines, SDK
 * start-up or where its animations end. The @Before step sets the agreed and permission flags
 * after freshInstall(), so every test starts from the same consented state. logs() turns captured
 * Robolectric log entries into plain messages, and endY() turns a pending animation into a final y
 * position. settle() is called after taps whose effects are posted.
 */
package com.my.app.ui.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.my.app.JobTestBase;
import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.ui.view.NativeAdView;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import unnamed.AppPreferences;

/** J85–J89, the test screens. */
public class TestScreensJobTest extends JobTestBase {

    /**
     * Runs before each test, and the two flags are set after freshInstall() so they hold on top of
     * whatever state it leaves.
     */
    @Before
    public void consented() {
        freshInstall();
        AppPreferences.getInstance().setUserAgreed(true);
        AppPreferences.getInstance().setPermission(true);
    }

    @Test
    public void j85_j89_blankAndSvgaScreensOpen() {
        TestActivity blank = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The blank screen's layout root, the first child of the content frame, must hold no
        // views.
        assertEquals(0, ((ViewGroup) ((ViewGroup) blank.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
        TestSVGAActivity svga = Robolectric.buildActivity(TestSVGAActivity.class).setup().get();
        // The SVGA screen's layout root holds exactly one view.
        assertEquals(1, ((ViewGroup) ((ViewGroup) svga.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
    }

    /**
     * Keeps only the message text of each entry Robolectric captured for the tag, in logging
     * order, so a test can index the n-th line.
     */
    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void j86_uiScreenLogsStoreAndRemoteConfig() {
        // initSdks() runs before ShadowLog.clear() so start-up logging cannot shift the screen's
        // lines: index 0 is then the onCreate line and index 1 the click line.
        MainApplication.getInstance().initSdks();
        ShadowLog.clear();
        TestUIActivity ui = Robolectric.buildActivity(TestUIActivity.class).setup().get();
        assertEquals("onCreate existsAppStore : false", logs(TestUIActivity.TAG).get(0));
        ui.configButton.performClick();
        assertEquals("onClick: {}", logs(TestUIActivity.TAG).get(1));
    }

    @Test
    public void j87_nativeScreenStartsSdksAndAddsBanners() {
        TestNativeActivity screen = Robolectric.buildActivity(TestNativeActivity.class).setup().get();
        // The native screen opens without starting the SDKs; only the perform button does that,
        // and the mediation config must then report a successful load.
        assertTrue(!MainApplication.getInstance().initialized);
        screen.performButton.performClick();
        assertTrue(MainApplication.getInstance().initialized);
        assertTrue(GMMediationAdSdk.configLoadSuccess());
        FrameLayout content = screen.findViewById(android.R.id.content);
        // The child count is taken before the taps so the check counts exactly two added banners,
        // whatever the frame already holds.
        int before = content.getChildCount();
        // the first banner starts loading the ad, the second one shows it
        screen.addAdButton.performClick();
        settle();
        screen.addAdButton.performClick();
        settle();
        assertEquals(before + 2, content.getChildCount());
        // The second banner sits right after the first, at index before + 1, and must be visible
        // with one ad view in its container.
        NativeAdView second = (NativeAdView) content.getChildAt(before + 1);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(1, second.adContainer.getChildCount());
    }

    /**
     * Returns where the view ends up vertically once its fill-after translate animation has run.
     * The animation is sampled 10 000 ms after its start, so any shorter duration yields its final
     * transform, and the matrix's Y translation is added to the laid-out y. The test fails if the
     * view has another kind of animation, or one that does not keep its end state.
     */
    private static float endY(View view) {
        Animation animation = view.getAnimation();
        assertTrue(animation instanceof TranslateAnimation);
        assertTrue(animation.getFillAfter());
        // The parent size is given as 0 × 0, so only values relative to the view itself, or
        // absolute ones, resolve as set.
        animation.initialize(view.getWidth(), view.getHeight(), 0, 0);
        Transformation t = new Transformation();
        animation.getTransformation(animation.getStartTime() + 10_000, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return view.getY() + values[Matrix.MTRANS_Y];
    }

    @Test
    public void j88_tapBringsTheImagesTogether() {
        TestAnimActivity screen = Robolectric.buildActivity(TestAnimActivity.class).setup().get();
        screen.clickImage.performClick();
        settle();
        assertNotNull(screen.firstImage.getAnimation());
        // Both other images must end within 1 px of where the tapped image ends, and the last
        // check shows they started at different y, so the meeting comes from the animation.
        float meet = endY(screen.clickImage);
        assertEquals(meet, endY(screen.firstImage), 1f);
        assertEquals(meet, endY(screen.thirdImage), 1f);
        assertTrue(screen.firstImage.getY() != screen.clickImage.getY());
    }
}
