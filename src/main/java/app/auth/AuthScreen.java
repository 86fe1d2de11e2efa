package app.auth;

public interface AuthScreen extends AuthView {
    void setEnabled(boolean enabled);

    void showProgress();

    void hideProgress();

    void showCredentials(String first, String second, String third, String fourth);

    void showNotice(String notice);

    void finishScreen();

    boolean isVisible();

    boolean isReady();

    void clearScreen();
}
