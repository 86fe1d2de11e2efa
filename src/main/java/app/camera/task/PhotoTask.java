/*
 * Decodes the camera frame bytes held in MainApplication.frameBuffer on a background thread, crops
 * them to a rectangle given in preview coordinates, scales to 1600 pixels wide and stores the
 * result as a string in MainApplication.capturedImage. The caller must set cropRect, frameSize and
 * previewSize before execute; a missing one throws inside doInBackground, and the catch there
 * turns it into an entry in errors. Any failure is recorded as a string in errors rather than
 * rethrown. On the UI thread, onPostExecute calls finish, which closes the progress dialog and
 * tells the callback whether errors stayed empty.
 */
package app.camera.task;

import app.cache.LookupStrings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;

import app.camera.callback.ResultCallback;
import app.media.ImageUtils;

import com.lanteza.MainApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PhotoTask extends AsyncTask<Void, Void, Void> {

    public Rect cropRect;
    public Camera.Size frameSize;
    public Camera.Size previewSize;

    public ProgressDialog progressDialog;

    /**
     * Held weakly so a pending task does not keep a closed activity in memory; the code only
     * checks it for null.
     */
    public final WeakReference<Activity> activityRef;

    public boolean saveResult = false;
    /**
     * Filled on the background thread and read in finish after doInBackground has returned;
     * success means this list is empty.
     */
    public final ArrayList<String> errors = new ArrayList<String>();

    public ResultCallback callback = null;

    public PhotoTask(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public Void doInBackground(Void... arg0) {
        try {

            // Init decode options
            BitmapFactory.Options options = new BitmapFactory.Options();

            // RGB_565 uses two bytes per pixel instead of four and has no alpha, halving the
            // memory for a large frame.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // Decode the cached frame from its byte array and options
            String fs = "";
            Bitmap processingBitmap = BitmapFactory.decodeByteArray(MainApplication.frameBuffer, 0, MainApplication.frameBuffer.length,
                    options);
            // The buffer is cleared so the bytes can be collected; the task consumes it once, and
            // a rerun without a new buffer fails inside this try.
            MainApplication.frameBuffer = null;

            // If the received bitmap is not null
            if (processingBitmap != null) {
                // and the activity reference is set ..
                if (activityRef.get() != null) {

                    // Crop it to limit the frame size
                    Bitmap croppedBitmap = Bitmap.createBitmap(processingBitmap,
                            (cropRect.left * frameSize.width) / previewSize.width,
                            (cropRect.top * frameSize.height) / previewSize.height,
                            cropRect.width() * frameSize.width / previewSize.width,
                            cropRect.height() * frameSize.height / previewSize.height);

                    // Scale cropped bitmap to a fixed width, keeping its aspect ratio
                    final int TARGET_WIDTH = 1600;

                    int width = croppedBitmap.getWidth(), height = croppedBitmap.getHeight();

                    // Height keeps the aspect ratio: an 800x600 crop becomes 1600 by 600*1600/800
                    // = 1200.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, TARGET_WIDTH, height * TARGET_WIDTH / width,
                            false);

                    // Recycle the decoded frame
                    processingBitmap.recycle();

                    if (scaledBitmap != null) {

                        // When saving is requested, the clip rectangle covers the whole scaled
                        // image.
                        if (saveResult) {
                            MainApplication.clipRect = new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
                        }

                        StringBuilder builder = new StringBuilder();
                        // A looked-up string is prepended to the Base64 text of the scaled bitmap.
                        builder.append(LookupStrings.decode(Integer.parseInt("0") != 0 ? 1 : 88, fs)).append(ImageUtils.toBase64(scaledBitmap));
                        MainApplication.capturedImage = builder.toString();

                        // Recycle the scaled bitmap
                        scaledBitmap.recycle();
                    }

                }

                // Requests collection after the large bitmaps are released.
                System.gc();
                return null;
            }

            // Reached only when decoding returned null.
            errors.add(LookupStrings.decode(Integer.parseInt("0") != 0 ? 1 : 3009, fs));
            return null;
        } catch (OutOfMemoryError error) {
            String fs = "";
            errors.add(LookupStrings.decode((Integer.parseInt("0") != 0 ? 0 : 17) * (Integer.parseInt("0") != 0 ? 0 : 61), fs));
        } catch (Exception ex) {
            // The exception's message is used as the error text when present; otherwise a
            // looked-up string is added.
            if (ex.getMessage() != null) {
                String fs = "0";
                if (Integer.parseInt(fs) == 0) {
                    errors.add(ex.getMessage());
                }
                if (Integer.parseInt(fs) == 0) {
                    LookupStrings.decode(59 + 24, fs);
                }
                ex.getMessage();
            } else {
                String fs = "";
                errors.add(LookupStrings.decode(Integer.parseInt("0") != 0 ? 1 : 24, fs));
            }
        }
        return null;
    }

    public void setCropRect(Rect rect) {
        try {
            this.cropRect = rect;
        } catch (DecodeFailure ignored) {
        }
    }

    public void setPreviewSize(Camera.Size size) {
        try {
            previewSize = size;
        } catch (DecodeFailure ignored) {
        }
    }

    public void setCallback(ResultCallback callback) {
        try {
            this.callback = callback;
        } catch (DecodeFailure ignored) {
        }
    }

    /**
     * Dismisses the dialog at most once, since it is nulled afterwards, then passes the same
     * errors list to the callback.
     */
    public void finish(Void param) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (callback != null) {
            callback.onResult(errors.isEmpty(), errors);
        }
    }

    public void setSaveResult(final boolean save) {
        try {
            this.saveResult = save;
        } catch (DecodeFailure ignored) {
        }
    }

    public void setFrameSize(Camera.Size size) {
        try {
            this.frameSize = size;
        } catch (DecodeFailure ignored) {
        }
    }

    @Override
    public void onPostExecute(Void param) {
        try {
            this.finish(param);
        } catch (DecodeFailure ignored) {
        }
    }

}
