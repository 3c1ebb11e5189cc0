/*
 * Covers the slot picker end to end. A long press and the edit item on MainActivity record the
 * slot being edited under "Click". A card in the picker then stores its entry under the matching
 * appPackage key. After resuming, MainActivity shows and launches the new entry. The last test
 * shows the picker still closes when no slot was recorded.
 */
package com.cyronex.howard.EdgeSwipe;

import static com.cyronex.howard.EdgeSwipe.MainActivityTest.choose;
import static com.cyronex.howard.EdgeSwipe.MainActivityTest.createdFrom;
import static com.cyronex.howard.EdgeSwipe.MainActivityTest.launch;
import static com.cyronex.howard.EdgeSwipe.MainActivityTest.settings;
import static com.cyronex.howard.EdgeSwipe.MainActivityTest.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_FragmentTest {

    @Test
    public void longPressEditOpensPickerWhoseScreenshotCardFillsThatSlot() {
        ActivityController<MainActivity> main = launch();
        MainActivity activity = main.get();

        slot(activity, 2).performLongClick();
        choose(R.id.edit);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity_Fragment.class.getName(), picker.getComponent().getClassName());
        // The slot is recorded as fab followed by its number, here fab2, and the entry is then
        // stored under appPackage2.
        assertEquals("fab2", settings().getString("Click", ""));

        MainActivity_Fragment fragment = Robolectric.buildActivity(MainActivity_Fragment.class, picker).setup().get();
        fragment.findViewById(R.id.cardView).performClick();
        assertEquals("截圖", settings().getString("appPackage2", ""));
        assertTrue(fragment.isFinishing());

        // The icon is checked only after MainActivity is paused and resumed, the point at which it
        // picks up the new entry.
        main.pause().resume();
        assertEquals(R.mipmap.crop, createdFrom(slot(activity, 2)));
        slot(activity, 2).performClick();
        assertEquals(ScreenShot.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flashlightCardStoresFlashlight() {
        // Seeding Click directly bypasses MainActivity; fab6 alone decides that the flashlight
        // card writes appPackage6.
        settings().edit().putString("Click", "fab6").commit();

        Robolectric.buildActivity(MainActivity_Fragment.class).setup().get().findViewById(R.id.cardView2).performClick();

        assertEquals("手電筒", settings().getString("appPackage6", ""));
    }

    @Test
    public void withNoSlotRecordedNothingIsStoredAndPickerCloses() {
        MainActivity_Fragment fragment = Robolectric.buildActivity(MainActivity_Fragment.class).setup().get();

        fragment.findViewById(R.id.cardView).performClick();

        // An empty preference file afterwards shows the click wrote nothing when no slot was
        // recorded.
        assertEquals(0, settings().getAll().size());
        assertTrue(fragment.isFinishing());
    }
}
