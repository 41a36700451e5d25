package com.my.app.ui.activity.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.my.app.JobTestBase;
import com.my.app.ui.activity.main.MainActivity;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppPreferences;

/**
 * J81. Bugly starts only when the manifest names BUGLY_APPID (AppInitializer); without it the served SDK has no
 * upgrade strategy, Beta.getAppUpgradeInfo() is null, and Bugly's own start cannot complete on the JVM (it reads
 * /proc and its servers), so the screen is tested as it opens with no upgrade info.
 */
public class UpgradeJobTest extends JobTestBase {

    @Test
    public void j81_upgradeScreenWithoutUpgradeInfo() {
        freshInstall();
        AppPreferences.getInstance().setUserAgreed(true);
        AppPreferences.getInstance().setPermission(true);
        assertNull(Beta.getAppUpgradeInfo());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
        }
        ActivityController<UpgradeActivity> c = Robolectric.buildActivity(UpgradeActivity.class).setup();
        UpgradeActivity upgrade = c.get();
        assertEquals("版本:", upgrade.versionText.getText().toString());
        assertEquals("更新功能:", upgrade.featureText.getText().toString());
        assertEquals(View.VISIBLE, upgrade.cancelText.getVisibility());
        // with nothing to download the progress stays hidden
        upgrade.downloadText.performClick();
        settle();
        assertEquals(View.GONE, upgrade.progressBar.getVisibility());
        upgrade.cancelText.performClick();
        assertTrue(upgrade.isFinishing());
        c.pause().stop().destroy();
    }
}
