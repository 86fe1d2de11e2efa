package app.gartetor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

import app.common.EventTrackerMixin;
import app.core.events.ResourceValue;
import app.model.Account;

/**
 * showGarteTorError takes null; the presenter passes null when the retry after re-authentication fails.
 */
public interface GarteTorView extends EventTrackerMixin {

    void showAccounts(@NonNull List<Account> accounts);

    void showEmptyState();

    void showGarteTorError(@Nullable ResourceValue error);

    void showGarteTorInstruction();

    /** A load has begun; only the widget shows it. */
    default void showLoading() {
    }

    /** A load has ended, whatever its result. */
    default void onLoadFinished() {
    }
}
