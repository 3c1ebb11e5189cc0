package com.cyronex.howard.EdgeSwipe;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity in Robolectric, the app's Android host here, and prints what
 * its screen holds. Run with `mvn -B -q test -Dtest=Start`; its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int slot = 1; slot <= 6; slot++) {
            System.out.println("slot " + slot + ": " + activity.packName[slot]);
        }
        System.out.println("seek bar shows: " + (activity.mySeekBar.getVisibility() == View.VISIBLE));
    }
}
