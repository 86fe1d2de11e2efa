/*
 * Lets the user choose how a home-screen balance widget will look before it is placed: a light or
 * dark theme and optional transparency. Both choices are previewed live on two sample widget
 * layouts filled with accounts parsed from a bundled JSON resource. onCreate marks the result
 * cancelled, fills the preview titles and date line, wires the checkbox, radio group and done
 * button, loads the sample accounts, and reads the widget id from the launching intent, finishing
 * at once when no valid id arrives. Pressing done stores the layout, title and transparency under
 * keys ending in the widget id, posts a WidgetConfiguredEvent on the shared bus and returns
 * RESULT_OK with the id.
 */
package com.lanteza.features.gartetor.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.device.settings.DeviceIdStore;
import app.device.settings.locator.ServiceLocator;
import app.gartetor.widget.WidgetStateException;
import app.gartetor.widget.WidgetViewException;
import app.gartetor.widget.model.WidgetConfiguredEvent;
import app.media.DateUtils;
import app.model.Account;
import com.squareup.otto.Bus;

import com.google.gson.Gson;

import kotlin.TypeCastException;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.cfe.mobile.R;

public final class GarteTorWidgetConfiguration extends Activity {

    /**
     * Built once in onCreate from the app name and the fast-balance title; it is shown in both
     * previews and persisted by saveSettings.
     */
    public String title;
    /**
     * Stays at the int default 0 until the end of onCreate. 0 is also
     * AppWidgetManager.INVALID_APPWIDGET_ID, so a launch without extras leads straight to
     * finish().
     */
    public int appWidgetId;
    /**
     * Roots of the included light and dark previews. Every later method dereferences them and
     * throws a NullPointerException if they are null, so onCreate must assign them before
     * loadPreviewAccounts runs or any listener fires.
     */
    public View lightView;
    public View darkView;
    public RadioGroup themeGroup;
    public CheckBox transparencyCheckBox;

    static {
        // Runs once when the class loads: it creates and discards a ConfigHolder and ignores any
        // WidgetStateException.
        try {
            new ConfigHolder(null);
        } catch (WidgetStateException e) {
        }
    }

    /**
     * These static accessors let the anonymous listeners in onCreate read the enclosing instance's
     * fields and call saveSettings.
     */
    public static final int getAppWidgetId(GarteTorWidgetConfiguration configuration) {
        return configuration.appWidgetId;
    }

    public static final View getDarkView(GarteTorWidgetConfiguration configuration) {
        return configuration.darkView;
    }

    public static final View getLightView(GarteTorWidgetConfiguration configuration) {
        return configuration.lightView;
    }

    public static final void saveSettings(GarteTorWidgetConfiguration configuration) {
        configuration.saveSettings();
    }

    /**
     * Reads the whole raw resource as UTF-8 text and parses it as a JSON array of Account. The
     * same list goes to two adapters, one for each preview theme, so both previews show identical
     * rows and differ only in styling.
     */
    public final void loadPreviewAccounts() {
        String string;
        InputStream rawData = getResources().openRawResource(R.raw.widget_gartetor_preview_data);
        Intrinsics.checkExpressionValueIsNotNull(rawData, ObfuscatedStrings.decode("", 2809));
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(rawData, Charsets.UTF_8), 8192);
        // closeFinally closes the reader on both paths; on failure it receives the exception, so a
        // second error from close does not replace the original one.
        try {
            string = TextStreamsKt.readText(bufferedReader);
        } catch (Throwable e) {
            CloseableKt.closeFinally(bufferedReader, e);
            throw e;
        }
        CloseableKt.closeFinally(bufferedReader, null);

