/*
 * Takes the WebChromeClient the activity set on its WebView and calls it the way the WebView
 * would. confirm raises a JavaScript confirm, checks the dialog's message, taps one button and
 * returns the JsResult. showFileChooser passes fixed parameters with the given accept types and
 * records every value handed to the callback in chosen. It returns the intent the activity started
 * for a result, and receiveResult then feeds either a picked file or a cancel back to it.
 */
package com.lanteza;

import static app.AppHarness.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import app.AppHarness;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** A page's JavaScript confirm and file inputs, as the WebView hands them to the activity's chrome client. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityChromeClientTest {

    @Rule
    public final AppHarness app = new AppHarness();

    private MainActivity activity;
    private WebChromeClient chrome;
    /**
     * Every value the file-chooser callback received, in order, including null.
     */
    private final List<Uri[]> chosen = new ArrayList<>();

    @Before
    public void setUp() {
        activity = app.launch();
        chrome = shadowOf(activity.webView).getWebChromeClient();
    }

    private JsResult confirm(int button) {
        // The receiver does nothing; the answer is read later through getResult and the shadow.
        JsResult result = new JsResult(r -> { });
        // True means the client handles the confirm itself.
        assertTrue(chrome.onJsConfirm(activity.webView, app.server.url(), "Delete the payee?", result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete the payee?", shadowOf(dialog).getMessage());
        tap(dialog.getButton(button));
        // Idling runs the button's click handling before the result is returned and read.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void confirmAnswersThePageOkOrCancel() {
        JsResult ok = confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ok.getResult());
        // OK confirms the result and does not count as a cancel; Cancel is checked the opposite
        // way below.
        assertFalse(shadowOf(ok).wasCancelled());

        JsResult cancel = confirm(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(cancel.getResult());
        assertTrue(shadowOf(cancel).wasCancelled());
    }

    private Intent showFileChooser(String... acceptTypes) {
        // chosen::add serves as the callback for the Uri array; true means the client took over
        // the file input.
        assertTrue(chrome.onShowFileChooser(activity.webView, chosen::add, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return acceptTypes;
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        }));
        // The result must be delivered against this same intent for the activity to route it to
        // the waiting callback.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void fileChosenForAFileInputReachesItsCallback() {
        Intent chooser = showFileChooser("");
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("*/*", chooser.getType());

        Uri file = Uri.parse("content://files/statement.pdf");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, chosen.size());
        // A single picked file reaches the callback as a one-element array.
        assertArrayEquals(new Uri[]{file}, chosen.get(0));
    }

    @Test
    public void inputWithoutAcceptTypesOpensTheChooserAndBackingOutAnswersNothing() {
        // With no accept types, the varargs array is empty rather than null.
        Intent chooser = showFileChooser();

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(1, chosen.size());
        // Backing out still calls the callback exactly once, with null.
        assertNull(chosen.get(0));
    }
}
