package com.lanteza.features.gartetor.widget;

import app.core.events.Registrar;
import app.gartetor.widget.WidgetUpdateException;

import app.device.settings.locator.ServiceLocator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingsFactory extends Lambda<Registrar> implements Function0<Registrar> {
    public static final SettingsFactory INSTANCE;

    static {
        try {
            INSTANCE = new SettingsFactory();
        } catch (WidgetUpdateException e) {
            throw e;
        }
    }

    public SettingsFactory() {
        super(0);
    }

    @Override
    public final Registrar invoke() {
        try {
            return ServiceLocator.get(Registrar.class);
        } catch (WidgetUpdateException e) {
            return null;
        }
    }
}