        // Gson returns null for empty input, and the check below then throws instead of passing
        // null on to the adapters.
        Account[] accountArr = new Gson().fromJson(string, Account[].class);
        Intrinsics.checkExpressionValueIsNotNull(accountArr, ObfuscatedStrings.decode("", 915));
        List<Account> accounts = ArraysKt.asList(accountArr);
        AccountAdapter lightAdapter = new AccountAdapter(this, accounts, R.layout.widget_light);
        AccountAdapter darkAdapter = new AccountAdapter(this, accounts, R.layout.widget_dark);
        View light = this.lightView;
        if (light == null) Intrinsics.throwNpe();
        // The two previews use different list ids, so each lookup must stay matched to its own
        // preview root.
        ListView listView = light.findViewById(R.id.lv_widget_accounts);
        View dark = this.darkView;
        if (dark == null) Intrinsics.throwNpe();
        ListView listView2 = dark.findViewById(R.id.lv_widget_accounts_divided);
        if (listView == null) Intrinsics.throwNpe();
        listView.setAdapter(lightAdapter);
        if (listView2 == null) Intrinsics.throwNpe();
        listView2.setAdapter(darkAdapter);
        listView.setVisibility(View.VISIBLE);
        listView2.setVisibility(View.VISIBLE);
    }

    /**
     * Steps run in a fixed order: default result, window setup, view lookup, preview text,
     * listeners, sample data, and finally the widget id check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so that backing out or the early finish below leaves the host
        // with a cancelled result; only the done button replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The dim amount comes from a string resource parsed as a float; a value that is not
        // numeric throws NumberFormatException here.
        getWindow().setDimAmount(Float.parseFloat(getResources().getString(R.string.widgetConfigDimAmount)));
        setContentView(R.layout.widget_gartetor_configuration);
        this.lightView = findViewById(R.id.included_widget_light);
        this.darkView = findViewById(R.id.included_widget_dark);
        this.transparencyCheckBox = findViewById(R.id.checkbox_transparency);
        this.themeGroup = findViewById(R.id.radiogroup_themes);
        // The title is the app name, then a fixed separator, then the fast-balance title.
        StringBuilder sb = (new StringBuilder()).append(getString(R.string.app_name));
        sb.append(ObfuscatedStrings.decode("", 4));
        this.title = sb.append(getString(R.string.gartetor_title_fast_balance)).toString();
        // The date line is the prefix, one space, and the current time formatted by DateUtils. The
        // trailing null and mask 2 leave DateUtils' second parameter at its Kotlin default.
        StringBuilder sb2 = (new StringBuilder()).append(getResources().getString(R.string.gartetor_widget_fast_balance_date_prefix)).append(" ");
        DateUtils dateUtils = ServiceLocator.get(DateUtils.class);
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, ObfuscatedStrings.decode("", 5));
        Date time = calendar.getTime();
        Intrinsics.checkExpressionValueIsNotNull(time, ObfuscatedStrings.decode("", 2703));
        sb2.append(DateUtils.format$default(dateUtils, time, null, 2, null));
        String dateLine = sb2.toString();
        View light = this.lightView;
        if (light == null) Intrinsics.throwNpe();
        View lightTitleView = light.findViewById(R.id.widget_title);
        // A missing view makes findViewById return null, and that is reported as a
        // TypeCastException before the cast is attempted.
        if (lightTitleView == null) {
            throw new TypeCastException(ObfuscatedStrings.decode("", 1419));
        }
        ((TextView) lightTitleView).setText(this.title);
        View dark = this.darkView;
        if (dark == null) Intrinsics.throwNpe();
        View darkTitleView = dark.findViewById(R.id.widget_title);
        if (darkTitleView == null) {
            throw new TypeCastException(ObfuscatedStrings.decode("", 3));
        }
        ((TextView) darkTitleView).setText(this.title);
        // The same date line goes into both previews, so switching theme changes only their look.
        View light2 = this.lightView;
        if (light2 == null) Intrinsics.throwNpe();
        View lightDateView = light2.findViewById(R.id.widget_update_details);
        if (lightDateView == null) {
            throw new TypeCastException(ObfuscatedStrings.decode("", 132));
        }
        ((TextView) lightDateView).setText(dateLine);
        View dark2 = this.darkView;
        if (dark2 == null) Intrinsics.throwNpe();
        View darkDateView = dark2.findViewById(R.id.widget_update_details);
        if (darkDateView == null) {
            throw new TypeCastException(ObfuscatedStrings.decode("", 2655));
        }
        ((TextView) darkDateView).setText(dateLine);

        CheckBox checkBox = this.transparencyCheckBox;
        if (checkBox == null) Intrinsics.throwNpe();
        // Changes only the previews. When checked, each title bar and background image takes its
        // alpha from a separate integer resource for light and dark; when unchecked, alpha goes
        // back to 255, fully opaque. The stored setting comes from isChecked() in saveSettings,
        // not from anything done here. The listener runs only on later changes, so the previews
        // keep their layout alpha until the box is toggled.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // A WidgetViewException from any of the four updates ends the remaining updates
                // silently.
                try {
                    View v = getLightView(GarteTorWidgetConfiguration.this);
                    if (v == null) Intrinsics.throwNpe();
                    View titleBackground = v.findViewById(R.id.widget_title_bar_background);
                    if (titleBackground == null) throw new TypeCastException(LookupStrings.decode(21, ""));
                    ((ImageView) titleBackground).setImageAlpha(checked ? GarteTorWidgetConfiguration.this.getResources().getInteger(R.integer.widgetTransparencyTitleBar) : 255);

                    View d = getDarkView(GarteTorWidgetConfiguration.this);
                    if (d == null) Intrinsics.throwNpe();
                    View darkTitle = d.findViewById(R.id.widget_title_bar_background);
                    if (darkTitle == null) throw new TypeCastException(LookupStrings.decode(42, ""));
                    ((ImageView) darkTitle).setImageAlpha(checked ? GarteTorWidgetConfiguration.this.getResources().getInteger(R.integer.widgetTransparencyTitleBarDark) : 255);

                    View lv = getLightView(GarteTorWidgetConfiguration.this);
                    if (lv == null) Intrinsics.throwNpe();
                    View bg = lv.findViewById(R.id.widget_background);
                    if (bg == null) throw new TypeCastException(LookupStrings.decode(945, ""));
                    ((ImageView) bg).setImageAlpha(checked ? GarteTorWidgetConfiguration.this.getResources().getInteger(R.integer.widgetTransparencyBackground) : 255);

                    View dv = getDarkView(GarteTorWidgetConfiguration.this);
                    if (dv == null) Intrinsics.throwNpe();
                    View dbg = dv.findViewById(R.id.widget_background);
                    if (dbg == null) throw new TypeCastException(LookupStrings.decode(4, ""));
                    ((ImageView) dbg).setImageAlpha(checked ? GarteTorWidgetConfiguration.this.getResources().getInteger(R.integer.widgetTransparencyBackgroundDark) : 255);

                } catch (WidgetViewException e) {
                }
            }
        });

        RadioGroup radioGroup = this.themeGroup;
        if (radioGroup == null) Intrinsics.throwNpe();
        // The other preview is hidden before the chosen one is shown, so only one is visible. Any
        // id other than dark mode falls back to light, the same default saveSettings uses.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                View shown;
                switch (checkedId) {
                    case R.id.radiobutton_darkmode: {
                        View lv = getLightView(GarteTorWidgetConfiguration.this);
                        if (lv == null) Intrinsics.throwNpe();
                        lv.setVisibility(View.GONE);
                        shown = getDarkView(GarteTorWidgetConfiguration.this);
                        if (shown == null) Intrinsics.throwNpe();
                        break;
                    }
                    case R.id.radiobutton_lightmode: {
                        View dv = getDarkView(GarteTorWidgetConfiguration.this);
                        if (dv == null) Intrinsics.throwNpe();
                        dv.setVisibility(View.GONE);
                        shown = getLightView(GarteTorWidgetConfiguration.this);
                        if (shown == null) Intrinsics.throwNpe();
                        break;
                    }
                    default: {
                        View dv = getDarkView(GarteTorWidgetConfiguration.this);
                        if (dv == null) Intrinsics.throwNpe();
                        dv.setVisibility(View.GONE);
                        shown = getLightView(GarteTorWidgetConfiguration.this);
                        if (shown == null) Intrinsics.throwNpe();
                        break;
                    }
                }
                shown.setVisibility(View.VISIBLE);
            }
        });

        // Settings are written before the event is posted, so bus subscribers that read the store
        // find the new values. The result intent then carries the widget id, and finish() hands it
        // back to the host.
        findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                saveSettings(GarteTorWidgetConfiguration.this);

                ServiceLocator.get(Bus.class).post(new WidgetConfiguredEvent(getAppWidgetId(GarteTorWidgetConfiguration.this)));

                Intent intent = new Intent();
                intent.putExtra(ObfuscatedStrings.decode("", -35), getAppWidgetId(GarteTorWidgetConfiguration.this));

                GarteTorWidgetConfiguration.this.setResult(Activity.RESULT_OK, intent);
                GarteTorWidgetConfiguration.this.finish();
            }
        });

        // Must come after the preview roots are assigned above, because it dereferences both of
        // them.
        loadPreviewAccounts();

        // The id is read last, after all UI wiring. If it is missing or invalid, finish() ends the
        // activity with the cancelled result already set.
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, ObfuscatedStrings.decode("", 16));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(ObfuscatedStrings.decode("", 96),
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }

    /**
     * Writes three entries through the DeviceIdStore service. Each key is a fixed prefix followed
     * by the widget id, so id 42 gives the prefix plus "42". The theme is stored as the layout
     * resource id in decimal text, and transparency as "true" or "false".
     */
    public final void saveSettings() {
        int layoutRes;
        RadioGroup radioGroup = this.themeGroup;
        if (radioGroup == null) Intrinsics.throwNpe();
        // Only the dark-mode button selects widget_dark; light mode, any other id, and no
        // selection (-1) all store widget_light.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radiobutton_darkmode:
                layoutRes = R.layout.widget_dark;
                break;
            default:
                layoutRes = R.layout.widget_light;
                break;
        }

        DeviceIdStore layoutPref = ServiceLocator.get(DeviceIdStore.class);
        String layoutPrefKey = new StringBuilder().append(LookupStrings.decode(5, "")).append(appWidgetId).toString();
        layoutPref.set(layoutPrefKey, String.valueOf(layoutRes));

        DeviceIdStore titlePref = ServiceLocator.get(DeviceIdStore.class);
        // The title stored here is the one built in onCreate, not text read back from the
        // previews.
        String titlePrefKey = new StringBuilder().append(ObfuscatedStrings.decode("", 104)).append(appWidgetId).toString();
        titlePref.set(titlePrefKey, this.title);

        DeviceIdStore transparencyPref = ServiceLocator.get(DeviceIdStore.class);
        String transKey = new StringBuilder().append(ObfuscatedStrings.decode("", 66)).append(appWidgetId).toString();
        CheckBox checkBox = this.transparencyCheckBox;
        if (checkBox == null) Intrinsics.throwNpe();
        transparencyPref.set(transKey, String.valueOf(checkBox.isChecked()));
    }

    /**
     * Renders sample account rows for one preview theme. The layout passed to super is not used by
     * getView, which ignores convertView and inflates a new row on every call.
     */
    public static final class AccountAdapter extends ArrayAdapter<Account> {
        /**
         * Holds the same list given to super; getView indexes it directly, so position must be
         * within its size.
         */
        public List<? extends Account> accounts;
        /**
         * Decides the row style: widget_dark gives the dark item layout, and every other value,
         * widget_light included, gives the light one.
         */
        public final int widgetLayout;

        public AccountAdapter(Context context, List<? extends Account> accounts, int widgetLayout) {
            super(context, R.layout.list_item_account, (List<Account>) accounts);
            this.accounts = accounts;
            this.widgetLayout = widgetLayout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Intrinsics.checkParameterIsNotNull(parent, LookupStrings.decode(109, ""));
            View itemView;
            if (widgetLayout != R.layout.widget_dark) {
                if (widgetLayout != R.layout.widget_light) {
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_account_light, parent, false);
                    Intrinsics.checkExpressionValueIsNotNull(itemView, LookupStrings.decode(2805, ""));
                } else {
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_account_light, parent, false);
                    Intrinsics.checkExpressionValueIsNotNull(itemView, LookupStrings.decode(198, ""));
                }
            } else {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_account_dark, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(itemView, LookupStrings.decode(4, ""));
            }

            Account account = accounts.get(position);
            // The info line is the account number, a fixed separator, and the account type.
            String accountInfo = new StringBuilder()
                    .append(account.getAccountNumber())
                    .append(LookupStrings.decode(6, ""))
                    .append(account.getType())
                    .toString();

            View nameView = itemView.findViewById(R.id.tv_account_name);
            Intrinsics.checkExpressionValueIsNotNull(nameView, LookupStrings.decode(123, ""));
            ((TextView) nameView).setText(account.getNickname());

            View infoView = itemView.findViewById(R.id.tv_account_info);
            Intrinsics.checkExpressionValueIsNotNull(infoView, LookupStrings.decode(204, ""));
            ((TextView) infoView).setText(accountInfo);

            // Liability accounts show only their ledger balance, placed in the available-balance
            // field. Other accounts show the available balance there, and the current-balance
            // field gets the current label, a space and the ledger balance.
            if (account.isLiability()) {
                View balanceView = itemView.findViewById(R.id.tv_available_balance);
                Intrinsics.checkExpressionValueIsNotNull(balanceView, LookupStrings.decode(943, ""));
                ((TextView) balanceView).setText(account.getDisplayLedgerBalance());
            } else {
                Context context = getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, LookupStrings.decode(82, ""));
                Resources resources = context.getResources();
                String currentBalance = new StringBuilder()
                        .append(resources.getString(R.string.gartetor_widget_fast_balance_current))
                        .append(' ')
                        .append(account.getDisplayLedgerBalance())
                        .toString();

                View availableView = itemView.findViewById(R.id.tv_available_balance);
                Intrinsics.checkExpressionValueIsNotNull(availableView, LookupStrings.decode(-107, ""));
                ((TextView) availableView).setText(account.getDisplayAvailableBalance());

                View currentView = itemView.findViewById(R.id.tv_current_balance);
                Intrinsics.checkExpressionValueIsNotNull(currentView, LookupStrings.decode(48, ""));
                ((TextView) currentView).setText(currentBalance);
            }

            // The profile name is written only when it is non-null and non-empty; otherwise that
            // view keeps whatever text the inflated layout gives it.
            CharSequence profileName = account.getProfileName();
            if (profileName != null && profileName.length() != 0) {
                View profileView = itemView.findViewById(R.id.tv_account_nickname);
                Intrinsics.checkExpressionValueIsNotNull(profileView, LookupStrings.decode(315, ""));
                ((TextView) profileView).setText(account.getProfileName());
            }
            return itemView;
        }
    }

    /**
     * Has no state or behaviour; its only use is the instance created by the static initializer.
     */
    public static final class ConfigHolder {
        public ConfigHolder() {
        }

        /**
         * The marker parameter is ignored, and the call just delegates to the no-argument
         * constructor.
         */
        public /* synthetic */ ConfigHolder(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
