package com.lanteza.features.rdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import app.AppHarness;
import app.cache.LookupStrings;

import com.lanteza.MainActivity;
import com.lanteza.MainApplication;

import org.cfe.mobile.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.ChequeCamera.class)
public class CameraActivityTest {

    /** Robolectric's camera, whose shutter gives a cheque photo the test makes (the stock shadow gives no bytes). */
    @Implements(Camera.class)
    public static class ChequeCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(MainApplication.pictureSize.width, MainApplication.pictureSize.height, Bitmap.Config.RGB_565)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Rule
    public final AppHarness app = new AppHarness();

    public MainActivity main;
    public Intent request;
    public Boolean success;
    public ArrayList<String> errors;

    @Before
    public void setUp() {
        // The screen metrics as the string-table stand-in leaves them: initScreenMetrics finds no window service
        MainApplication.displayDensity = 0;
        MainApplication.screenRect = null;
        MainApplication.normalizedRect = null;
        MainApplication.cachedToken = null;
        main = app.launch();
    }

    /** Opens the camera from MainActivity and starts the screen as Android would, its preview surface included. */
    public CameraActivity openCamera() {
        main.openCamera("Front of cheque", (ok, errorTokens) -> {
            success = ok;
            errors = errorTokens;
        });
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request).setup().get();
        for (SurfaceHolder.Callback callback : shadowOf(camera.preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(camera.preview.getHolder());
        }
        return camera;
    }

    /** Taps the guide frame, released `move` pixels off the press, and lets the camera focus when asked to. */
    public ShadowActivity tap(CameraActivity camera, int move) {
        View overlay = camera.findViewById(R.id.cameraOverlay);
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50 + move, 50, 0));
        if (shadowOf(camera.preview.camera).hasRequestedAutoFocus()) {
            shadowOf(camera.preview.camera).invokeAutoFocusCallback(true, camera.preview.camera);
        }
        return shadowOf(camera);
    }

    /** Hands the screen's result back to MainActivity, as Android does when it closes. */
    public void handBack(ShadowActivity result) {
        shadowOf(main).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }

    @Test
    public void tapCapturesTheChequeAsBase64Jpeg() {
        // The screen metrics that initScreenMetrics sets where the window service answers (frame in the middle)
        MainApplication.displayDensity = 1;
        MainApplication.screenRect = new Rect(0, 0, 1, 1);
        MainApplication.normalizedRect = new RectF(0.25f, 0.25f, 0.75f, 0.75f);
        CameraActivity camera = openCamera();

        assertTrue(shadowOf(camera.preview.camera).isPreviewing());
        CameraOverlay overlay = camera.findViewById(R.id.cameraOverlay);
        assertEquals("Front of cheque", overlay.title);
        assertEquals(MainApplication.previewSize.width, overlay.getMeasuredWidth());
        assertEquals(MainApplication.previewSize.height, overlay.getMeasuredHeight());
        assertEquals(camera.getString(R.string.RdcCapturePrompt),
                ((TextView) camera.findViewById(R.id.labelInfo)).getText().toString());
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect frame = new Rect(MainApplication.screenRect);

        assertEquals(81, tap(camera, 13).getResultCode());
        handBack(tap(camera, 12));
        assertTrue(app.waitFor(() -> success != null, 5000));
        assertTrue(success);
        assertTrue(errors.isEmpty());
        assertNull(MainApplication.frameBuffer);
        String prefix = LookupStrings.decode(88, "");
        assertTrue(MainApplication.cachedToken.startsWith(prefix));
        byte[] jpeg = Base64.decode(MainApplication.cachedToken.substring(prefix.length()), 0);
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The frame's half of the preview, in the picture's pixels, scaled to 1600 wide
        assertEquals(new Rect(80, 60, 240, 180), frame);
        assertEquals(1600, image.getWidth());
        assertEquals(1200, image.getHeight());
    }

    @Test
    public void withoutScreenMetricsTheFrameCannotBeDrawnNorThePictureCropped() {
        CameraActivity camera = openCamera();
        View overlay = camera.findViewById(R.id.cameraOverlay);

        assertThrows(NullPointerException.class, () -> overlay.draw(new Canvas()));
        // Density 0: a release one pixel off is no tap; one on the spot takes the picture
        assertEquals(81, tap(camera, 1).getResultCode());
        assertEquals(80, tap(camera, 0).getResultCode());
        handBack(shadowOf(camera));
        assertTrue(app.waitFor(() -> success != null, 5000));
        assertFalse(success);
        assertEquals(1, errors.size());
        assertNull(MainApplication.cachedToken);
    }

    @Test
    public void cancelReturnsWithoutAnImage() {
        CameraActivity camera = openCamera();

        camera.findViewById(R.id.buttonCancel).performClick();

        assertTrue(camera.isFinishing());
        assertEquals(81, shadowOf(camera).getResultCode());
        assertNull(MainApplication.frameBuffer);
        handBack(shadowOf(camera));
        app.idle();
        assertNull(success);
        assertNull(MainApplication.cachedToken);
    }
}
