/*
 * Takes one screenshot through the screen-capture permission flow. onCreate asks the user, and
 * onActivityResult either gives up with a toast or mirrors the display into an ImageReader. The
 * reader's first usable frame is copied into a bitmap, and save writes it as a PNG in the app's
 * external pictures folder. The screen finishes after a refusal and after each attempt to write
 * the file.
 */
package com.cyronex.howard.EdgeSwipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Built-in entry 截圖: a translucent screen that asks for screen capture, saves one frame of the
 * screen as a PNG file named by date and time, says where, and closes.
 */
public class ScreenShot extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    MediaProjectionManager projectionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, R.string.shot_declined, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, so the capture covers the whole physical
        // screen at its real density.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        ImageReader imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        final MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
        final VirtualDisplay virtualDisplay = projection.createVirtualDisplay("ScreenShot", width, height,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, null);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // acquireLatestImage returns null when no frame is ready yet; returning keeps the
                // listener, so the next frame is tried.
                Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                // Unhooking the listener first means only one frame is saved, even if more frames
                // arrive.
                reader.setOnImageAvailableListener(null, null);
                // Rows may be padded past the width: copy whole rows, then crop to the screen.
                Image.Plane plane = image.getPlanes()[0];
                // Row stride is in bytes, so dividing it by the 4-byte pixel stride gives the
                // padded width in pixels. For example, a 1080-pixel-wide screen with a 4352-byte
                // stride gives 1088 columns, and the crop below drops the extra 8.
                Bitmap padded = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(),
                        height, Bitmap.Config.ARGB_8888);
                padded.copyPixelsFromBuffer(plane.getBuffer());
                // The image is closed only after its buffer has been copied. The virtual display
                // and projection are stopped before saving, so capture does not keep running.
                image.close();
                virtualDisplay.release();
                projection.stop();
                reader.close();
                save(Bitmap.createBitmap(padded, 0, 0, width, height));
            }
        }, new Handler());
    }

    private void save(Bitmap bitmap) {
        // Locale.US keeps the digits of the yyyyMMdd_HHmmss name in ASCII, whatever the device
        // language.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, getString(R.string.shot_saved) + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
