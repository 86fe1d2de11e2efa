/*
 * Renders the home-screen balance widget and acts as the presenter's view, drawing each widget
 * from shared static state. Broadcasts enter through onReceive, which starts the presenter once,
 * stores the context, and then either queues the widget id and asks for balances or handles the
 * other action itself. onUpdate and onWidgetConfigured also fill the id queue and request
 * balances. The presenter answers through the show methods, which set refreshMode, rebuild each
 * queued widget with buildRemoteViews and then clear the queue; showLoading keeps it.
 * buildRemoteViews reads each widget's theme, transparency and title from the device store, under
 * keys made of a prefix plus the widget id.
 */
package com.lanteza.features.gartetor.widget;

import kotlin.jvm.internal.Intrinsics;
import com.squareup.otto.Subscribe;
import app.common.ViewState;
import app.core.events.Registrar;
import app.core.events.ResourceValue;
import app.model.Account;
import app.gartetor.GarteTorPresenterImpl;
import app.gartetor.GarteTorView;
import app.gartetor.widget.WidgetParseException;
import app.gartetor.widget.model.WidgetConfiguredEvent;
import app.media.DateUtils;
import app.media.TextFormatter;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.support.annotation.StringRes;
import android.widget.RemoteViews;

import app.device.settings.DeviceIdStore;
import app.device.settings.EmptyChecks;
import app.device.settings.locator.ServiceLocator;

import com.lanteza.MainActivity;

import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.cfe.mobile.R;

/**
 * Provides a widget for displaying the fast balance.
 */
public final class GarteTorWidgetProvider extends AppWidgetProvider implements GarteTorView {
    /**
     * Static because the system creates a new provider instance for each broadcast. It is created
     * by startPresenter and cleared by onDisabled, so it can be null between those calls; callers
     * other than onDisabled check for null.
     */
    public static GarteTorPresenterImpl presenter;

    /**
     * Current widget state: 2000 loading, 2001 accounts, 2002 error, 2003 instruction, 2004 default instruction.
     */
    public static int refreshMode;

    /**
     * Single holder for the lazy store and registrar lookups. It is passed to the Companion access
     * methods wherever the outer class needs either one.
     */
    public static final Companion companion;

    /**
     * Row layout chosen by the last buildRemoteViews call from that widget's theme and exposed
     * through Companion.getItemLayoutId. With several widgets it holds the value of whichever
     * widget was drawn last, not a per-widget value.
     */
    public static int itemLayout;

    /**
     * Last list passed to showAccounts, read through Companion.getAccounts. It starts empty and is
     * replaced as a whole, never appended to.
     */
    public static List<? extends Account> accounts;

    public static final String TAG;

    /**
     * Resolves the DeviceIdStore through ServiceFactory on the first getValue call and returns the
     * same object afterwards.
     */
    public static final kotlin.Lazy serviceProvider;

    /**
     * The same lazy pattern for the event Registrar, created by RegistrarFactory.
     */
    public static final kotlin.Lazy registrarProvider;

    /**
     * Queue of widget ids waiting for the next presenter result. onUpdate, onReceive and
     * onWidgetConfigured fill it; every show method except showLoading redraws the queued ids and
     * then empties it.
     */
    public static ArrayList<Integer> widgetIds;

    /**
     * Set by onReceive before any other work. showMessage, loadVersion and the show callbacks
     * throw an uninitialized-property exception if they run before it is set.
     */
    public Context context;

    /**
     * Id of the list view for the current theme. buildRemoteViews recomputes it; showMessage then
     * uses it to hide the list, and showAccounts uses it to notify a data change.
     */
    public int listViewId = R.id.lv_widget_accounts;

    /**
     * Fallback row layout used when the theme layout is neither the dark nor the light widget
     * layout.
     */
    public int defaultItemLayout = R.layout.list_item_account_light;

    static {
        try {
            companion = new Companion(null);
            itemLayout = R.layout.list_item_account_light;
            accounts = new ArrayList<>();
            TAG = GarteTorWidgetProvider.class.getSimpleName();
            // Neither lookup runs here; each factory is invoked only on the first getValue call.
            serviceProvider = LazyKt.lazy(ServiceFactory.INSTANCE);
            registrarProvider = LazyKt.lazy(RegistrarFactory.INSTANCE);
            widgetIds = new ArrayList<>();
        } catch (WidgetParseException e) {
            throw e;
        }
    }

    public static final kotlin.Lazy getRegistrarProvider() {
        return registrarProvider;
    }

    /**
     * Returns the static field itself, so callers see later replacements only if they call again.
     */
    public static final List getAccounts() {
        return accounts;
    }

    public static final int getItemLayout() {
        return itemLayout;
    }

    public static final kotlin.Lazy getServiceProvider() {
        return serviceProvider;
    }

    /**
     * Returns the layout for the specific theme.
     */
    public final int getLayoutForTheme(int widgetId) {
        // Looks up the stored layout id under a key built from LookupStrings.decode(5, "")
        // followed by the widget id. Each Integer.parseInt("0") test evaluates to 0, so the path
        // runs through the else branch at 130 and on to the store lookup. For widget 7 the key is
        // that prefix followed by "7".
        String flag = "0";
        int skip = Integer.parseInt("0");
        int code = 1;
        String flagCopy = "0";
        String stored = null;
        int layout;
        DeviceIdStore store;
        String marker;
        int step;
        if (skip != 0) {
            step = 10;
            marker = "0";
            layout = 1;
            store = null;
        } else {
            // The store comes from the lazy service property, so the first call to this method
            // triggers ServiceFactory.
            store = Companion.access$getService(companion);
            marker = "0";
            // Returned as the default theme when nothing is stored for this widget.
            layout = R.layout.widget_light;
            step = 12;
        }
        StringBuilder builder;
        if (step != 0) {
            builder = new StringBuilder();
            marker = "0";
            step = 0;
        } else {
            step += 8;
            builder = null;
        }
        if (Integer.parseInt(marker) != 0) {
            step += 12;
            flagCopy = marker;
        } else {
            code = 5;
            step += 7;
        }
        String prefix;
        if (step != 0) {
            prefix = LookupStrings.decode(code, "");
            step = 0;
        } else {
            step += 8;
            flag = flagCopy;
            prefix = null;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 7;
        } else {
            builder.append(prefix);
            // The widget id is appended as decimal text, so every widget has its own key.
            builder.append(widgetId);
            step += 13;
        }
        if (step != 0) {
            stored = store.getEncrypted(builder.toString(), false);
        }
        // A stored value is parsed as a layout resource id. Text that is not a number makes
        // Integer.parseInt throw NumberFormatException, and a missing or empty value falls back to
        // the light layout.
        return !EmptyChecks.isNullOrEmpty(stored) ? Integer.parseInt(stored) : layout;
    }

