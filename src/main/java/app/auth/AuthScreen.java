/*
 * View contract handed to AuthPresenter.attachView. Beyond AuthView, it adds form reset, specific
 * error and notice displays, and state queries such as isVisible, isRememberMeChecked and
 * isUsernameLocked.
 */
package app.auth;

public interface AuthScreen extends AuthView {
    void resetLoginForm(boolean clearUsername);

    void showGenericError();

    void showInvalidPassword();

    void showMaintenanceMessage(String message, String startDate, String textColor, String backgroundColor);

    void showNewVersionAvailable(String message);

    void showInvalidUsername();

    boolean isVisible();

    boolean isRememberMeChecked();

    void tryFingerprintLogin();

    void showStoredUsername(String username);

    void showOsNotSupported(String message);

    void showGarteTorInstruction();

    void startWelleZo(boolean enable);

    boolean isUsernameLocked();

    boolean handleBack();
}
