/*
 * Unchecked exception with no state; the OTP fragment catches and drops it around presenter calls.
 */
package app.challenge.otp;

public class OtpFlowException extends RuntimeException {
}
