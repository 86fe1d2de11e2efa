package com.lanteza;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.support.v4.app.ActivityCompat;

import app.auth.AuthenticationFragment;
import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.camera.callback.ResultCallback;
import app.camera.task.PhotoTask;
import app.core.model.FlagPair;
import app.device.settings.locator.ServiceLocator;
import app.fingerprint.ui.FingerprintLoginPresenter;
import app.location.LocationHelper;
import app.media.PrefsHelper;
import app.session.model.NavItem;
import app.ui.toolbar.ToolbarFragment;
import app.util.FragmentUtils;

import com.lanteza.features.rdc.CameraActivity;
import com.squareup.otto.Subscribe;

import org.cfe.mobile.R;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: the bank's pages in a WebView, with the native login screen (AuthenticationFragment) over it in
 * rootLayout until a page is loaded.
 */
public class MainActivity extends BaseActivity {

    public static final int REQUEST_FILE_CHOOSER = 1;
    public static final int REQUEST_LOCATION = 2;
    public static final int REQUEST_CAMERA = 3;
    /** The options menu's group of the bank's navigation items. */
    public static final int NAVIGATION_GROUP = 1;

    public WebView webView;
    public View rootLayout;
    public ValueCallback<Uri[]> filePathCallback;
    public ResultCallback photoCallback;
    public ArrayList<NavItem> navigationMenu = new ArrayList<>();
    /** The callback that the command being run names: answer() calls it in the page. */
    public String commandCallback;
    /** The frame title of the cheque side that the page's camera command asks for. */
    public String chequeTitle;

