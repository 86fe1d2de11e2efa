/*
 * Maps an event type byte to a decoded name, which TrackerConfig.buildPayload places between its
 * fixed prefix and the suffix.
 */
package app.analytics;

import app.cache.ObfuscatedStrings;

public class EventNames {

    /**
     * Types 0, 1 and 2 have their own entries; every other type, such as 3 or 11, shares the last
     * one.
     */
    public final static String typeName(byte type) {
        try {
            if (type==0) {
                return ObfuscatedStrings.decode("",30);
            } else if (type==1) {
                return ObfuscatedStrings.decode("",2379);
            } else if (type==2) {
                return ObfuscatedStrings.decode("",6);
            } else {
                return ObfuscatedStrings.decode("",177);
            }
        } catch (ServiceException ex) {
            return null;
        }
    }

}
