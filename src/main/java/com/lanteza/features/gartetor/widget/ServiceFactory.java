/*
 * Supplies the DeviceIdStore for the widget provider's lazy store property: invoke looks it up
 * through ServiceLocator and returns null when the lookup throws WidgetRefreshException.
 */
package com.lanteza.features.gartetor.widget;

import app.gartetor.widget.WidgetRefreshException;

import app.device.settings.DeviceIdStore;
import app.device.settings.locator.ServiceLocator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceFactory extends Lambda<DeviceIdStore> implements Function0<DeviceIdStore> {
    public static final ServiceFactory INSTANCE;

    static {
        try {
            INSTANCE = new ServiceFactory();
        } catch (WidgetRefreshException e) {
            throw e;
        }
    }

    public ServiceFactory() {
        // super(0) gives the lambda an arity of zero, matching Function0.
        super(0);
    }

    @Override
    public final DeviceIdStore invoke() {
        try {
            return ServiceLocator.get(DeviceIdStore.class);
        } catch (WidgetRefreshException e) {
            return null;
        }
    }
}
