/*
 * Immutable event carrying one widget's id, readable by field or getter.
 */
package app.gartetor.widget.model;

public final class WidgetConfiguredEvent {
    public final int widgetId;

    public WidgetConfiguredEvent(int widgetId) {
        this.widgetId = widgetId;
    }

    public final int getWidgetId() {
        return this.widgetId;
    }
}
