/*
 * Keeps a camera torch lit for as long as this screen lives. onCreate picks the first camera that
 * reports a flash and turns its torch on, a tap finishes the screen, and onDestroy turns that same
 * torch off. The chosen id in cameraId is the state the two lifecycle calls share, and it stays
 * null when no torch was found, so onDestroy then has nothing to switch off.
 */
package com.cyronex.howard.EdgeSwipe;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Built-in entry 手電筒: the torch of the first camera with a flash is on while this screen is
 * open. A tap anywhere closes the screen, and closing turns the torch off.
 */
public class FlashLight extends AppCompatActivity {
    CameraManager cameraManager;
    String cameraId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_light);
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals treats a missing FLASH_INFO_AVAILABLE value as no flash,
                // where unboxing it would fail on null.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraId = id;
                    break;
                }
            }
            if (cameraId == null) {
                // Throwing here sends the no-flash case down the same toast-and-finish path as a
                // real camera error.
                throw new CameraAccessException(CameraAccessException.CAMERA_ERROR);
            }
            cameraManager.setTorchMode(cameraId, true);
        } catch (CameraAccessException e) {
            Toast.makeText(this, R.string.flash_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void Btn_off(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraId != null) {
            try {
                cameraManager.setTorchMode(cameraId, false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
