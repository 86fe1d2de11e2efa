/*
 * Holds one int id, set in a static block so readers load it at runtime.
 */
package app.common;

public final class LayoutRes {
    public static final int menu_toolbar_base;

    static {
        menu_toolbar_base = 2131427328;
    }

}
