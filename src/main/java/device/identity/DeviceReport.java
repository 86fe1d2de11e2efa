package device.identity;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/** The collected device data: the ids, the advertising id, the root checks' flags and the attestation's flag. */
public class DeviceReport implements RootDetector.ResultListener {
    public volatile String deviceId;
    public volatile String installId;
    public volatile String advertisingId;
    public volatile Boolean[] rootFlags = {false, false, false, false};
    public volatile boolean advancedFlag;
    /** Opened when the attestation's flag is set: the server has accepted it. */
    public final CountDownLatch attested = new CountDownLatch(1);

    @Override
    public void onResult(Boolean[] results) {
        rootFlags = results;
    }

    public void setAdvancedFlag(boolean advancedFlag) {
        this.advancedFlag = advancedFlag;
        attested.countDown();
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            Boolean[] flags = rootFlags;
            json.put("deviceId", deviceId)
                    .put("installId", installId)
                    .put("advertisingId", advertisingId)
                    .put("rootApps", flags[0])
                    .put("suFile", flags[1])
                    .put("rootSignals", flags[2])
                    .put("hookFramework", flags[3])
                    .put("attestationFlag", advancedFlag);
        } catch (JSONException e) {
            Log.logError("report", e);
        }
        return json.toString();
    }
}
