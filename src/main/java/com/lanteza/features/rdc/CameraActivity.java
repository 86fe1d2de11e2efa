/*
 * Shows a full-screen camera preview under an overlay whose take-picture handler asks the preview
 * to focus and capture. Until something else sets a result, the activity reports 81 with
 * MainApplication.frameBuffer cleared, and the cancel button does the same before finishing.
 * finishWithResult reports 80 with an integer extra.
 */
package com.lanteza.features.rdc;

import app.cache.ObfuscatedStrings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.camera.callback.CameraFailure;

import com.lanteza.BaseActivity;
import com.lanteza.MainApplication;

import org.cfe.mobile.R;

public class CameraActivity extends BaseActivity {

	public CameraPreview preview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity closes right away
		if (savedInstanceState != null) {
			finish();
			return;
		}

		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		TextView closeButton = (TextView) findViewById(R.id.buttonCancel);
		preview = (CameraPreview) findViewById(R.id.cameraPreview);
		CameraOverlay overlay = (CameraOverlay) findViewById(R.id.cameraOverlay);
		TextView infoText = (TextView) findViewById(R.id.labelInfo);
		infoText.setText(getResources().getString(R.string.RdcCapturePrompt));
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// The overlay title comes from an intent extra, and without extras the title is left
			// as it is.
			overlay.setTitle(b.getString(ObfuscatedStrings.decode("", 82)));
		}

		closeButton.setOnClickListener(v -> {
			try {
				MainApplication.frameBuffer = null;
				CameraActivity.this.setResult(81);
				finish();
			} catch (CameraFailure ignored) {
			}
		});

		overlay.setOnTakePictureHandler(v -> {
			try {
				preview.focusAndCapture();
			} catch (CameraFailure ignored) {
			}
		});
		// Setting this default here means that leaving with the back button reports the same
		// cleared buffer and result 81 as the cancel button.
		MainApplication.frameBuffer = null;
		setResult(81);
	}

	public void finishWithResult() {
		Intent data = new Intent();
		// The extra holds the value 50, stored under a looked-up key.
		data.putExtra(ObfuscatedStrings.decode("", 100 + 5), 10 * 5);
		setResult(80, data);
		finish();
	}

}
