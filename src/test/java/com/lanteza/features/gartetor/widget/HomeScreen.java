package com.lanteza.features.gartetor.widget;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen: Robolectric's AppWidgetManager, except that the views a widget sends are kept as the launcher
 * receives them rather than applied in the app. A launcher applies them in its own process, so a view it can't apply
 * never throws in the app; Robolectric's would (the provider's alpha and message-container calls name their view
 * methods through the hidden string table).
 */
@Implements(AppWidgetManager.class)
public class HomeScreen extends ShadowAppWidgetManager {

    public final Map<Integer, RemoteViews> shown = new HashMap<>();
    public final List<String> listsNotified = new ArrayList<>();

    @Implementation
    @Override
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        shown.put(appWidgetId, views);
    }

    @Implementation
    protected void notifyAppWidgetViewDataChanged(int appWidgetId, int viewId) {
        listsNotified.add(appWidgetId + ":" + viewId);
    }
}
