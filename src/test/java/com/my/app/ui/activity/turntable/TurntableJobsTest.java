/*
 * Opens the turntable from the grid entry on the my tab and checks that six labelled items with
 * bitmaps are loaded. After five seconds of main-looper time, the plate must have spun to a fixed
 * angle.
 */
package com.my.app.ui.activity.turntable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.main.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

public class TurntableJobsTest extends ScreenTestBase {

    @Test
    public void j56_turntableSpinsOnOpen() throws Exception {
        MainActivity main = openMain();
        tapGrid(openMyTab(main), "转盘");
        TurntableActivity turntable = follow(main, TurntableActivity.class);
        assertEquals(6, turntable.itemTextList.size());
        assertEquals("aaaa", turntable.itemTextList.get(0));
        assertEquals(6, turntable.itemBitmapList.size());
        assertNotNull(turntable.itemBitmapList.get(0));
        // Advances the main looper by 5 s of simulated time so the spin started on open can run to
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The angle is read from LuckyPlateView's private rotation field by reflection. With six
        // items each sector is 60°, so the expected value is 5 × 360 + 3 × 60 = 1980°.
        Field rotation = LuckyPlateView.class.getDeclaredField("rotation");
        rotation.setAccessible(true);
        // Stops with item 3 under the pointer: five turns plus three sectors back.
        assertEquals(360f * 5 + 180f, rotation.getFloat(turntable.plateView), 0.01f);
    }
}
