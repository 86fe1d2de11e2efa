/*
 * FingerprintListener plus isReady, which FingerprintPresenter checks before starting any scan.
 */
package app.fingerprint.ui;

import app.fingerprint.FingerprintHelper;

/**
 * Fingerprint auth callback
 */
public interface FingerprintGate extends FingerprintHelper.FingerprintListener {

    boolean isReady();
}
