package app.fingerprint.model;

import com.google.gson.annotations.SerializedName;

public class FingerprintLoginRequest {
    @SerializedName("fingerprintData")
    public FingerprintData mFingerprintData;
    @SerializedName("signature")
    public String mSignature;

    /**
     * Creates a new instance of {@link FingerprintLoginRequest} with the arguments passed in input
     */
    public static FingerprintLoginRequest getInstance(final FingerprintData fingerprintData, final String signature) {
        final FingerprintLoginRequest req = new FingerprintLoginRequest();
        req.mFingerprintData = fingerprintData;
        req.mSignature = signature;
        return req;
    }
}
