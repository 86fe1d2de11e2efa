package app.auth;

import android.support.annotation.NonNull;

public interface AuthListener {
    void onAuthResult(@NonNull String status, @NonNull String message);
}