    /**
     * Create a PendingIntent to stick into the specified View.
     */
    public final PendingIntent createActionIntent(Context context, int widgetId, String action) {
        // Picks the intent by action: the hash is compared first and equals then confirms the
        // exact string. An action matching neither branch returns null.
        int hashCode = action.hashCode();
        Intent intent = null;
        PendingIntent pendingIntent = null;
        if (hashCode != -1548923082) {
            if (hashCode == 1923063688 && action.equals(LookupStrings.decode(115, ""))) {
                // The refresh branch broadcasts back to this provider, where onReceive tests the
                // same hash value.
                Intent refreshIntent = new Intent(context, GarteTorWidgetProvider.class);
                if (Integer.parseInt("0") == 0) {
                    refreshIntent.putExtra(LookupStrings.decode(-24, ""), widgetId);
                    intent = refreshIntent;
                }
                intent.setAction(action);
                if (Integer.parseInt("0") == 0) {
                    // Setting the data to the intent's own URI form puts the widget id into the
                    // intent's identity, because Intent.filterEquals ignores extras. Without it,
                    // PendingIntents for different widgets, all with request code 0, would match
                    // and share one extra.
                    intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                }
                // FLAG_IMMUTABLE prevents the sender from filling in or changing the intent.
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            }
        } else if (action.equals(LookupStrings.decode(3, ""))) {
            // The other branch opens MainActivity, with the widget id put in an extra.
            Intent openIntent = new Intent(context, MainActivity.class);
            if (Integer.parseInt("0") == 0) {
                openIntent.putExtra(LookupStrings.decode(425, ""), widgetId);
                intent = openIntent;
            }
            intent.setAction(action);
            if (Integer.parseInt("0") == 0) {
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            }
            // The data URI is set for the same reason as in the broadcast branch, so each widget
            // gets its own activity PendingIntent.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        return pendingIntent;
    }

    /**
     * Sets up the views for the widget.
     */
    public final RemoteViews buildRemoteViews(Context context, int widgetId, int state) {
        // Builds the complete view tree for one widget and state; callers pass it straight to
        // updateAppWidget, so every visible element must be set here. The theme layout is read
        // from the store three times, or four when the widget is transparent, once for each value
        // derived from it.
        if (context == null) {
            Intrinsics.throwNpe();
        }
        String packageName = context.getPackageName();
        // The root layout is the stored theme layout itself.
        int layout = getLayoutForTheme(widgetId);
        RemoteViews views = new RemoteViews(packageName, layout);
        int listLayout = getLayoutForTheme(widgetId);
        // The dark theme uses the divided list and the light theme the plain list; any other
        // stored layout keeps the previous listViewId. For example, a stored widget_dark gives
        // lv_widget_accounts_divided.
        listViewId = listLayout != R.layout.widget_dark ? listLayout != R.layout.widget_light ? listViewId : R.id.lv_widget_accounts
                : R.id.lv_widget_accounts_divided;
        int rowLayout = getLayoutForTheme(widgetId);
        // Writes the shared static row layout: dark gives the dark row, light the light row, and
        // any other layout gives defaultItemLayout.
        itemLayout = rowLayout != R.layout.widget_dark ? rowLayout != R.layout.widget_light ? defaultItemLayout : R.layout.list_item_account_light
                : R.layout.list_item_account_dark;
        String flag = "0";
        int skip = Integer.parseInt("0");
        // Both alphas stay fully opaque at 255 unless the widget is marked transparent.
        int titleAlpha = 255;
        int code = 1;
        int backgroundAlpha;
        if (skip != 0) {
            backgroundAlpha = 1;
            titleAlpha = 1;
        } else {
            backgroundAlpha = 255;
        }
        boolean transparent = isTransparent(widgetId);
        Intent intent = null;
        int loadedStep = 4;
        // Transparent widgets take both alphas from integer resources, with separate values for
        // the dark theme. A transparent widget whose layout is neither dark nor light keeps 255
        // for both.
        if (transparent) {
            int themeLayout = getLayoutForTheme(widgetId);
            Resources resources;
            int backgroundRes;
            if (themeLayout != R.layout.widget_dark) {
                if (themeLayout == R.layout.widget_light) {
                    Resources titleResources = context.getResources();
                    int titleStep;
                    if (Integer.parseInt("0") != 0) {
                        titleAlpha = 1;
                        titleStep = 4;
                    } else {
                        // Title bar alpha for the light theme. titleStep becomes 14, so the
                        // resources are fetched and the background value is read next.
                        titleAlpha = titleResources.getInteger(R.integer.widgetTransparencyTitleBar);
                        titleStep = 14;
                    }
                    if (titleStep != 0) {
                        resources = context.getResources();
                    } else {
                        titleAlpha = 1;
                        resources = null;
                    }
                    backgroundRes = R.integer.widgetTransparencyBackground;
                    backgroundAlpha = resources.getInteger(backgroundRes);
                }
            } else {
                Resources titleResources = context.getResources();
                int titleStep;
                if (Integer.parseInt("0") != 0) {
                    titleAlpha = 1;
                    titleStep = 11;
                } else {
                    // Dark-theme title alpha, followed by the dark background value at 279.
                    titleAlpha = titleResources.getInteger(R.integer.widgetTransparencyTitleBarDark);
                    titleStep = 14;
                }
                if (titleStep != 0) {
                    resources = context.getResources();
                } else {
                    titleAlpha = 1;
                    resources = null;
                }
                backgroundRes = R.integer.widgetTransparencyBackgroundDark;
                backgroundAlpha = resources.getInteger(backgroundRes);
            }
        }
        // The title comes from the store or falls back to the default string; see getWidgetTitle.
        views.setTextViewText(R.id.widget_title, getWidgetTitle(context, widgetId));
        int skipTitle = Integer.parseInt("0");
        String flagCopy = "0";
        int step;
        String marker;
        if (skipTitle != 0) {
            marker = "0";
            step = 15;
        } else {
            views.setInt(R.id.widget_title_bar_background, ObfuscatedStrings.decode("", -101), titleAlpha);
            marker = "0";
            step = 7;
        }
        int nextStep;
        if (step != 0) {
            // The same call pattern applies the background alpha to the whole widget background.
            views.setInt(R.id.widget_background, ObfuscatedStrings.decode("", 725), backgroundAlpha);
            marker = "0";
            nextStep = 0;
        } else {
            nextStep = step + 15;
        }
        int skipIntent = Integer.parseInt(marker);
        int errorStep = 2;
        Intent serviceIntent;
        if (skipIntent != 0) {
            nextStep += 12;
            serviceIntent = null;
        } else {
            // The list is filled by GarteTorWidgetService through a remote adapter, and the widget
            // id is put on the intent as an extra.
            serviceIntent = new Intent(context, GarteTorWidgetService.class);
            nextStep += 2;
            marker = "0";
        }
        int extraStep;
        if (nextStep != 0) {
            serviceIntent.putExtra(ObfuscatedStrings.decode("", 10), widgetId);
            marker = "0";
            intent = serviceIntent;
            extraStep = 0;
        } else {
            extraStep = nextStep + 4;
        }
        int dataStep;
        if (Integer.parseInt(marker) != 0) {
            dataStep = extraStep + 4;
        } else {
            // As in createActionIntent, the intent's URI form becomes its data, so each widget id
            // gets a distinct adapter intent instead of one shared by every widget.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            dataStep = extraStep + 4;
            marker = "0";
        }
        if (dataStep != 0) {
            // Binds the list view chosen above for this theme.
            views.setRemoteAdapter(listViewId, intent);
            marker = "0";
        }
        if (Integer.parseInt(marker) == 0) {
            // Both click targets get PendingIntents from createActionIntent. The action strings
            // passed must match one of its two branches, or the target receives null.
            views.setOnClickPendingIntent(R.id.widget_refresh,
                    createActionIntent(context, widgetId, ObfuscatedStrings.decode("", 3)));
        }
        views.setOnClickPendingIntent(R.id.widget_message_container,
                createActionIntent(context, widgetId, ObfuscatedStrings.decode("", 218)));
        int hintStep = 6;
        // Each state sets the message container's boolean property, the message text and the
        // refresh indicator. Passing 5000 as the title resource hides the message title.
        switch (state) {
            // Loading returns early, so setUpdateDate is skipped and the update text stays as the
            // layout defines it.
            case 2000:
                views.setBoolean(R.id.widget_message_container, ObfuscatedStrings.decode("", 9), false);
                if (Integer.parseInt("0") == 0) {
                    showMessage(views, 5000, R.string.gartetor_widget_fast_balance_loading_message);
                }
                // The loading indicator replaces the refresh button while the presenter works.
                setRefreshing(views, true);
                return views;
            // The accounts state shows the list and hides the message container; the rows come
            // from the remote adapter, not from this method.
            case 2001:
                views.setViewVisibility(listViewId, View.VISIBLE);
                if (Integer.parseInt("0") != 0) {
                    flagCopy = "0";
                } else {
                    views.setBoolean(R.id.widget_message_container, ObfuscatedStrings.decode("", 107), false);
                    loadedStep = 5;
                }
                if (loadedStep != 0) {
                    views.setViewVisibility(R.id.widget_message_container, View.GONE);
                } else {
                    flag = flagCopy;
                }
                if (Integer.parseInt(flag) != 0) {
                    break;
                }
                setRefreshing(views, false);
                break;
            // The error state shows the generic error text without a title.
            case 2002:
                views.setBoolean(R.id.widget_message_container, ObfuscatedStrings.decode("", 5), false);
                if (Integer.parseInt("0") != 0) {
                    errorStep = 14;
                } else {
                    showMessage(views, 5000, R.string.gartetor_widget_fast_balance_error_android);
                }
                if (errorStep != 0) {
                    setRefreshing(views, false);
                }
                break;
            // The instruction state passes true to the container property and shows a title above
            // the instruction text.
            case 2003:
                views.setBoolean(R.id.widget_message_container, ObfuscatedStrings.decode("", 5), true);
                if (Integer.parseInt("0") != 0) {
                    hintStep = 8;
                } else {
                    showMessage(views, R.string.gartetor_widget_fast_balance_title,
                            R.string.gartetor_widget_fast_balance_instruction);
                }
                if (hintStep != 0) {
                    setRefreshing(views, false);
                }
                break;
            // The default-instruction state, set by showEmptyState, has its own title and text.
            case 2004:
                {
                    views.setBoolean(R.id.widget_message_container, ObfuscatedStrings.decode("", 82), true);
                    int emptyStep;
                    if (Integer.parseInt("0") != 0) {
                        emptyStep = 15;
                    } else {
                        showMessage(views, R.string.gartetor_title_fast_balance_instruction,
                                R.string.gartetor_widget_fast_balance_default_instruction);
                        emptyStep = 6;
                    }
                    if (emptyStep != 0) {
                        setRefreshing(views, false);
                    }
                    break;
                }
            // Any other value, including the initial 0, is drawn like the error state.
            default:
                {
                    int defaultStep;
                    if (Integer.parseInt("0") != 0) {
                        flagCopy = "0";
                        defaultStep = 4;
                    } else {
                        defaultStep = 7;
                        code = 3;
                    }
                    int decodeStep;
                    if (defaultStep != 0) {
                        ObfuscatedStrings.decode("", code);
                        decodeStep = 0;
                    } else {
                        decodeStep = defaultStep + 6;
                        flag = flagCopy;
                    }
                    int messageStep;
                    if (Integer.parseInt(flag) != 0) {
                        messageStep = decodeStep + 11;
                    } else {
                        views.setBoolean(R.id.widget_message_container, ObfuscatedStrings.decode("", 4), false);
                        messageStep = decodeStep + 10;
                    }
                    if (messageStep != 0) {
                        showMessage(views, 5000, R.string.gartetor_widget_fast_balance_error_android);
                    }
                    setRefreshing(views, false);
                    break;
                }
        }
        // Every state except loading ends with the current time as the last-update text.
        setUpdateDate(views);
        return views;
    }

    /**
     * Get the title for the widget
     */
    public final String getWidgetTitle(Context context, int widgetId) {
        DeviceIdStore store = Companion.access$getService(companion);
        String flag = "0";
        int skip = Integer.parseInt("0");
        String flagCopy = "0";
        String fallbackKey = null;
        StringBuilder builder;
        int step;
        String marker;
        if (skip != 0) {
            step = 4;
            marker = "0";
            builder = null;
        } else {
            builder = new StringBuilder();
            marker = "0";
            step = 13;
        }
        int base;
        int offset;
        String prefix;
        if (step != 0) {
            base = 67;
            offset = 37;
            step = 0;
            prefix = "";
            marker = "0";
        } else {
            step += 14;
            prefix = null;
            offset = 0;
            base = 0;
        }
        if (Integer.parseInt(marker) != 0) {
            step += 8;
            flagCopy = marker;
        } else {
            prefix = ObfuscatedStrings.decode(prefix, offset + base);
            step += 10;
        }
        if (step != 0) {
            builder.append(prefix);
        } else {
            widgetId = 1;
            flag = flagCopy;
        }
        String title = store.getEncrypted(Integer.parseInt(flag) == 0 ? builder.append(widgetId).toString() : fallbackKey, false);
        // An empty or missing stored title falls back to the fast-balance title string.
        if (EmptyChecks.isNullOrEmpty(title)) {
            title = context.getResources().getString(R.string.gartetor_title_fast_balance);
        }
        Intrinsics.checkExpressionValueIsNotNull(title, ObfuscatedStrings.decode("", 667));
        return title;
    }

    /**
     * Sets the update date for the widget.
     */
    public final void setUpdateDate(RemoteViews views) {
        // Builds text of the form date prefix, a space, then the current time formatted by
        // DateUtils. It sets this both as the view text and, through TextFormatter, as the content
        // description. The calendar is read once at the start, so both use the same instant.
        Calendar calendar = Calendar.getInstance();
        String flag = "0";
        int skip = Integer.parseInt("0");
        String flagCopy = "0";
        int code;
        int step;
        String marker;
        if (skip != 0) {
            step = 14;
            marker = "0";
            code = 1;
        } else {
            marker = "0";
            code = 173;
            step = 3;
        }
        int textStep = 0;
        String text = null;
        String calendarLabel;
        if (step != 0) {
            calendarLabel = LookupStrings.decode(code, "");
            marker = "0";
            step = 0;
        } else {
            step += 10;
            calendarLabel = null;
        }
        Date date;
        if (Integer.parseInt(marker) != 0) {
            step += 15;
            date = null;
        } else {
            Intrinsics.checkExpressionValueIsNotNull(calendar, calendarLabel);
            date = calendar.getTime();
            step += 13;
            marker = "0";
        }
        StringBuilder builder;
        if (step != 0) {
            builder = new StringBuilder();
            marker = "0";
            step = 0;
        } else {
            step += 4;
            builder = null;
        }
        Object service;
        if (Integer.parseInt(marker) != 0) {
            step += 11;
            service = null;
        } else {
            // Resources come from the Context registered in ServiceLocator rather than the context
            // field, so this method does not depend on onReceive having run on this instance.
            service = ServiceLocator.get(Context.class);
            step += 2;
            marker = "0";
        }
        // 1053 / 225 uses integer division, giving 4 as the code passed to LookupStrings.decode at
        // 578.
        int dividend = 256;
        int divisor;
        Object checked;
        if (step != 0) {
            dividend = 1053;
            marker = "0";
            divisor = 225;
            checked = service;
            step = 0;
        } else {
            step += 10;
            checked = null;
            divisor = 256;
        }
        String contextLabel;
        if (Integer.parseInt(marker) != 0) {
            step += 6;
            contextLabel = null;
        } else {
            contextLabel = LookupStrings.decode(dividend / divisor, "");
            step += 8;
            marker = "0";
        }
        Context appContext;
        if (step != 0) {
            Intrinsics.checkExpressionValueIsNotNull(checked, contextLabel);
            appContext = (Context) service;
            marker = "0";
            step = 0;
        } else {
            step += 15;
            appContext = null;
        }
        int prefixRes;
        Resources resources;
        if (Integer.parseInt(marker) != 0) {
            step += 12;
            prefixRes = 1;
            resources = null;
        } else {
            resources = appContext.getResources();
            prefixRes = R.string.gartetor_widget_fast_balance_date_prefix;
            step += 2;
            marker = "0";
        }
        int separator;
        if (step != 0) {
            // The prefix string resource goes first in the builder.
            builder.append(resources.getString(prefixRes));
            // 32 is the space character appended between the prefix and the date.
            separator = 32;
            marker = "0";
            step = 0;
        } else {
            step += 10;
            separator = 0;
        }
        Class<DateUtils> formatterClass;
        if (Integer.parseInt(marker) != 0) {
            step += 8;
            formatterClass = null;
            flagCopy = marker;
        } else {
            builder.append((char) separator);
            formatterClass = DateUtils.class;
            step += 5;
        }
        String formatted;
        if (step != 0) {
            DateUtils dateUtils = ServiceLocator.get(formatterClass);
            Intrinsics.checkExpressionValueIsNotNull(date, LookupStrings.decode(166, ""));
            // format$default with mask 2 lets the second parameter take its Kotlin default value
            // instead of the null passed here.
            formatted = DateUtils.format$default(dateUtils, date, null, 2, null);
        } else {
            textStep = step + 4;
            flag = flagCopy;
            formatted = null;
        }
        if (Integer.parseInt(flag) != 0) {
            textStep += 13;
        } else {
            text = builder.append(formatted).toString();
            textStep += 8;
        }
        if (textStep != 0) {
            // The text is set only after the whole string has been built.
            views.setTextViewText(R.id.widget_update_details, text);
        }
        // The accessibility description is produced separately from the same date and the
        // displayed text.
        views.setContentDescription(R.id.widget_update_details, ServiceLocator.get(TextFormatter.class).formatDate(date, text));
    }

    /**
     * Sets up the message views for the widget.
     */
    public final void showMessage(RemoteViews views, @StringRes int titleRes, @StringRes int bodyRes) {
        // 5000 is a sentinel title id meaning no title. Any other value is read as a string
        // resource and shown above the body.
        if (5000 == titleRes) {
            views.setViewVisibility(R.id.widget_message_title, View.GONE);
        } else {
            views.setViewVisibility(R.id.widget_message_title, View.VISIBLE);
            Context context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(99, ""));
            }
            views.setTextViewText(R.id.widget_message_title, context.getResources().getString(titleRes));
        }
        // The body is always set, and the container is shown while the list view chosen by the
        // last buildRemoteViews call is hidden.
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(137, ""));
        }
        views.setTextViewText(R.id.widget_message_body, context.getResources().getString(bodyRes));
        if (Integer.parseInt("0") == 0) {
            views.setViewVisibility(R.id.widget_message_container, View.VISIBLE);
        }
        views.setViewVisibility(listViewId, View.GONE);
    }

    /**
     * Toggles between the refresh button and the loading indicator.
     */
    public final void setRefreshing(RemoteViews views, boolean refreshing) {
        // After this call exactly one of the refresh button and the loading indicator is visible.
        try {
            if (refreshing) {
                views.setViewVisibility(R.id.widget_refresh, View.GONE);
                views.setViewVisibility(R.id.widget_refresh_loading, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.widget_refresh, View.VISIBLE);
                views.setViewVisibility(R.id.widget_refresh_loading, View.GONE);
            }
        } catch (WidgetParseException e) {}
    }

    /**
     * Shows the list of accounts.
     */
    @Override
    public void showAccounts(List<Account> accounts) {
        // Stores the accounts, switches to the accounts state and redraws every queued widget. It
        // then notifies the list view of changed data so the remote adapter reloads its rows, and
        // clears the queue afterwards. A WidgetParseException anywhere ends the loop and is
        // swallowed, leaving the queue uncleared.
        try {
            Intrinsics.checkParameterIsNotNull(accounts, LookupStrings.decode(22, ""));
            int mode;
            if (Integer.parseInt("0") != 0) {
                mode = 256;
            } else {
                // Assigned before the redraw, so anything reading Companion.getAccounts during the
                // update sees the new list.
                GarteTorWidgetProvider.accounts = accounts;
                mode = 2001;
            }
            refreshMode = mode;
            // With an empty queue no widget is redrawn, though the accounts and the state are
            // still stored.
            for (Object item : widgetIds) {
                int skip = Integer.parseInt("0");
                String prefix = null;
                int step;
                Integer widgetId;
                String marker;
                if (skip != 0) {
                    step = 5;
                    marker = "0";
                    widgetId = null;
                } else {
                    widgetId = (Integer) item;
                    marker = "0";
                    step = 8;
                }
                int logStep = 0;
                StringBuilder builder;
                if (step != 0) {
                    builder = new StringBuilder();
                    marker = "0";
                    step = 0;
                } else {
                    step += 14;
                    builder = null;
                }
                int code;
                if (Integer.parseInt(marker) != 0) {
                    step += 9;
                    code = 1;
                } else {
                    step += 12;
                    marker = "0";
                    code = 87;
                }
                if (step != 0) {
                    prefix = LookupStrings.decode(code, "");
                    marker = "0";
                } else {
                    logStep = step + 10;
                }
                if (Integer.parseInt(marker) == 0) {
                    builder.append(prefix);
                    builder.append(widgetId);
                }
                logStep += 15;
                if (logStep != 0) {
                    builder.toString();
                }
                Context managerContext = this.context;
                if (managerContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(74, ""));
                }
                // Both managers come from the same context, so they act on the same widget host.
                AppWidgetManager manager = AppWidgetManager.getInstance(managerContext);
                Intrinsics.checkExpressionValueIsNotNull(widgetId, LookupStrings.decode(15, ""));
                int id = widgetId;
                Context updateContext = this.context;
                if (updateContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(8, ""));
                }
                AppWidgetManager updateManager = AppWidgetManager.getInstance(updateContext);
                int updateId = widgetId;
                Context viewsContext = this.context;
                if (viewsContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(459, ""));
                }
                // buildRemoteViews runs before notifyAppWidgetViewDataChanged, so listViewId
                // already matches this widget's theme when the notification names it.
                updateManager.updateAppWidget(updateId, buildRemoteViews(viewsContext, widgetId.intValue(), refreshMode));
                if (Integer.parseInt("0") == 0) {
                    manager.notifyAppWidgetViewDataChanged(id, listViewId);
                }
            }
            // Clearing here means later results reach only widgets queued after this call.
            widgetIds.clear();
        } catch (WidgetParseException e) {}
    }

    /**
     * Shows empty state.
     */
    @Override
    public void showEmptyState() {
        // Switches to the default-instruction state and redraws each queued widget without
        // touching the list data, then clears the queue.
        refreshMode = 2004;
        for (Object item : widgetIds) {
            String flag = "0";
            int skip = Integer.parseInt("0");
            String prefix = null;
            int step;
            Integer widgetId;
            String marker;
            if (skip != 0) {
                step = 13;
                marker = "0";
                widgetId = null;
            } else {
                widgetId = (Integer) item;
                marker = "0";
                step = 9;
            }
            int logStep = 0;
            StringBuilder builder;
            if (step != 0) {
                builder = new StringBuilder();
                marker = "0";
                step = 0;
            } else {
                step += 5;
                builder = null;
            }
            int code;
            if (Integer.parseInt(marker) != 0) {
                step += 6;
                code = 1;
            } else {
                step += 15;
                marker = "0";
                code = 171;
            }
            if (step != 0) {
                prefix = LookupStrings.decode(code, "");
            } else {
                logStep = step + 7;
                flag = marker;
            }
            if (Integer.parseInt(flag) != 0) {
                logStep += 13;
            } else {
                builder.append(prefix);
                builder.append(widgetId);
                logStep += 9;
            }
            if (logStep != 0) {
                builder.toString();
            }
            Context managerContext = this.context;
            if (managerContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(56, ""));
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(managerContext);
            Intrinsics.checkExpressionValueIsNotNull(widgetId, LookupStrings.decode(6, ""));
            int id = widgetId;
            Context viewsContext = this.context;
            if (viewsContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(3969, ""));
            }
            // Each widget is drawn with its own stored theme, title and transparency.
            manager.updateAppWidget(id, buildRemoteViews(viewsContext, widgetId.intValue(), refreshMode));
        }
        widgetIds.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showGarteTorError(ResourceValue error) {
        // Every queued widget gets the fixed error text from buildRemoteViews, and then the queue
        // is cleared.
        refreshMode = 2002;
        for (Object item : widgetIds) {
            String flag = "0";
            int skip = Integer.parseInt("0");
            String prefix = null;
            int step;
            Integer widgetId;
            String marker;
            if (skip != 0) {
                step = 6;
                marker = "0";
                widgetId = null;
            } else {
                widgetId = (Integer) item;
                marker = "0";
                step = 11;
            }
            int logStep = 0;
            StringBuilder builder;
            if (step != 0) {
                builder = new StringBuilder();
                marker = "0";
                step = 0;
            } else {
                step += 6;
                builder = null;
            }
            int code;
            if (Integer.parseInt(marker) != 0) {
                step += 12;
                code = 1;
            } else {
                step += 9;
                marker = "0";
                code = 61;
            }
            if (step != 0) {
                prefix = LookupStrings.decode(code, "");
            } else {
                logStep = step + 11;
                flag = marker;
            }
            if (Integer.parseInt(flag) != 0) {
                logStep += 12;
            } else {
                builder.append(prefix);
                builder.append(widgetId);
                logStep += 15;
            }
            if (logStep != 0) {
                builder.toString();
            }
            Context managerContext = this.context;
            if (managerContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(4, ""));
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(managerContext);
            Intrinsics.checkExpressionValueIsNotNull(widgetId, LookupStrings.decode(897, ""));
            int id = widgetId;
            Context viewsContext = this.context;
            if (viewsContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(59, ""));
            }
            manager.updateAppWidget(id, buildRemoteViews(viewsContext, widgetId.intValue(), refreshMode));
        }
        widgetIds.clear();
    }

    /**
     * Reads the stored transparency flag for the given widget.
     */
    public final boolean isTransparent(int widgetId) {
        String flag = "0";
        int skip = Integer.parseInt("0");
        String flagCopy = "0";
        String stored = null;
        DeviceIdStore store;
        StringBuilder builder;
        int step;
        String marker;
        if (skip != 0) {
            step = 6;
            marker = "0";
            store = null;
            builder = null;
        } else {
            store = Companion.access$getService(companion);
            builder = new StringBuilder();
            marker = "0";
            step = 10;
        }
        boolean enabled = false;
        int base;
        int offset;
        String prefix;
        if (step != 0) {
            base = 98;
            offset = -32;
            step = 0;
            prefix = "";
            marker = "0";
        } else {
            step += 8;
            prefix = null;
            offset = 0;
            base = 0;
        }
        if (Integer.parseInt(marker) != 0) {
            step += 4;
            flagCopy = marker;
        } else {
            prefix = ObfuscatedStrings.decode(prefix, base + offset);
            step += 5;
        }
        if (step != 0) {
            builder.append(prefix);
            builder.append(widgetId);
        } else {
            flag = flagCopy;
        }
        if (Integer.parseInt(flag) == 0) {
            stored = store.getEncrypted(builder.toString(), false);
        }
        if (!EmptyChecks.isNullOrEmpty(stored)) {
            if (stored == null) {
                Intrinsics.throwNpe();
            }
            enabled = Boolean.parseBoolean(stored);
        }
        return enabled;
    }

    /**
     * Starts the presenter for the widget.
     */
    public final void startPresenter() {
        // The body runs only while no presenter exists, so repeated broadcasts reuse one
        // presenter. The attached view is the provider instance that handled the first broadcast.
        // Later instances only feed the static queue, and presenter callbacks use the first
        // instance's context field.
        if (GarteTorWidgetProvider.presenter == null) {
            GarteTorPresenterImpl created = ServiceLocator.get(GarteTorPresenterImpl.class);
            GarteTorWidgetProvider.presenter = created;
            if (created != null) {
                // attachView comes before onStart, so the presenter has its view when it starts.
                created.attachView(this);
            }
            GarteTorPresenterImpl presenter = GarteTorWidgetProvider.presenter;
            if (presenter != null) {
                presenter.onStart();
            }
            Registrar registrar = Companion.access$getRegistrar(companion);
            int step;
            if (Integer.parseInt("0") != 0) {
                step = 8;
            } else {
                // Registering this instance is paired with the unregister of the presenter's view
                // in onDisabled; it lets the @Subscribe method below receive events.
                registrar.register(this);
                step = 15;
            }
            int base = 0;
            int offset;
            String prefix;
            if (step != 0) {
                base = 62;
                offset = 26;
                prefix = "";
            } else {
                prefix = null;
                offset = 0;
            }
            ObfuscatedStrings.decode(prefix, base - offset);
        }
    }

    /**
     * Loads the version of the current app.
     */
    public final void loadVersion() {
        // Fills the shared ViewState subtitle from the package's versionName followed directly by
        // its versionCode. For versionName 3.2 and versionCode 41, the text passed to
        // resolveWithDefaults is 3.241. A NameNotFoundException leaves an empty version string.
        String flag = "0";
        ViewState viewState = ServiceLocator.get(ViewState.class);
        // Skipped when a subtitle is already set, so the package lookup runs only while the
        // subtitle is null.
        if (viewState.getSubtitle() == null) {
            String version;
            try {
                Context managerContext = this.context;
                if (managerContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(82, ""));
                }
                PackageManager packageManager = managerContext.getPackageManager();
                Context nameContext = this.context;
                if (nameContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(1521, ""));
                }
                String packageName = nameContext.getPackageName();
                int step;
                String marker;
                PackageInfo info;
                StringBuilder builder;
                if (Integer.parseInt("0") != 0) {
                    step = 15;
                    marker = "0";
                    info = null;
                    builder = null;
                } else {
                    info = packageManager.getPackageInfo(packageName, 0);
                    builder = new StringBuilder();
                    marker = "0";
                    step = 13;
                }
                if (step != 0) {
                    builder.append(info.versionName);
                } else {
                    flag = marker;
                }
                if (Integer.parseInt(flag) == 0) {
                    builder.append("");
                }
                version = builder.append(info.versionCode).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                version = "";
            }
            viewState.setSubtitle(ViewState.resolveWithDefaults(viewState, version, null, 2, null));
        }
    }

    /**
     * Shows the instruction to turn Fast Balance on.
     */
    @Override
    public void showGarteTorInstruction() {
        // Draws the instruction state for each queued widget and then clears the queue, like the
        // other result callbacks.
        refreshMode = 2003;
        for (Object item : widgetIds) {
            String flag = "0";
            int skip = Integer.parseInt("0");
            String prefix = null;
            int step;
            Integer widgetId;
            String marker;
            if (skip != 0) {
                step = 7;
                marker = "0";
                widgetId = null;
            } else {
                widgetId = (Integer) item;
                marker = "0";
                step = 14;
            }
            int logStep = 0;
            StringBuilder builder;
            if (step != 0) {
                builder = new StringBuilder();
                marker = "0";
                step = 0;
            } else {
                step += 12;
                builder = null;
            }
            int code;
            if (Integer.parseInt(marker) != 0) {
                step += 15;
                code = 1;
            } else {
                step += 12;
                marker = "0";
                code = 767;
            }
            if (step != 0) {
                prefix = LookupStrings.decode(code, "");
            } else {
                logStep = step + 14;
                flag = marker;
            }
            if (Integer.parseInt(flag) != 0) {
                logStep += 11;
            } else {
                builder.append(prefix);
                builder.append(widgetId);
                logStep += 7;
            }
            if (logStep != 0) {
                builder.toString();
            }
            Context managerContext = this.context;
            if (managerContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(4, ""));
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(managerContext);
            Intrinsics.checkExpressionValueIsNotNull(widgetId, LookupStrings.decode(77, ""));
            int id = widgetId;
            Context viewsContext = this.context;
            if (viewsContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(2, ""));
            }
            manager.updateAppWidget(id, buildRemoteViews(viewsContext, widgetId.intValue(), refreshMode));
        }
        widgetIds.clear();
    }

    /**
     * Load completion changes nothing; the widget changes only through the show callbacks.
     */
    @Override
    public void onLoadFinished() {
    }

    /**
     * Shows a loading indicator.
     */
    @Override
    public void showLoading() {
        // Unlike the other callbacks, this keeps the queue, so the result that follows redraws the
        // same widgets. onReceive also calls it to draw newly queued widgets while a load is
        // running.
        refreshMode = 2000;
        for (Object item : widgetIds) {
            String flag = "0";
            int skip = Integer.parseInt("0");
            String flagCopy = "0";
            int step;
            Integer widgetId;
            String marker;
            if (skip != 0) {
                step = 8;
                marker = "0";
                widgetId = null;
            } else {
                widgetId = (Integer) item;
                marker = "0";
                step = 5;
            }
            int logStep = 0;
            StringBuilder builder;
            if (step != 0) {
                builder = new StringBuilder();
                marker = "0";
                step = 0;
            } else {
                step += 8;
                builder = null;
            }
            String prefix;
            int factor;
            int multiplier;
            if (Integer.parseInt(marker) != 0) {
                step += 15;
                prefix = null;
                factor = 0;
                flagCopy = marker;
                multiplier = 0;
            } else {
                factor = 7;
                multiplier = 61;
                step += 11;
                prefix = "";
            }
            if (step != 0) {
                prefix = ObfuscatedStrings.decode(prefix, factor * multiplier);
            } else {
                logStep = step + 14;
                flag = flagCopy;
            }
            if (Integer.parseInt(flag) != 0) {
                logStep += 6;
            } else {
                builder.append(prefix);
                builder.append(widgetId);
                logStep += 12;
            }
            if (logStep != 0) {
                builder.toString();
            }
            Context managerContext = this.context;
            if (managerContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException(ObfuscatedStrings.decode("", 3));
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(managerContext);
            Intrinsics.checkExpressionValueIsNotNull(widgetId, ObfuscatedStrings.decode("", 1435));
            int id = widgetId;
            Context viewsContext = this.context;
            if (viewsContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException(ObfuscatedStrings.decode("", -51));
            }
            manager.updateAppWidget(id, buildRemoteViews(viewsContext, widgetId.intValue(), refreshMode));
        }
    }

    /**
     * Handles disable events for the widget.
     */
    @Override
    public void onDisabled(Context context) {
        // Called when the last widget instance is removed. It unregisters the presenter's attached
        // view, stops the presenter and drops it, so the next broadcast's startPresenter builds a
        // fresh one.
        Intrinsics.checkParameterIsNotNull(context, LookupStrings.decode(1953, ""));
        int step;
        if (Integer.parseInt("0") != 0) {
            step = 6;
        } else {
            super.onDisabled(context);
            step = 7;
        }
        String prefix = null;
        Registrar registrar;
        GarteTorWidgetProvider provider;
        if (step != 0) {
            registrar = Companion.access$getRegistrar(companion);
            // The attached view, not this instance, is unregistered, because the registration in
            // startPresenter was made by whichever instance created the presenter.
            provider = (GarteTorWidgetProvider) GarteTorWidgetProvider.presenter.view;
        } else {
            registrar = null;
            provider = null;
        }
        registrar.unregister(provider);
        GarteTorPresenterImpl presenter = GarteTorWidgetProvider.presenter;
        if (presenter != null) {
            presenter.onStop();
        }
        int clearStep;
        int dividend;
        if (Integer.parseInt("0") != 0) {
            clearStep = 8;
            dividend = 256;
        } else {
            // Setting the presenter to null is what lets startPresenter run its body again.
            GarteTorWidgetProvider.presenter = null;
            dividend = 464;
            clearStep = 14;
        }
        int code;
        if (clearStep != 0) {
            code = dividend / 89;
            prefix = "";
        } else {
            code = 1;
        }
        LookupStrings.decode(code, prefix);
    }

    /**
     * Handles the onReceive events for the widget.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast first ensures the presenter exists and then stores the context on this
        // instance before any branch runs.
        Intrinsics.checkParameterIsNotNull(context, ObfuscatedStrings.decode("", 106));
        int skip = Integer.parseInt("0");
        String flag = "0";
        int step;
        String marker;
        if (skip != 0) {
            step = 9;
            marker = "0";
        } else {
            Intrinsics.checkParameterIsNotNull(intent, ObfuscatedStrings.decode("", 697));
            marker = "0";
            step = 7;
        }
        AppWidgetManager manager = null;
        int logStep = 0;
        GarteTorWidgetProvider provider;
        int idStep;
        if (step != 0) {
            startPresenter();
            provider = this;
            marker = "0";
            idStep = 0;
        } else {
            idStep = step + 7;
            provider = null;
        }
        int skipId = Integer.parseInt(marker);
        int targetId = 1;
        int widgetId;
        if (skipId != 0) {
            idStep += 13;
            widgetId = 1;
        } else {
            provider.context = context;
            // The widget id extra defaults to 0 when the broadcast does not carry it.
            widgetId = intent.getIntExtra(ObfuscatedStrings.decode("", 3), 0);
            idStep += 7;
            marker = "0";
        }
        StringBuilder builder;
        int builderStep;
        if (idStep != 0) {
            builder = new StringBuilder();
            marker = "0";
            builderStep = 0;
        } else {
            builderStep = idStep + 7;
            builder = null;
            widgetId = 1;
        }
        String prefix;
        int offset;
        int base;
        if (Integer.parseInt(marker) != 0) {
            builderStep += 6;
            prefix = null;
            offset = 0;
            base = 0;
        } else {
            base = 45;
            builderStep += 4;
            prefix = "";
            offset = -38;
            marker = "0";
        }
        if (builderStep != 0) {
            prefix = ObfuscatedStrings.decode(prefix, base + offset);
            marker = "0";
        } else {
            logStep = builderStep + 11;
        }
        if (Integer.parseInt(marker) != 0) {
            logStep += 14;
            flag = marker;
        } else {
            builder.append(prefix);
            builder.append(widgetId);
            logStep += 11;
        }
        String action;
        if (logStep != 0) {
            builder.append(' ');
            action = intent.getAction();
            flag = "0";
        } else {
            action = null;
        }
        if (Integer.parseInt(flag) == 0) {
            builder.append(action).toString();
        }
        String receivedAction = intent.getAction();
        // Only the two actions confirmed by hash and equals are handled here. Any other action, or
        // a null action, goes to super.onReceive, which dispatches to onUpdate, onDisabled and the
        // other AppWidgetProvider callbacks.
        if (receivedAction != null) {
            int hashCode = receivedAction.hashCode();
            if (hashCode != -1548923082) {
                if (hashCode == 1923063688 && receivedAction.equals(ObfuscatedStrings.decode("", 3))) {
                    // On refresh the widget joins the queue. If a load is already running, the
                    // queue is only redrawn in the loading state; otherwise the version subtitle
                    // is filled and balances are requested.
                    widgetIds.add(Integer.valueOf(widgetId));
                    if (refreshMode == 2000) {
                        showLoading();
                        return;
                    }
                    loadVersion();
                    GarteTorPresenterImpl presenter = GarteTorWidgetProvider.presenter;
                    if (presenter != null) {
                        presenter.loadBalances();
                    }
                    return;
                }
            } else if (receivedAction.equals(ObfuscatedStrings.decode("", -11))) {
                // The other action draws the instruction state directly for this widget only,
                // without the queue or the presenter; refreshMode stays 2003 for later redraws.
                refreshMode = 2003;
                if (Integer.parseInt("0") == 0) {
                    manager = AppWidgetManager.getInstance(context);
                    targetId = widgetId;
                }
                manager.updateAppWidget(targetId, buildRemoteViews(context, widgetId, refreshMode));
                return;
            }
        }
        super.onReceive(context, intent);
    }

    /**
     * Handles update events for the current widget.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The system's list of ids replaces the queue, so only these widgets are redrawn by the
        // next result; an empty array leaves the queue empty.
        Intrinsics.checkParameterIsNotNull(context, ObfuscatedStrings.decode("", 6));
        int step;
        if (Integer.parseInt("0") != 0) {
            step = 11;
        } else {
            Intrinsics.checkParameterIsNotNull(appWidgetManager, ObfuscatedStrings.decode("", 5));
            step = 8;
        }
        if (step != 0) {
            Intrinsics.checkParameterIsNotNull(appWidgetIds, ObfuscatedStrings.decode("", -104));
        }
        widgetIds.clear();
        for (int appWidgetId : appWidgetIds) {
            ArrayList<Integer> list;
            if (Integer.parseInt("0") != 0) {
                list = null;
                appWidgetId = 1;
            } else {
                list = widgetIds;
            }
            list.add(Integer.valueOf(appWidgetId));
        }
        // No second request is made while loading; the running load's result redraws whatever the
        // queue holds at that time.
        if (refreshMode != 2000) {
            GarteTorPresenterImpl presenter = GarteTorWidgetProvider.presenter;
            if (presenter != null) {
                presenter.loadBalances();
            }
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Replaces the queue with just the configured widget's id and requests balances unless a load
     * is running.
     */
    @Subscribe
    public final void onWidgetConfigured(WidgetConfiguredEvent event) {
        Intrinsics.checkParameterIsNotNull(event, LookupStrings.decode(1575, ""));
        String flag = "0";
        int skip = Integer.parseInt("0");
        ArrayList<Integer> list = null;
        String flagCopy = "0";
        StringBuilder builder;
        String marker;
        int step;
        if (skip != 0) {
            marker = "0";
            step = 14;
            builder = null;
        } else {
            builder = new StringBuilder();
            marker = "0";
            step = 5;
        }
        int clearStep = 0;
        int configuredId = 1;
        int code;
        if (step != 0) {
            code = 3;
            marker = "0";
            step = 0;
        } else {
            step += 12;
            code = 1;
        }
        String prefix;
        if (Integer.parseInt(marker) != 0) {
            step += 5;
            prefix = null;
        } else {
            prefix = LookupStrings.decode(code, "");
            step += 2;
            marker = "0";
        }
        int eventId;
        if (step != 0) {
            builder.append(prefix);
            eventId = event.getWidgetId();
            marker = "0";
        } else {
            clearStep = step + 14;
            eventId = 1;
        }
        if (Integer.parseInt(marker) != 0) {
            clearStep += 5;
            flagCopy = marker;
        } else {
            builder.append(eventId).toString();
            clearStep += 12;
        }
        if (clearStep != 0) {
            widgetIds.clear();
        } else {
            flag = flagCopy;
        }
        if (Integer.parseInt(flag) == 0) {
            list = widgetIds;
            configuredId = event.getWidgetId();
        }
        // The list is widgetIds here, because the flag stays "0".
        list.add(Integer.valueOf(configuredId));
        if (refreshMode != 2000) {
            GarteTorPresenterImpl presenter = GarteTorWidgetProvider.presenter;
            if (presenter != null) {
                presenter.loadBalances();
            }
        }
    }

    /**
     * properties holds one KProperty per lazy value: index 0 matches getService and index 1
     * matches getRegistrar.
     */
    public static final class Companion {
        public static final kotlin.reflect.KProperty[] properties;

        static {
            try {
                properties = new kotlin.reflect.KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), LookupStrings.decode(341, ""),
                        LookupStrings.decode(166,
                        ""))),
                        Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), LookupStrings.decode(5, ""),
                        LookupStrings.decode(67,
                        "")))};
            } catch (WidgetParseException e) {
                throw e;
            }
        }

        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Static bridges the outer class uses to reach the instance getters.
         */
        public static final Registrar access$getRegistrar(Companion owner) {
            return owner.getRegistrar();
        }

        public static final DeviceIdStore access$getService(Companion owner) {
            return owner.getService();
        }

        public final Registrar getRegistrar() {
            // The first call creates the Registrar through RegistrarFactory; later calls return
            // the same object.
            kotlin.Lazy provider = GarteTorWidgetProvider.getRegistrarProvider();
            kotlin.reflect.KProperty[] props;
            if (Integer.parseInt("0") != 0) {
                props = null;
            } else {
                Companion owner = GarteTorWidgetProvider.companion;
                props = properties;
            }
            kotlin.reflect.KProperty property = props[1];
            return (Registrar) provider.getValue();
        }

        /**
         * Static access for other classes to the account list and row layout last set by the
         * provider.
         */
        public static final List<Account> getAccounts() {
            return GarteTorWidgetProvider.getAccounts();
        }

        public static final int getItemLayoutId() {
            return GarteTorWidgetProvider.getItemLayout();
        }

        public final DeviceIdStore getService() {
            // The first call invokes ServiceFactory, whose result is null if its lookup throws
            // WidgetRefreshException.
            kotlin.Lazy provider = GarteTorWidgetProvider.getServiceProvider();
            kotlin.reflect.KProperty[] props;
            if (Integer.parseInt("0") != 0) {
                props = null;
            } else {
                Companion owner = GarteTorWidgetProvider.companion;
                props = properties;
            }
            kotlin.reflect.KProperty property = props[0];
            return (DeviceIdStore) provider.getValue();
        }
    }
}
