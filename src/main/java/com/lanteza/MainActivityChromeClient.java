/*
 * Connects a WebView's browser callbacks to the hosting MainActivity. JavaScript confirm prompts
 * are shown through the DialogManager, and their OK and Cancel buttons settle the JsResult. File
 * chooser requests are forwarded to the activity's openFileChooser along with a flag saying
 * whether the first accepted type contains a looked-up string.
 */
package com.lanteza;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.cache.LookupStrings;
import app.inject.ReadException;
import app.report.DialogConstants;
import app.ui.dialog.DialogManager;

import app.device.settings.locator.ServiceLocator;

import org.cfe.mobile.R;

public class MainActivityChromeClient extends WebChromeClient {

	private final MainActivity activity;

	public MainActivityChromeClient(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		try {
			// A blank 50 by 50 ARGB bitmap is supplied as the video poster.
			return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);

		} catch (ReadException ignored) {
			return null;
		}
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		// Returning true below tells WebView that this dialog owns the result, so either confirm
		// or cancel must eventually be called or the page's script stays blocked.
		ServiceLocator.get(DialogManager.class).showConfirmDialog(activity, "", message,
				activity.getString(R.string.shared_btn_ok),
				activity.getString(R.string.shared_btn_cancel),
				(DialogInterface dialog, int which) -> result.confirm(),
				(DialogInterface dialog, int which) -> {
					try {
						dialog.dismiss();
						result.cancel();
					} catch (ReadException ignored) {
					}
				}, DialogConstants.CONFIRM);
		return true;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		try {
			if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
				String type = fileChooserParams.getAcceptTypes()[0];
				// Only the first accept type is inspected, and a null or empty type sets the flag
				// to false.
				boolean img = !TextUtils.isEmpty(type) && type.contains(LookupStrings.decode(-47, "8?230"));
				activity.openFileChooser(filePathCallback, img);
			} else {
				activity.openFileChooser(filePathCallback, false);
			}
			return true;

		} catch (ReadException ignored) {
			// Returning false tells WebView that the callback will not be used.
			return false;
		}
	}

}
