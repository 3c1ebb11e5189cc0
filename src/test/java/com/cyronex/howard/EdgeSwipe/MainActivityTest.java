/*
 * Exercises MainActivity through Robolectric. It covers the launch state read from the
 * "Preference" file, and taps on slots holding an installed package, an unknown name or a package
 * with no launch activity. It also covers the settings button's popup menu, closing, and waking
 * the screen on a new intent. Its static helpers are shared with the other test classes, which
 * reach slots, popup items and drawables the same way.
 */
package com.cyronex.howard.EdgeSwipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.support.constraint.ConstraintLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same preferences file that MainActivity and the picker read and write, so tests can seed
     * it before launch and inspect it afterwards.
     */
    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Preference", Context.MODE_PRIVATE);
    }

    static ActivityController<MainActivity> launch() {
        // setup runs create, start, postCreate, resume and visible, so the controller holds a
        // fully shown activity.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static ImageView slot(MainActivity activity, int n) {
        // Maps slot n to the view whose id is named imageView followed by n; for example, 5 gives
        // imageView5.
        return activity.findViewById(activity.getResources()
                .getIdentifier("imageView" + n, "id", activity.getPackageName()));
    }

    /** Clicks the item of the popup menu that was shown last. */
    static void choose(int itemId) {
        // Idling first lets the popup posted by the preceding click appear before it is fetched.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter's items are the menu's MenuItems, matched here by id; if none matches,
            // nothing is clicked.
            if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, adapter.getItemId(i));
            }
        }
        // Idling again runs whatever the item click posted, such as starting an activity or
        // showing a dialog.
        ShadowLooper.idleMainLooper();
    }

    static int createdFrom(ImageView view) {
        // The resource id the drawable was inflated from, so tests compare icons by resource
        // rather than by instance.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static int slotMargin(MainActivity activity) {
        return ((ConstraintLayout.LayoutParams) activity.findViewById(R.id.scrollView2).getLayoutParams()).getMarginStart();
    }

    @Test
    public void launchShowsEachSlotsIconHiddenSeekBarAndSavedMargin() {
        // A distinct drawable registered as slot 1's package icon, so assertSame proves the icon
        // comes from the package manager.
        Drawable facebook = new ColorDrawable();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.facebook.katana");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.facebook.katana", facebook);
        // A stored SeekBarMargin of 7 is expected to become a start margin of 77. That is the same
        // elevenfold ratio as 20 to 220 in the move test.
        settings().edit().putInt("SeekBarMargin", 7).commit();

        MainActivity activity = launch().get();

        assertSame(facebook, slot(activity, 1).getDrawable());
        assertNull(slot(activity, 2).getDrawable()); // com.htc.camera2 is not installed
        assertEquals(R.mipmap.crop, createdFrom(slot(activity, 4)));
        assertEquals(R.mipmap.flash, createdFrom(slot(activity, 5)));
        assertEquals(View.INVISIBLE, activity.mySeekBar.getVisibility());
        assertEquals(77, slotMargin(activity));
        // The window must carry FLAG_SHOW_WHEN_LOCKED so the slots can appear over the lock
        // screen.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
    }

    @Test
    public void tapOnInstalledPackageStartsItsLaunchIntentAndFinishes() {
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        // The MAIN/LAUNCHER filter is what gives slot 6's package a launch intent to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
        MainActivity activity = launch().get();

        slot(activity, 6).performClick();

        assertEquals(maps, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOnUnknownNameOnlyToasts() {
        MainActivity activity = launch().get();

        slot(activity, 3).performClick(); // com.android.calculator2 is not installed

        assertEquals("Not installed: com.android.calculator2", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tapOnPackageWithoutLaunchIntentToastsAndOpensPicker() {
        // The package exists but has no launcher activity, so the tap ends in a toast and the
        // picker for that slot.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.htc.camera2");
        MainActivity activity = launch().get();

        slot(activity, 2).performClick();

        assertEquals("Cannot launch: com.htc.camera2", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity_Fragment.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsDeveloperVersionAndPhone() {
        MainActivity activity = launch().get();

        // imageView9 is the settings button; its popup menu holds the about, move and sponsor
        // items.
        activity.findViewById(R.id.imageView9).performClick();
        choose(R.id.about);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shown = Shadow.extract(dialog);
        assertEquals("About Edge Swipe", shown.getTitle().toString());
        assertEquals("Developer: Example Studio\nVersion: 1.0\nMade for: HTC U11", shown.getMessage().toString());
    }

    @Test
    public void moveShowsSeekBarThatMovesAndSavesTheSlotColumn() {
        MainActivity activity = launch().get();
        ImageView button = activity.findViewById(R.id.imageView9);

        button.performClick();
        choose(R.id.moveApp);
        assertEquals(View.VISIBLE, activity.mySeekBar.getVisibility());
        assertEquals(R.mipmap.ic_done_white_128dp_1x, createdFrom(button));

        // Progress 20 moves the slot column to 220 and is saved at once, before the button is
        // pressed again.
        activity.mySeekBar.setProgress(20);
        assertEquals(220, slotMargin(activity));
        assertEquals(20, settings().getInt("SeekBarMargin", 0));

        button.performClick();
        assertEquals(View.INVISIBLE, activity.mySeekBar.getVisibility());
        assertEquals(R.mipmap.ic_settings_white_48dp, createdFrom(button));
        // A fresh launch reading back 220 shows that the margin persists through the preferences.
        assertEquals(220, slotMargin(launch().get()));
    }

    @Test
    public void closeFinishes() {
        MainActivity activity = launch().get();

        activity.findViewById(R.id.btnClose).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void newIntentWakesTheScreenOnlyWhenItIsOff() {
        ActivityController<MainActivity> controller = launch();
        ShadowPowerManager power = shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager.class));

        // With the screen on, a new intent must not create any wake lock.
        power.setIsScreenOn(true);
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        assertNull(ShadowPowerManager.getLatestWakeLock());

        power.setIsScreenOn(false);
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertEquals("bright", shadowOf(wakeLock).getTag());
        assertEquals(1, shadowOf(wakeLock).getTimesHeld());
        // The lock tagged "bright" was acquired exactly once and is no longer held once the intent
        // has been handled.
        assertFalse(wakeLock.isHeld());
    }
}
