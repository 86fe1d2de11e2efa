package com.lanteza.features.gartetor.widget;

import app.core.events.Registrar;
import app.gartetor.widget.WidgetUpdateException;

import base.core.android.common.util.di.ServiceLocator;

import d.o.c.a_2;
import d.o.d.p;

public final class SettingsFactory extends p implements a_2<Registrar> {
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
    public final Registrar a() {
        try {
            return ServiceLocator.get(Registrar.class);
        } catch (WidgetUpdateException e) {
            return null;
        }
    }
}
