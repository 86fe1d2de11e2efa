/*
 * Each constant's id is its name in lower case, e.g. SESSION_TIMEOUT has the id "session_timeout".
 */
package app.report;

/** Tags of the dialogs that DialogManager shows; the id goes into the dialog's reporting event. */
public enum DialogConstants {
    CONFIRM("confirm"),
    CONTACT_US_CALL("contact_us_call"),
    CONTACT_US_NUMBER("contact_us_number"),
    ERROR_DIALOG("error_dialog"),
    FINGERPRINT_CHANGED("fingerprint_changed"),
    FINGERPRINT_NOT_SUPPORTED("fingerprint_not_supported"),
    LOCATION_SETTINGS("location_settings"),
    LOCATION_UNAVAILABLE("location_unavailable"),
    LOGIN_ERROR("login_error"),
    MESSAGE_DIALOG("message_dialog"),
    NEW_VERSION("new_version"),
    OS_NOT_SUPPORTED("os_not_supported"),
    RESOURCE_ERROR_DIALOG("resource_error_dialog"),
    SESSION_TIMEOUT("session_timeout"),
    SWITCH_USER("switch_user");

    /**
     * getId returns this string rather than name(); the two differ in case, so code that compares
     * ids needs getId.
     */
    private final String id;

    DialogConstants(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
