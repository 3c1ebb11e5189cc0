/*
 * Checks that the sponsor menu item opens the billing screen. Pressing its button under
 * Robolectric, with no store to answer, must end in the purchase-failed toast.
 */
package com.cyronex.howard.EdgeSwipe;

import static com.cyronex.howard.EdgeSwipe.MainActivityTest.choose;
import static com.cyronex.howard.EdgeSwipe.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity_InAppBillingTest {

    @Test
    public void sponsorWithNoStoreSaysThePurchaseCouldNotBeMade() {
        MainActivity main = launch().get();

        main.findViewById(R.id.imageView9).performClick();
        choose(R.id.sponsor);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_InAppBilling.class.getName(), intent.getComponent().getClassName());

        Activity_InAppBilling billing = Robolectric.buildActivity(Activity_InAppBilling.class, intent).setup().get();
        billing.findViewById(R.id.sponsorButton).performClick();
        // Both a false return from purchase and onBillingError show R.string.purchase_failed, so
        // this assertion holds whichever one fires.
        assertEquals("The purchase could not be made", ShadowToast.getTextOfLatestToast());
    }
}
