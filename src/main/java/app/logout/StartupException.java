/*
 * An unchecked exception with no members, which several logout steps catch and ignore.
 */
package app.logout;

public class StartupException extends RuntimeException {

}
