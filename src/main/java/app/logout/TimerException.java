/*
 * An unchecked exception with no members, which the scheduler's static setup ignores.
 */
package app.logout;

public class TimerException extends RuntimeException {

}
