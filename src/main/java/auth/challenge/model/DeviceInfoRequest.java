/*
 * Wraps one device-information string as a Gson request body under the deviceInfo key.
 */
package auth.challenge.model;

import com.google.gson.annotations.SerializedName;

import app.cache.ObfuscatedStrings;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a request body containing a device information field 
 */
public final class DeviceInfoRequest {

      @SerializedName("deviceInfo")
      public final String deviceInfo;

      public DeviceInfoRequest(String info) {

            // Throws on a null argument before the assignment, so deviceInfo is never null; the
            // parameter name in the message comes from a decoded string.
            Intrinsics.checkParameterIsNotNull(info, ObfuscatedStrings.decode("gasodm@dmc", 3));
            deviceInfo = info;
      }
}
