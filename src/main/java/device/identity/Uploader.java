/*
 * Runs SafetyNet attestation and reports the outcome into a weakly held DeviceReport. When a
 * package name, APK digest or nonce seed is given, the ready path gets a nonce from a server
 * (NonceTask), attests with it, and sends the JWS back for checking (VerifyTask). Otherwise a
 * local nonce is attested and the JWS payload is read on the device. Server tasks run on a
 * two-thread executor, and replies arrive in attestCallback and verifyCallback, which may clear
 * ready and fall back to the local path in debug mode. A failed attest call is retried through the
 * RetryTimer, whose listener callback restarts the flow.
 */
package device.identity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.attest.net.NonceTask;
import app.attest.net.VerifyTask;
import app.attest.net.Response;
import app.attest.net.Callback;
import app.attest.net.model.Contact;
import app.attest.net.model.Profile;
import app.attest.net.model.Reading;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class Uploader implements OnSuccessListener, OnFailureListener, RetryTimer.Listener {
    public Callback<Profile> attestCallback;
    public Callback<Reading> verifyCallback;
    public final RetryTimer helper;
    /**
     * Weak so the uploader never keeps the report alive; each use checks get() for null first.
     */
    public WeakReference<DeviceReport> listenerRef;
    /**
     * Created lazily on the first sendAttest and reused afterwards.
     */
    public SafetyNetClient client;
    public Context context;
    public ExecutorService executor;
    /**
     * Last JWS received, kept so verifyCallback can parse it locally in debug mode when the server
     * check fails.
     */
    public String jwsResult;
    public List<String> certificates;
    public String apiKey;
    public String packageName;
    public String apkDigest;
    public String nonceSeed;
    public String signingHash;
    public String appPackageName;
    /**
     * Nonce decoded from the server reply; onStateChanged reuses it while ready is true.
     */
    public byte[] nonce;
    /**
     * Selects the server-backed path; set in the constructor and cleared when a server reply
     * fails.
     */
    public boolean ready;
    public boolean debug;

    public Uploader(Context context, String key, String packageName, String apkDigest, boolean debug, String nonceSeed, DeviceReport report) {
        this.attestCallback = new AttestCallback(this);
        this.verifyCallback = new Callback<Reading>() {
            @Override
            public void onResult(Response<Reading> response) {
                // Starts false so only the two matching rules below can mark the reading valid.
                boolean isValid = false;
                // No data counts as a failed check: the server path is switched off and, in debug,
                // the stored JWS is read locally instead.
                if (response == null || response.getData() == null) {
                    Uploader.this.ready = false;
                    if (Uploader.this.debug) {
                        Uploader.this.parseJws(Uploader.this.jwsResult);
                    }
                } else {
                    Reading item = response.getData();
                    int scanCount = item.getCount();
                    String ctsProfileMatch = response.getData().getCode();
                    String basicIntegrityExtra = response.getData().getLabel();
                    String status = ObfuscatedStrings.decode("", 119);
                    StringBuilder builder = new StringBuilder();
                    builder.append(ObfuscatedStrings.decode("", -113));
                    builder.append(basicIntegrityExtra);
                    builder.append("");
                    builder.append(ObfuscatedStrings.decode("", -82));
                    builder.append(ctsProfileMatch);
                    builder.append(ObfuscatedStrings.decode("", 16));
                    builder.append(scanCount);
                    Log.logMessage(status, builder.toString());
                    Boolean[] flags = new Boolean[6];
                    flags[0] = false;
                    flags[1] = false;
                    flags[2] = false;
                    flags[3] = false;
                    flags[4] = false;
                    flags[5] = false;
                    // Spread the bits of the count over the flags, most significant bit first
                    if (scanCount > 0 && scanCount <= 63) {
                        // Bits are written least significant first into flags[0..], and the
                        // reversal then puts bit 0 in the last slot; the guard keeps the count
                        // within six bits, and counts outside 1..63 leave every flag false.
                        // Example: 5 (binary 101) fills [T,F,T,F,F,F], reversed to [F,F,F,T,F,T].
                        for (int i = 0; scanCount > 0; i++) {
                            int rem = scanCount % 2;
                            if (i <= flags.length - 1) {
                                flags[i] = rem == 1;
                            }
                            scanCount /= 2;
                        }
                        Collections.reverse(Arrays.asList(flags));
                    }
                    if (BuildConfig.verbose) {
                        Log.logMessage(ObfuscatedStrings.decode("", -67), new StringBuilder().append(ObfuscatedStrings.decode("", 4)).append(Arrays.toString(flags)).toString());
                    }
                    // Valid when both trimmed strings match their expected values, ignoring case;
                    // a null code short-circuits to false.
                    if (ctsProfileMatch != null ? ctsProfileMatch.trim().equalsIgnoreCase(ObfuscatedStrings.decode("", 5)) && basicIntegrityExtra != null && basicIntegrityExtra.trim().equalsIgnoreCase(ObfuscatedStrings.decode("", 70)) : false) {
                        isValid = true;
                    }
                    if (basicIntegrityExtra != null && basicIntegrityExtra.trim().equalsIgnoreCase(ObfuscatedStrings.decode("", 37))) {
                        // After the reversal the last two flags are bits 0 and 1 of the count, so
                        // this holds whenever the count is not a multiple of four: 5 passes, 4 and
                        // 8 do not.
                        if (flags[flags.length - 1] || flags[flags.length - 2]) {
                            isValid = true;
                        }
                    }
                    // Only a valid reading reaches the report; an invalid one leaves its flag
                    // untouched.
                    if (isValid && Uploader.this.listenerRef != null && Uploader.this.listenerRef.get() != null) {
                        Uploader.this.listenerRef.get().setAdvancedFlag(true);
                    }
                }
            }
        };
        this.context = context;
        this.apiKey = key;
        this.packageName = packageName;
        this.apkDigest = apkDigest;
        this.debug = debug;
        this.nonceSeed = nonceSeed;
        this.listenerRef = new WeakReference(report);
        if (this.packageName != null) {
            this.packageName = this.packageName.trim();
        }
        if (this.apkDigest != null) {
            this.apkDigest = this.apkDigest.trim();
        }
        if (this.nonceSeed != null) {
            this.nonceSeed = this.nonceSeed.trim();
        }
        // Any one non-null value selects the server path; trimming first means an all-blank value
        // still counts as given.
        this.ready = this.packageName != null || this.apkDigest != null || this.nonceSeed != null;
        this.helper = new RetryTimer(this);
        this.helper.reset();
        // Two threads serve the nonce and verify tasks; once release shuts the pool down, both
        // request methods drop their tasks.
        this.executor = Executors.newFixedThreadPool(2);
        // Device and app identifiers are gathered only for the server path, whose requests carry
        // them.
        if (this.ready) {
            this.apkDigest = CommonUtils.base64Encode(this.apkDigest);
            this.nonceSeed = CommonUtils.base64Encode(this.nonceSeed);
            this.signingHash = CommonUtils.digestString(CommonUtils.getAndroidId(this.context));
            this.appPackageName = this.context.getPackageName();
            this.certificates = CommonUtils.getSignatureHashes(this.context);
        }
    }

    /**
     * Returns null instead of throwing when construction raises ScanException.
     */
    public static Uploader create(Context context, String key, String packageName, String apkDigest, boolean debug, String nonceSeed, DeviceReport report) {
        try {
            return new Uploader(context, key, packageName, apkDigest, debug, nonceSeed, report);
        } catch (ScanException e) {
            return null;
        }
    }

    public static boolean setReady(Uploader uploader, boolean ready) {
        try {
            uploader.ready = ready;
            return ready;
        } catch (ScanException e) {
            return false;
        }
    }

    public static byte[] getNonce(Uploader uploader) {
        return uploader.nonce;
    }

    /**
     * Null when buildNonceBytes raises ScanException; its own IOException case also yields null.
     */
    public static byte[] makeNonceBytes(Uploader uploader, String seed) {
        try {
            return uploader.buildNonceBytes(seed);
        } catch (ScanException e) {
            return null;
        }
    }

    public static byte[] setNonce(Uploader uploader, byte[] nonce) {
        try {
            uploader.nonce = nonce;
            return nonce;
        } catch (ScanException e) {
            return null;
        }
    }

    public static void parseJwsFrom(Uploader uploader, String jwsResult) {
        try {
            uploader.parseJws(jwsResult);
        } catch (ScanException e) {
        }
    }

    public static void sendAttestFrom(Uploader uploader, byte[] nonce) {
        try {
            uploader.sendAttest(nonce);
        } catch (ScanException e) {
        }
    }

    public static boolean isDebug(Uploader uploader) {
        return uploader.debug;
    }

    public static String buildNonce(Uploader uploader) {
        return uploader.buildNonceString();
    }

    public static WeakReference getListenerRef(Uploader uploader) {
        return uploader.listenerRef;
    }

    public static String getJwsResult(Uploader uploader) {
        return uploader.jwsResult;
    }

    /**
     * On the ready path the nonce comes from the server and the flow continues in attestCallback;
     * otherwise a local timestamped nonce is attested at once. Errors are logged, not thrown.
     */
    public void requestAttestation() {
        try {
            if (this.ready) {
                requestBasicAttest();
            } else {
                sendAttest(buildNonceBytes(buildNonceString()));
            }
        } catch (Exception e) {
            Log.logError(LookupStrings.decode(5, ""), e);
        }
    }

    /**
     * Called on attest success; the JWS is stored before branching so the debug fallback in
     * verifyCallback can read it later. A null response is ignored.
     */
    public void handleResponse(SafetyNetApi.AttestationResponse attestationResponse) {
        if (attestationResponse != null) {
            this.jwsResult = attestationResponse.getJwsResult();
            if (this.ready) {
                requestBasicVerify(this.jwsResult);
            } else {
                parseJws(this.jwsResult);
            }
        }
    }

    public final void parseJws(String jwsResult) {
        if (jwsResult != null) {
            boolean success = true;
            // Both default to true, so a payload lacking either key can never raise the report
            // flag.
            boolean basicIntegrity = true;
            try {
                // A JWS has three parts; the middle one is the Base64 JSON payload
                String[] jwsParts = jwsResult.split(LookupStrings.decode(13, ""));
                // Any other part count is logged and otherwise ignored.
                if (jwsParts.length == 3) {
                    String payload = new String(Base64.decode(jwsParts[1], Base64.DEFAULT));
                    String payloadTag = LookupStrings.decode(63, "");
                    StringBuilder payloadLog = new StringBuilder();
                    payloadLog.append(LookupStrings.decode(8, ""));
                    payloadLog.append(payload);
                    Log.logMessage(payloadTag, payloadLog.toString());
                    JSONObject jsonObject = new JSONObject(payload);
                    if (jsonObject.has(LookupStrings.decode(133, ""))) {
                        basicIntegrity = jsonObject.getBoolean(LookupStrings.decode(6, ""));
                    }
                    if (jsonObject.has(LookupStrings.decode(102, ""))) {
                        success = jsonObject.getBoolean(LookupStrings.decode(-15, ""));
                    }
                    String decode = LookupStrings.decode(4, "");
                    StringBuilder append = new StringBuilder().append(LookupStrings.decode(24, "")).append(basicIntegrity).append("").append(LookupStrings.decode(99, ""));
                    Log.logMessage(decode, append.append(success).toString());
                    // The report flag is set only when both read values are false.
                    if (!basicIntegrity && !success && this.listenerRef != null && this.listenerRef.get() != null) {
                        this.listenerRef.get().setAdvancedFlag(true);
                    }
                } else {
                    Log.logMessage(LookupStrings.decode(5, ""), LookupStrings.decode(6, ""));
                }
            } catch (Exception e) {
                Log.logMessage(LookupStrings.decode(3025, ""), LookupStrings.decode(3127, ""));
            }
        }
    }

    @Override
    public void onStateChanged(boolean isConnected) {
        // Only a change to connected restarts work; with a server nonce already cached,
        // attestation reuses it without a new server round trip, otherwise the whole flow starts
        // over.
        if (isConnected) {
            if (this.ready && this.nonce != null) {
                sendAttest(this.nonce);
            } else {
                requestAttestation();
            }
        }
    }

    public final void sendAttest(byte[] nonce) {
        try {
            if (this.client == null) {
                this.client = SafetyNet.getClient(this.context);
            }
            // Results come back to onSuccess and onFailure on this object.
            Task<SafetyNetApi.AttestationResponse> task = this.client.attest(nonce, this.apiKey);
            task.addOnSuccessListener(this).addOnFailureListener(this);
        } catch (Throwable t) {
            Log.logMessage(LookupStrings.decode(95, ""), LookupStrings.decode(18, ""));
        }
    }

    public final String buildNonceString() {
        // A fixed prefix followed by the current time in milliseconds, which becomes the tail of
        // the local nonce.
        StringBuilder append = new StringBuilder().append(ObfuscatedStrings.decode("", 6));
        long time = System.currentTimeMillis();
        append.append(time);
        return append.toString();
    }

    public final byte[] buildNonceBytes(String seed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 24 fresh random bytes come first, then the seed's bytes in the platform default charset,
        // so a seed of n bytes gives a nonce of 24 + n bytes.
        byte[] nonceBytes = new byte[24];
        new SecureRandom().nextBytes(nonceBytes);
        try {
            out.write(nonceBytes);
            out.write(seed.getBytes());
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    @SuppressLint({"HardwareIds"})
    public final void requestBasicAttest() {
        // Carries the identifiers gathered in the constructor; the reply's nickname holds the
        // Base64 nonce that AttestCallback decodes.
        Profile deviceMessage = new Profile(this.packageName, this.apkDigest, this.nonceSeed, this.signingHash, this.appPackageName, this.certificates);
        NonceTask runnable = new NonceTask(deviceMessage, this.attestCallback);
        // Once the executor is shut down the request is dropped silently and no callback fires.
        if (!(this.executor == null || this.executor.isShutdown())) {
            this.executor.submit(runnable);
        }
    }

    public final void requestBasicVerify(String jws) {
        // Sends the JWS with the same identifiers; the reply is judged in verifyCallback.
        Contact device = new Contact(this.packageName, this.apkDigest, this.nonceSeed, this.signingHash, jws);
        VerifyTask runner = new VerifyTask(device, this.verifyCallback);
        if (!(this.executor == null || this.executor.isShutdown())) {
            this.executor.submit(runner);
        }
    }

    public void release() {
        try {
            String tag = ObfuscatedStrings.decode("", 4);
            String message = ObfuscatedStrings.decode("", 92);
            Log.logMessage(tag, message);
            // Stops the retry timer, then shuts the executor; shutdown rejects new tasks, which
            // both request methods already guard against.
            if (this.helper != null) {
                this.helper.release();
            }
            if (!(this.executor == null || this.executor.isShutdown())) {
                this.executor.shutdown();
            }
        } catch (Exception e) {
            Log.logError(ObfuscatedStrings.decode("", 50), e);
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // No retry happens here; the RetryTimer schedules one, and its listener method
        // onStateChanged resumes the flow.
        if (this.helper != null) {
            this.helper.schedule();
        }
    }

    @Override
    public void onSuccess(Object response) {
        try {
            // The cast relies on sendAttest being the only place this listener is registered,
            // always on an attest task.
            handleResponse((SafetyNetApi.AttestationResponse) response);
        } catch (ScanException e) {
        }
    }
}
