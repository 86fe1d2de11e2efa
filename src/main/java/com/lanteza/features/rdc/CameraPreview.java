package com.lanteza.features.rdc;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanteza.MainApplication;

import java.io.IOException;
import java.util.List;

// The camera's picture on the deposit screen. It picks the preview and picture sizes and takes the cheque's JPEG.
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public Camera camera;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sizes are set here, before CameraOverlay (next in the layout) reads previewSize.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        MainApplication.previewSize = largest(parameters.getSupportedPreviewSizes(),
                MainApplication.getScreenWidth((CameraActivity) context), MainApplication.getScreenHeight((CameraActivity) context));
        MainApplication.pictureSize = largest(parameters.getSupportedPictureSizes(), Integer.MAX_VALUE, Integer.MAX_VALUE);
        parameters.setPreviewSize(MainApplication.previewSize.width, MainApplication.previewSize.height);
        parameters.setPictureSize(MainApplication.pictureSize.width, MainApplication.pictureSize.height);
        parameters.setPictureFormat(ImageFormat.JPEG);
        camera.setParameters(parameters);
        getHolder().addCallback(this);
    }

    // The largest size within maxWidth x maxHeight, else the first one.
    public static Camera.Size largest(List<Camera.Size> sizes, int maxWidth, int maxHeight) {
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.width <= maxWidth && size.height <= maxHeight && size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        return best;
    }

    // Focuses, takes the picture and hands its JPEG to the screen.
    public void focusAndCapture() {
        camera.autoFocus((focused, cam) -> cam.takePicture(null, null, (data, c) -> {
            MainApplication.frameBuffer = data;
            ((CameraActivity) getContext()).finishWithResult();
        }));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MainApplication.previewSize.width, MainApplication.previewSize.height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException ignored) {
            // no surface, no preview
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        camera.release();
    }
}
