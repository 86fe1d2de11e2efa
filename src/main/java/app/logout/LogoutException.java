/*
 * An unchecked exception with no members, which the logout dialog listener catches and ignores.
 */
package app.logout;

public class LogoutException extends RuntimeException {

}
