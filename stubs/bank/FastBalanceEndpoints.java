package bank;

import bank.BankServer.Call;
import bank.BankServer.Reply;
import bank.BankServer.Session;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Stands in for the bank's server, which is not part of this project: the call of GarteTorApi, the Fast Balance
 * accounts of a device whose session PreAuth opened.
 */
final class FastBalanceEndpoints {

    final BankServer server;

    FastBalanceEndpoints(BankServer server) {
        this.server = server;
        server.route("/api/FastBalances", this::fastBalances);
    }

    /** List<Account>: the accounts of the device's user, with their balances written out. */
    Reply fastBalances(Call call) {
        Session session = server.find(call, s -> s.device != null);
        if (session == null) {
            return AuthEndpoints.noSession();
        }
        if (!session.device.fastBalance) {
            return BankServer.error(403, BankServer.REFUSED, "Fast Balance is off on this device.");
        }
        JsonArray accounts = new JsonArray();
        for (JsonObject account : session.user.accounts) {
            JsonObject shown = account.deepCopy();
            shown.addProperty("displayLedgerBalance", money(account.get("ledgerBalance").getAsDouble()));
            shown.addProperty("displayAvailableBalance", money(account.get("availableBalance").getAsDouble()));
            accounts.add(shown);
        }
        return BankServer.json(200, accounts);
    }

    static String money(double amount) {
        return (amount < 0 ? "-" : "") + String.format(Locale.US, "$%,.2f", Math.abs(amount));
    }
}
