/*
 * Wraps the platform fingerprint and keyguard services and turns their authentication callbacks
 * into calls on a FingerprintListener. A Context passed to either constructor is used to look up
 * both services. The caller may set a listener, then calls authenticate with a CryptoObject and
 * stops a scan with cancel. A cancelling flag, shared by cancel, authenticate and
 * onAuthenticationError, keeps the error report a cancel produces from reaching the listener.
 */
package app.fingerprint;

import app.cache.LookupStrings;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

/**
 * Fingerprint authenticator
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {
    /**
     * Non-null from authenticate until cancel runs, even if the scan has already ended.
     */
    public CancellationSignal cancellationSignal;
    public FingerprintManager fingerprintManager;
    public KeyguardManager keyguardManager;
    /**
     * Null when the one-argument constructor is used. Every callback checks for null and then
     * drops the event.
     */
    public FingerprintListener listener;
    /**
     * True from cancel until the canceled error arrives or the next authenticate runs. While true,
     * every error is withheld from the listener.
     */
    public boolean cancelling;

    public FingerprintHelper(@NonNull Context context) {
        this.initServices(context);
    }

    public FingerprintHelper(@NonNull Context context, @NonNull FingerprintListener fingerprintListener) {
        this.initServices(context);
        this.listener = fingerprintListener;
    }

    public final void initServices(Context context) {
        // Service names come from LookupStrings.decode. getSystemService can return null, and
        // isHardwareAvailable reports that case as no hardware.
        this.keyguardManager = (KeyguardManager) context.getSystemService(LookupStrings.decode(4, "o`\u007f`}hxo"));
        this.fingerprintManager = (FingerprintManager) context.getSystemService(LookupStrings.decode(665, "\u007fsu{xlorhlw"));

    }

    public void authenticate(FingerprintManager.CryptoObject cryptoObject) {
        try {
            // Clears any flag left over from an earlier cancel, so this scan's errors are not
            // swallowed.
            this.cancelling = false;
            // A fresh signal each time, because a cancelled CancellationSignal stays cancelled.
            this.cancellationSignal = new CancellationSignal();
            // Passes flags 0 and a null handler; this object receives the callbacks.
            this.fingerprintManager.authenticate(cryptoObject, this.cancellationSignal, 0, this, null);
        } catch (FingerprintException e) {
        }
    }

    public void setListener(FingerprintListener fingerprintListener){
        try {
            this.listener = fingerprintListener;
        } catch (FingerprintException e) {
        }
    }

    public boolean isHardwareAvailable() {
        // Short-circuits to false when the service lookup returned null.
        return this.fingerprintManager != null && this.fingerprintManager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        try {
            return this.fingerprintManager.hasEnrolledFingerprints();
        } catch (FingerprintException e) {
        }
        return false;
    }

    public Intent createCredentialIntent() {
        // Stays null if the catch runs or the keyguard gives no intent.
        Intent intent = null;
        try {
            intent = this.keyguardManager.createConfirmDeviceCredentialIntent(null, null);
        } catch (FingerprintException e) {
        }
        return intent;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // 5: canceled, 7: lockout
        if (this.cancelling) {
            // While cancelling, only the canceled code clears the flag. For example, cancel() then
            // code FINGERPRINT_ERROR_CANCELED leaves the flag false and the listener untold. Any
            // other code is dropped and leaves the flag set until the next authenticate.
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                this.cancelling = false;
            }
        } else if (this.listener != null) {
            // Only the lockout code goes to onError; every other error code reaches the listener
            // through onHelp.
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                this.listener.onError(String.valueOf(errString));
            } else {
                this.listener.onHelp(String.valueOf(errString));
            }
        }
    }

    @Override
    public void onAuthenticationFailed() {
        if (this.listener != null) {
            this.listener.onFailed();
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (this.listener != null) {
            this.listener.onSucceeded(result.getCryptoObject());
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        if (this.listener != null) {
            this.listener.onHelp(String.valueOf(helpString));
        }
    }

    public void cancel() {
        // No-op when no scan is pending. The flag is set before cancel() so the resulting canceled
        // error is recognised. Nulling the signal makes a repeated cancel do nothing.
        if (this.cancellationSignal != null) {
            this.cancelling = true;
            this.cancellationSignal.cancel();
            this.cancellationSignal = null;
        }
    }
    /**
     * Outcomes: onError only on lockout, onHelp for other errors and help hints, onFailed for an
     * unrecognised finger, onSucceeded with the result's CryptoObject.
     */
    public interface FingerprintListener {
        void onError(String errorMessage);
        void onHelp(String helpErrorMessage);
        void onFailed();
        void onSucceeded(FingerprintManager.CryptoObject cryptoObject);
    }
}
