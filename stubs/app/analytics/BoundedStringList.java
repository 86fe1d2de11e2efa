package app.analytics;

import java.util.ArrayList;

/** Stand-in for the reporting SDK's breadcrumb list (vendor code): keeps the last MAX entries. */
public class BoundedStringList extends ArrayList<String> {

    public static final int MAX = 16;

    @Override
    public synchronized boolean add(String s) {
        if (size() >= MAX) {
            remove(0);
        }
        return super.add(s);
    }

    public synchronized ArrayList<String> snapshot() {
        return new ArrayList<>(this);
    }
}
