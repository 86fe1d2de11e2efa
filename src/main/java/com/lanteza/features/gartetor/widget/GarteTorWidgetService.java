/*
 * Supplies the widget's collection views by building a GarteTorWidgetFactory on the application
 * context for each factory request.
 */
package com.lanteza.features.gartetor.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import app.gartetor.widget.GarteTorWidgetFactory;
import app.gartetor.widget.WidgetAccessException;

public final class GarteTorWidgetService extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		try {
			final Context context = getApplicationContext();
			return new GarteTorWidgetFactory(context);
		} catch (WidgetAccessException ignored) {
			// If constructing the factory throws WidgetAccessException, no factory is supplied.
			return null;
		}
	}
}
