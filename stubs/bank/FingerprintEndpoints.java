package bank;

import bank.BankServer.Call;
import bank.BankServer.Reply;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Stands in for the bank's server, which is not part of this project: the calls of FingerprintApi. A device's key
 * and auth token are registered by the bank's enrolment, here BankServer.registerFingerprint or bank.json.
 */
final class FingerprintEndpoints {

    /** Body of a fingerprint login: the JSON of FingerprintLoginRequest. */
    static final class Login {
        Data fingerprintData;
        String signature;
    }

    /** The JSON of FingerprintData. */
    static final class Data {
        String deviceId;
        String authToken;
        String timestamp;
    }

    final BankServer server;

    FingerprintEndpoints(BankServer server) {
        this.server = server;
        server.route("/api/FingerprintAuth/login", this::login);
        server.route("/api/FingerprintAuth", this::logout);
    }

    /** Checks the signature over the payload with the device's key, then logs its user in as a password does. */
    Reply login(Call call) {
        Login login = call.body(Login.class);
        if (login == null || login.fingerprintData == null || login.signature == null) {
            return BankServer.error(400, BankServer.BAD_REQUEST, "The fingerprint data is missing.");
        }
        Data data = login.fingerprintData;
        BankData.Device device = server.data.device(data.deviceId);
        if (device == null || device.publicKey == null) {
            return BankServer.error(404, BankServer.NOT_FOUND, "Fingerprint sign-in is not set up on this device.");
        }
        // FingerprintData.getOrderedPayload joins the three fields with its (blank) separators
        String payload = data.deviceId + data.authToken + data.timestamp;
        if (!device.fingerprintToken.equals(data.authToken) || !verify(device.publicKey, payload, login.signature)) {
            return BankServer.error(401, BankServer.BAD_LOGIN, "Fingerprint sign-in failed. Please sign in with your password.");
        }
        return server.login(server.data.user(device.user), false);
    }

    /** Takes the device's key off; the app calls it when its key is no longer valid. */
    Reply logout(Call call) {
        BankData.Device device = server.data.device(call.query("deviceId"));
        if (device == null) {
            return BankServer.error(404, BankServer.NOT_FOUND, "This device is not known.");
        }
        device.publicKey = null;
        device.fingerprintToken = null;
        return BankServer.json(200, new JsonObject());
    }

    /** An EC key signs with SHA256withECDSA, an RSA key with SHA256withRSA; Base64 as Android writes it. */
    static boolean verify(String publicKeyBase64, String payload, String signatureBase64) {
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKeyBase64));
            PublicKey key;
            Signature signature;
            try {
                key = KeyFactory.getInstance("EC").generatePublic(spec);
                signature = Signature.getInstance("SHA256withECDSA");
            } catch (InvalidKeySpecException notEc) {
                key = KeyFactory.getInstance("RSA").generatePublic(spec);
                signature = Signature.getInstance("SHA256withRSA");
            }
            signature.initVerify(key);
            signature.update(payload.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getMimeDecoder().decode(signatureBase64));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
