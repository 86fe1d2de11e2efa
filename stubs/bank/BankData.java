/*
 * Holds bank.json as Gson reads it into these fields. Each lookup scans its list in order and
 * returns the first match or null. Login names match ignoring case; device ids and tokens match
 * exactly, and a null argument matches nothing. add appends without checking for an existing id,
 * so device() keeps returning the earlier entry.
 */
package bank;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Stands in for the bank's server, which is not part of this project: the data it serves, read from bank.json.
 * Field names are those of the file.
 */
final class BankData {

    JsonObject appStatus;
    int sessionTimeout;
    int sessionTimeoutWarningGracePeriod;
    String sessionTimeoutWarningMessage;
    int maxChallengeAttempts;
    JsonArray menu;
    List<User> users;
    List<Device> devices;

    static final class User {
        String loginName;
        String password;
        String loginNameToken;
        List<JsonObject> accounts;
        List<Method> challenges;
    }

    static final class Device {
        String deviceId;
        String deviceToken;
        String user;
        boolean fastBalance;
        String fingerprintToken;
        String publicKey;
    }

    static final class Method {
        String id;
        String kind;
        String type;
        String providerId;
        String title;
        String description;
        String instructions;
        int codeLength;
        String codeLabel;
        String validCodeChars;
        boolean autoInitiate;
        String code;
        List<Phone> phones;
        List<Question> questions;
    }

    static final class Phone {
        String name;
        String number;
    }

    static final class Question {
        String id;
        String text;
        String answer;
        List<Choice> choices;
    }

    static final class Choice {
        String id;
        String text;
    }

    static BankData load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, BankData.class);
        }
    }

    User user(String loginName) {
        for (User user : users) {
            if (user.loginName.equalsIgnoreCase(loginName)) {
                return user;
            }
        }
        return null;
    }

    User userByToken(String loginNameToken) {
        for (User user : users) {
            if (user.loginNameToken != null && user.loginNameToken.equals(loginNameToken)) {
                return user;
            }
        }
        return null;
    }

    Device device(String deviceId) {
        for (Device device : devices) {
            if (device.deviceId.equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    Device deviceByToken(String deviceToken) {
        for (Device device : devices) {
            if (device.deviceToken != null && device.deviceToken.equals(deviceToken)) {
                return device;
            }
        }
        return null;
    }

    /** A device the bank has not seen before. */
    Device add(String deviceId) {
        Device device = new Device();
        device.deviceId = deviceId;
        devices.add(device);
        return device;
    }
}
