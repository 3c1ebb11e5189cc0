/*
 * Follows the screenshot slot from MainActivity into ScreenShot and answers its capture request
 * with a refusal.
 */
package com.cyronex.howard.EdgeSwipe;

import static com.cyronex.howard.EdgeSwipe.MainActivityTest.launch;
import static com.cyronex.howard.EdgeSwipe.MainActivityTest.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotTest {

    @Test
    public void screenshotSlotAsksForCaptureAndClosesWhenDeclined() {
        MainActivity main = launch().get();

        slot(main, 4).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ScreenShot.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());

        ScreenShot screenShot = Robolectric.buildActivity(ScreenShot.class, intent).setup().get();
        // setup has already run onCreate, so the capture request is the first activity started for
        // a result.
        ShadowActivity.IntentForResult request = shadowOf(screenShot).getNextStartedActivityForResult();
        Intent capture = screenShot.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        assertEquals(capture.getComponent(), request.intent.getComponent());

        // receiveResult delivers the result under the request code recorded for that intent. So
        // the REQUEST_CAPTURE check passes, and RESULT_CANCELED with null data takes the declined
        // branch.
        shadowOf(screenShot).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Screen capture declined", ShadowToast.getTextOfLatestToast());
        assertTrue(screenShot.isFinishing());
    }
}
