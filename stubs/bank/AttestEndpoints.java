package bank;

import bank.BankServer.Call;
import bank.BankServer.Reply;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the bank's server, which is not part of this project: the device attestation exchange of
 * device.identity.Uploader. A nonce is handed out; the attestation sent back must carry one that was handed out and
 * not used yet. The verdict's fields are the texts that Uploader compares them with: ObfuscatedStrings.decode("", 5)
 * and ("", 70), which the string table's stand-in gives as "s5" and "s70".
 */
final class AttestEndpoints {

    final Set<String> nonces = new HashSet<>();
    final SecureRandom random = new SecureRandom();
    static final int NONCE_LENGTH = 24;

    AttestEndpoints(BankServer server) {
        server.route("/api/Attest/Nonce", this::nonce);
        server.route("/api/Attest/Verify", this::verify);
    }

    /** Profile in, {"nickname": nonce} out. */
    synchronized Reply nonce(Call call) {
        byte[] nonce = new byte[NONCE_LENGTH];
        random.nextBytes(nonce);
        String encoded = Base64.getEncoder().encodeToString(nonce);
        nonces.add(encoded);
        JsonObject body = new JsonObject();
        body.addProperty("nickname", encoded);
        return BankServer.json(200, body);
    }

    /** Contact in ({"region": the attestation's JWS}); the verdict out, or 403. */
    synchronized Reply verify(Call call) {
        try {
            String jws = JsonParser.parseString(call.body).getAsJsonObject().get("region").getAsString();
            String payload = new String(Base64.getUrlDecoder().decode(jws.split("\\.")[1]), StandardCharsets.UTF_8);
            String nonce = JsonParser.parseString(payload).getAsJsonObject().get("nonce").getAsString();
            if (nonces.remove(nonce)) {
                JsonObject verdict = new JsonObject();
                verdict.addProperty("count", 0);
                verdict.addProperty("code", "s5");
                verdict.addProperty("label", "s70");
                return BankServer.json(200, verdict);
            }
        } catch (RuntimeException unreadable) {
            // refused below
        }
        return BankServer.error(403, BankServer.REFUSED, "The attestation is refused.");
    }
}