    /** Takes a navigation to MainApplication.getCommandUrl() as a command from the bank's page; other links load. */
    public final WebViewClient commandClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith(MainApplication.getCommandUrl() + "?")) {
                return false;
            }
            runCommand(Uri.parse(url));
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rootLayout = findViewById(R.id.rootLayout);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(commandClient);
        webView.setWebChromeClient(new MainActivityChromeClient(this));
        if (savedInstanceState == null) {
            FragmentUtils.replaceRootFragment(getSupportFragmentManager(), new AuthenticationFragment(),
                    AuthenticationFragment.TAG, false, false);
        }
    }

    /** Loads a page of the bank's site (a path such as R.string.URL_HOME) into the WebView, in place of the login screen. */
    public void loadPage(String url) {
        rootLayout.setVisibility(View.GONE);
        webView.loadUrl(MainApplication.buildUrl(url));
    }

    /** For the ATM/branch locations page: the device's location, once allowed, goes on the bus (LocationHelper). */
    public void requestLocation() {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            ServiceLocator.get(LocationHelper.class).requestLocation(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_LOCATION);
        }
    }

    /** The location that LocationHelper posts goes to the page that asked for it. */
    @Subscribe
    public void onLocation(Location location) {
        answer(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }

    /** For the deposit page: the cheque camera, once allowed; the picture (or nothing) goes to the page. */
    public void requestCamera() {
        String permission = Manifest.permission.CAMERA;
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            openCamera(chequeTitle, (success, errors) -> {
                if (success) {
                    answer(MainApplication.capturedImage);
                } else {
                    answer();
                }
            });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_LOCATION) {
                requestLocation();
            } else if (requestCode == REQUEST_CAMERA) {
                requestCamera();
            }
        }
    }

    /**
     * The navigation menu that NavigationController posts after a login: the toolbar shows above the page, its
     * options menu offers the bank's items and Log out, and the home page follows.
     */
    @Subscribe
    public void onNavigationMenu(ArrayList<NavItem> menu) {
        navigationMenu = menu;
        ToolbarFragment toolbar = new ToolbarFragment();
        toolbar.setTitleResId(R.string.app_name);
        getSupportFragmentManager().beginTransaction().replace(R.id.toolbarLayout, toolbar).commit();
        loadPage(getString(R.string.URL_HOME));
    }

    /** The bank's items, the children of an item in its submenu; a tap loads the item's page. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.removeGroup(NAVIGATION_GROUP);
        for (NavItem item : navigationMenu) {
            if (item.mChildren == null || item.mChildren.isEmpty()) {
                addNavigationItem(menu, item);
            } else {
                SubMenu children = menu.addSubMenu(NAVIGATION_GROUP, Menu.NONE, Menu.NONE, item.getTitle());
                for (NavItem child : item.mChildren) {
                    addNavigationItem(children, child);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public void addNavigationItem(Menu menu, NavItem item) {
        menu.add(NAVIGATION_GROUP, Menu.NONE, Menu.NONE, item.getTitle()).setOnMenuItemClickListener(menuItem -> {
            loadPage(item.getUrl());
            return true;
        });
    }

    /** The toolbar menu's Log out (ToolbarFragment posts FlagPair(true, false)): back to the login screen. */
    @Subscribe
    public void onLogout(FlagPair logout) {
        handleLogout(logout.getPrimary());
    }

    /**
     * Runs a command from the bank's page: the command's name in "command", its values and the name of the page's
     * function that gets the answer ("callback") in the other query parameters.
     */
    public void runCommand(Uri command) {
        commandCallback = command.getQueryParameter("callback");
        FingerprintLoginPresenter fingerprint = ((AuthenticationFragment) getSupportFragmentManager()
                .findFragmentByTag(AuthenticationFragment.TAG)).fingerprintPresenter;
        switch (String.valueOf(command.getQueryParameter("command"))) {
            case "fastBalance":
                // the flag that MainApplication.isFastBalanceSetUp reads: "true" on, anything else off
                MainApplication.storage.set(LookupStrings.decode(-29, ""), command.getQueryParameter("on"));
                answer();
                break;
            case "fingerprintKey":
                if (fingerprint != null) {
                    // the device id and public key come back through AuthenticationFragment.onDeviceInfoReady
                    fingerprint.prepareDeviceInfo();
                } else {
                    answer();
                }
                break;
            case "fingerprintToken":
                // the bank's auth token, where verifyStoredKey reads it, and the setting that canUseFingerprint reads
                PrefsHelper.putString(this, LookupStrings.decode(23 + 26, ""), command.getQueryParameter("token"));
                PrefsHelper.putString(this, ObfuscatedStrings.decode("", 15 * 53), String.valueOf(true));
                answer();
                break;
            case "fingerprintOff":
                if (fingerprint != null) {
                    fingerprint.clearKey();
                }
                PrefsHelper.putString(this, ObfuscatedStrings.decode("", 15 * 53), "");
                answer();
                break;
            case "location":
                // the location comes back through onLocation
                requestLocation();
                break;
            case "camera":
                // each picture comes back through requestCamera's callback, a cancel through onActivityResult
                chequeTitle = command.getQueryParameter("title");
                requestCamera();
                break;
            case "pushToken":
                // kept by MainApplication.pushTokenReceiver
                answer(PrefsHelper.getString(this, getString(R.string.push_token_key), null));
                break;
        }
    }

    /** Hands values (strings) to the page: calls the function that the current command named, if it named one. */
    public void answer(String... values) {
        if (commandCallback != null) {
            String args = new JSONArray(Arrays.asList(values)).toString();
            webView.evaluateJavascript(commandCallback + "(" + args.substring(1, args.length() - 1) + ")", null);
        }
    }

    public boolean isRootLayoutVisible() {
        return rootLayout.getVisibility() == View.VISIBLE;
    }

    /** Lets the user pick a file (an image where the page asks for one) and hands it to the page's file input. */
    public void openFileChooser(ValueCallback<Uri[]> callback, boolean imageOnly) {
        filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(imageOnly ? "image/*" : "*/*");
        startActivityForResult(intent, REQUEST_FILE_CHOOSER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
            filePathCallback = null;
        }
        if (requestCode == REQUEST_CAMERA && resultCode == 80) {
            processPhoto();
        } else if (requestCode == REQUEST_CAMERA) {
            // cancelled: the page gets no picture
            answer();
        }
    }

    /** Opens the cheque camera under the given frame title; the picture comes back in MainApplication.capturedImage. */
    public void openCamera(String title, ResultCallback callback) {
        photoCallback = callback;
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(ObfuscatedStrings.decode("", 82), title);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Crops the captured picture to the overlay's frame and scales it, then tells photoCallback. */
    public void processPhoto() {
        PhotoTask task = new PhotoTask(this);
        task.setCropRect(MainApplication.screenRect);
        task.setPreviewSize(MainApplication.previewSize);
        task.setFrameSize(MainApplication.pictureSize);
        task.setCallback(photoCallback);
        task.execute();
    }
}
