/*
 * Immutable pair of booleans, set once in the constructor and read through getPrimary and
 * getSecondary.
 */
package app.core.model;

public class FlagPair {

    public final boolean primary;
    public final boolean secondary;

    public FlagPair(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public boolean getSecondary() {
        return this.secondary;
    }

    public boolean getPrimary() {
        return this.primary;
    }
}
