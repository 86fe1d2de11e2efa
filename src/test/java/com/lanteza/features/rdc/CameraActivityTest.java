/*
 * Drives a cheque deposit through the camera screen. The deposit page asks for the camera and the
 * permission is granted. CameraActivity is then started from the intent MainActivity requested for
 * a result. A tap on the guide frame focuses and shoots, and the result is handed back so the
 * page's function receives the picture as Base64 JPEG. ChequeCamera supplies picture bytes, while
 * camera(), tap() and handBack() do by hand what Android does between the two activities. The
 * fields main and request are shared: setUp sets main, and each camera() call replaces request.
 */
package com.lanteza.features.rdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraActivityTest.ChequeCamera.class, AppHarness.WindowService.class})
public class CameraActivityTest {

    /** Robolectric's camera, whose shutter gives a cheque photo the test makes (the stock shadow gives no bytes). */
    @Implements(Camera.class)
    public static class ChequeCamera extends ShadowCamera {
        /**
         * Builds a blank RGB_565 bitmap of MainApplication.pictureSize, compresses it as JPEG at
         * quality 90 and gives it straight to the jpeg callback; the shutter and raw callbacks are
         * never called.
         */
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

    /** alice signs in and opens the deposit page. */
    @Before
    public void setUp() throws Exception {
        main = app.launch();
        app.logIn(main, "alice", "Alice-pass-1", false);
        main.loadPage("/Deposit");
    }

    /** Starts the camera screen that the app asked for, as Android would, its preview surface included. */
    public CameraActivity camera() {
        // Takes the next activity MainActivity started for a result and keeps its intent, because
        // handBack replays the result against this same request. Call it only after the page has
        // asked for the camera.
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request).setup().get();
        // Calls surfaceCreated on every callback registered with the fake holder, as a real
        // surface would, which is what lets the preview start.
        for (SurfaceHolder.Callback callback : shadowOf(camera.preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(camera.preview.getHolder());
        }
        return camera;
    }

    /** Taps the guide frame, released `move` pixels off the press, and lets the camera focus when asked to. */
    public ShadowActivity tap(CameraActivity camera, int move) {
        View overlay = camera.findViewById(R.id.cameraOverlay);
        long now = SystemClock.uptimeMillis();
        // Press and release at x = 50 and x = 50 + move on the same row. The first test shows move
        // 12 still counts as a tap and move 13 does not.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50 + move, 50, 0));
        // Focus completes only if the activity asked for it; answering success lets the shot go
        // ahead within this call.
        if (shadowOf(camera.preview.camera).hasRequestedAutoFocus()) {
            shadowOf(camera.preview.camera).invokeAutoFocusCallback(true, camera.preview.camera);
        }
        return shadowOf(camera);
    }

    /** Hands the screen's result back to MainActivity, as Android does when it closes. */
    public void handBack(ShadowActivity result) {
        // Replays the camera screen's result code and intent to MainActivity under the request
        // stored by camera().
        shadowOf(main).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }

    /** The picture that the page's function got, as a bitmap, once PhotoTask has prepared it. */
    public Bitmap pictureFor(String function) {
        // The answer reads as the function name, an opening parenthesis and quote, a fixed decoded
        // part, then the Base64 data, and it ends with a closing quote and parenthesis. That
        // ending is why two characters are cut from the end below.
        String prefix = function + "(\"" + LookupStrings.decode(88, "");
        // Polls for up to 5000 ms, because the picture reaches the page only after PhotoTask has
        // prepared it.
        assertTrue(app.waitFor(() -> String.valueOf(app.answer(main)).startsWith(prefix), 5000));
        String answer = app.answer(main);
        byte[] jpeg = Base64.decode(answer.substring(prefix.length(), answer.length() - 2), 0);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Test
    public void frontThenBackReachTheDepositPageAsJpegs() throws Exception {
        // the camera is asked for once, and allowed
        app.tapLink(main, "Capture the front");
        // The first capture tap requests only CAMERA. The test grants it in the shadow application
        // and then delivers the permission result itself, as the system would.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(MainActivity.REQUEST_CAMERA, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        CameraActivity camera = camera();
        assertTrue(shadowOf(camera.preview.camera).isPreviewing());
        CameraOverlay overlay = camera.findViewById(R.id.cameraOverlay);
        assertEquals("Front of cheque", overlay.title);
        assertEquals(MainApplication.previewSize.width, overlay.getMeasuredWidth());
        assertEquals(MainApplication.previewSize.height, overlay.getMeasuredHeight());
        assertEquals(camera.getString(R.string.RdcCapturePrompt),
                ((TextView) camera.findViewById(R.id.labelInfo)).getText().toString());
        // Draws the overlay once on an off-screen bitmap before screenRect is copied. The copy is
        // taken now, before any tap, so the assertion below checks the value set by this point.
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect frame = new Rect(MainApplication.screenRect);
        // a release a finger's width off the press is no tap
        assertEquals(81, tap(camera, 13).getResultCode());
        handBack(tap(camera, 12));
        Bitmap front = pictureFor("front");
        assertNull(MainApplication.frameBuffer);
        // the frame's part of the preview, in the picture's pixels, scaled to 1600 wide
        assertEquals(new Rect(3, 24, 316, 204), frame);
        assertEquals(1600, front.getWidth());
        assertEquals(920, front.getHeight());

        app.tapLink(main, "Capture the back");
        camera = camera();
        assertEquals("Back of cheque", ((CameraOverlay) camera.findViewById(R.id.cameraOverlay)).title);
        // A release with no movement is a tap.
        handBack(tap(camera, 0));
        assertEquals(1600, pictureFor("back").getWidth());
    }

    @Test
    public void cancelTellsThePageThatThereIsNoPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.tapLink(main, "Capture the front");
        CameraActivity camera = camera();

        // Cancel finishes the screen with code 81 and no frame buffer. Handed back, it makes the
        // page's function run with no argument, as front().
        AppHarness.tap(camera.findViewById(R.id.buttonCancel));

        assertTrue(camera.isFinishing());
        assertEquals(81, shadowOf(camera).getResultCode());
        assertNull(MainApplication.frameBuffer);
        handBack(shadowOf(camera));
        app.idle();
        assertEquals("front()", app.answer(main));
    }
}
