package com.lanteza.features.gartetor.widget;

import app.gartetor.widget.WidgetRefreshException;

import app.device.settings.DeviceIdStore;
import base.core.android.common.util.di.ServiceLocator;

import d.o.c.a_2;
import d.o.d.p;

public final class ServiceFactory extends p implements a_2<DeviceIdStore> {
    public static final ServiceFactory INSTANCE;

    static {
        try {
            INSTANCE = new ServiceFactory();
        } catch (WidgetRefreshException e) {
            throw e;
        }
    }

    public ServiceFactory() {
        super(0);
    }

    @Override
    public final DeviceIdStore a() {
        try {
            return ServiceLocator.get(DeviceIdStore.class);
        } catch (WidgetRefreshException e) {
            return null;
        }
    }
}
