/*
 * Gson fills each public field from the JSON member named in its @SerializedName; the getters only
 * return those fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One account of the Fast Balance list: an entry of GET /api/FastBalances and of the widget's preview data.
 */
public class Account {

    @SerializedName("accountNumber")
    public String accountNumber;

    @SerializedName("type")
    public String type;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("profileName")
    public String profileName;

    /**
     * A missing member leaves the Java default: false here, 0.0 for the balances, null for the
     * strings.
     */
    @SerializedName("liability")
    public boolean liability;

    @SerializedName("availableBalance")
    public double availableBalance;

    @SerializedName("ledgerBalance")
    public double ledgerBalance;

    /**
     * These display strings are read from the JSON as they are; nothing in this class derives them
     * from the numeric balances.
     */
    @SerializedName("displayAvailableBalance")
    public String displayAvailableBalance;

    @SerializedName("displayLedgerBalance")
    public String displayLedgerBalance;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileName() {
        return profileName;
    }

    public boolean isLiability() {
        return liability;
    }

    public double getAvailableBalance() {
        return availableBalance;
    }

    public double getLedgerBalance() {
        return ledgerBalance;
    }

    public String getDisplayAvailableBalance() {
        return displayAvailableBalance;
    }

    public String getDisplayLedgerBalance() {
        return displayLedgerBalance;
    }
}
