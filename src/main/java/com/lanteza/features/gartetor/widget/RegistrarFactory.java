/*
 * A shared no-argument function that fetches the Registrar from ServiceLocator; INSTANCE is the
 * one object callers use, and invoke returns null when the lookup throws WidgetUpdateException.
 */
package com.lanteza.features.gartetor.widget;

import app.core.events.Registrar;
import app.gartetor.widget.WidgetUpdateException;

import app.device.settings.locator.ServiceLocator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RegistrarFactory extends Lambda<Registrar> implements Function0<Registrar> {
    public static final RegistrarFactory INSTANCE;

    static {
        try {
            INSTANCE = new RegistrarFactory();
        } catch (WidgetUpdateException e) {
            throw e;
        }
    }

    public RegistrarFactory() {
        // Arity 0 matches Function0: invoke takes no arguments.
        super(0);
    }

    @Override
    public final Registrar invoke() {
        try {
            return ServiceLocator.get(Registrar.class);
        } catch (WidgetUpdateException e) {
            // Callers of invoke must handle a null Registrar.
            return null;
        }
    }
}
