/*
 * Drives FlashLight through Robolectric's camera shadows. One test registers cameras and follows
 * the torch from MainActivity's flashlight slot until the screen is destroyed. The other registers
 * none and expects the error path.
 */
package com.cyronex.howard.EdgeSwipe;

import static com.cyronex.howard.EdgeSwipe.MainActivityTest.launch;
import static com.cyronex.howard.EdgeSwipe.MainActivityTest.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashLightTest {
    final CameraManager cameraManager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);

    /**
     * Registers a fake camera whose FLASH_INFO_AVAILABLE is the given flag.
     */
    void addCamera(String id, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(cameraManager).addCamera(id, characteristics);
    }

    @Test
    public void flashlightSlotTurnsTheTorchOnUntilTheScreenCloses() {
        // Camera 0 has no flash, so finding the torch on camera 1 shows that the search skips
        // cameras without one.
        addCamera("0", false);
        addCamera("1", true);
        MainActivity main = launch().get();

        slot(main, 5).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FlashLight.class.getName(), intent.getComponent().getClassName());
        // Starting a slot's target also closes MainActivity.
        assertTrue(main.isFinishing());

        ActivityController<FlashLight> controller = Robolectric.buildActivity(FlashLight.class, intent).setup();
        assertTrue(shadowOf(cameraManager).getTorchMode("1"));
        ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(controller.get().isFinishing());
        // Finishing alone leaves the torch on; the destroy step here is what turns it off.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(cameraManager).getTorchMode("1"));
    }

    @Test
    public void withoutFlashItToastsAndCloses() {
        // No camera is registered in this test. The search therefore finds no flash, the thrown
        // CameraAccessException leads to the flash_error toast, and the screen finishes.
        FlashLight flashLight = Robolectric.buildActivity(FlashLight.class).setup().get();

        assertEquals("No flashlight can be turned on", ShadowToast.getTextOfLatestToast());
        assertTrue(flashLight.isFinishing());
    }
}
