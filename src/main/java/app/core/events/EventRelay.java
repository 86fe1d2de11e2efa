/*
 * Bridges REST client responses onto the Otto bus taken from ServiceLocator. register and
 * unregister forward subscribers to the bus and track them in a set. handleResponse posts each
 * ApiResult at once when at least one object is registered, and otherwise parks the post in a
 * RunnableQueue. Each new registration schedules runPending on the Handler, so parked responses
 * reach the bus on a later looper pass. The no-argument Handler needs a Looper on the constructing
 * thread.
 */
package app.core.events;

import android.os.Handler;
import android.support.annotation.NonNull;

import app.network.async.ApiResult;

import app.common.RunnableQueue;

import app.device.settings.locator.ServiceLocator;

import com.squareup.otto.Bus;

import com.pridalia.restclient.RestClientCallback;

import java.util.HashSet;
import java.util.Set;

public class EventRelay implements Registrar, RestClientCallback {

    /**
     * Makes register and unregister idempotent: a repeated call for the same object does nothing.
     */
    final public Set<Object> registeredObjects;
    final public Bus eventBus;
    final public Handler handler;
    final public RunnableQueue queue;

    public EventRelay() {
        this.registeredObjects = new HashSet<>();
        this.queue = new RunnableQueue();
        this.handler = new Handler();
        this.eventBus = ServiceLocator.get(Bus.class);
    }

    @Override
    public void unregister(@NonNull final Object event) {
        if (this.registeredObjects.contains(event)) {
            this.registeredObjects.remove(event);
            this.eventBus.unregister(event);
        }
    }

    @Override
    public void register(@NonNull final Object event) {
        if (!this.registeredObjects.contains(event)) {
            this.eventBus.register(event);
            this.registeredObjects.add(event);
            // The backlog runs on a later pass of the handler's looper, after register has
            // returned.
            this.handler.post(() -> this.queue.runPending());
        }
    }

    @Override
    public void handleResponse(final ApiResult response) {
        // Any registered object counts, whether or not it subscribes to ApiResult; with none
        // registered, the post waits for the next register.
        boolean canRun = !this.registeredObjects.isEmpty();
        try {
            this.queue.runOrDefer(canRun, () -> {
                try {
                    // The bus is fetched from the locator again at delivery time instead of using
                    // the eventBus field.
                    ServiceLocator.get(Bus.class).post(response);
                } catch (CallbackException ex) {
                    
                }
            });
        } catch (CallbackException ex) {
            
        }
    }
}
