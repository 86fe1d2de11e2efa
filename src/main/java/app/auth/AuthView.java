/*
 * Base view contract extending ChallengeCallbacks; getContext is its only own method without a
 * body.
 */
package app.auth;

import android.content.Context;
import android.support.annotation.NonNull;

import app.secure.challenge.ChallengeCallbacks;

public interface AuthView extends ChallengeCallbacks {
    Context getContext();

    /**
     * These four hooks default to no-ops, so an implementer overrides only those it displays.
     */
    default void showStatus(@NonNull String status) {
    }

    default void showError(@NonNull String title, @NonNull String message) {
    }

    default void setLoading(boolean loading) {
    }

    default void showMessage(@NonNull String message) {
    }
}
