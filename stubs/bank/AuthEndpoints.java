package bank;

import bank.BankServer.Call;
import bank.BankServer.Reply;
import bank.BankServer.Session;

import com.google.gson.JsonObject;

/**
 * Stands in for the bank's server, which is not part of this project: the calls of AuthApi (keep-alive, login,
 * pre-authentication, logout, navigation menu).
 */
final class AuthEndpoints {

    /** Body of a login: the JSON of LoginCredentials. */
    static final class Credentials {
        String loginName;
        String password;
        boolean rememberMe;
        String loginNameToken;
    }

    /** Body of a pre-authentication: the JSON of DeviceLoginRequest. */
    static final class DeviceLogin {
        String deviceId;
        String loginNameToken;
    }

    final BankServer server;

    AuthEndpoints(BankServer server) {
        this.server = server;
        server.route("/keepalive.aspx", this::keepAlive);
        server.route("/api/Authentication/login", this::login);
        server.route("/api/Authentication/PreAuth", this::preAuth);
        server.route("/api/Authentication/logout", this::logout);
        server.route("/api/NavigationMenu", this::navigationMenu);
    }

    Reply keepAlive(Call call) {
        return server.signedIn(call) == null ? noSession() : BankServer.empty(200);
    }

    /** A remembered user may send the login-name token in place of the login name. */
    Reply login(Call call) {
        Credentials credentials = call.body(Credentials.class);
        if (credentials == null || credentials.password == null) {
            return BankServer.error(400, BankServer.BAD_REQUEST, "Enter your login name and password.");
        }
        BankData.User user = credentials.loginName == null || credentials.loginName.isEmpty()
                ? server.data.userByToken(credentials.loginNameToken) : server.data.user(credentials.loginName);
        if (user == null || !user.password.equals(credentials.password)) {
            return BankServer.error(401, BankServer.BAD_LOGIN, "The login name or password is not right.");
        }
        // the login sends the device's token (its id) until a remembered user's token takes its place
        BankData.Device device = server.data.deviceByToken(credentials.loginNameToken);
        if (device != null && device.user == null) {
            device.user = user.loginName;
        }
        return server.login(user, credentials.rememberMe);
    }

    /**
     * Answers the app status; names the remembered user, masked, when the token is a login-name token; and opens a
     * Fast Balance session for a device that has it on. GarteTorPresenterImpl sends the device token in the
     * loginNameToken field, the login screen the login-name token: either proves the device. A device the bank has
     * not seen is known from then on by the token it sends, and belongs to the first user who signs in on it.
     */
    Reply preAuth(Call call) {
        DeviceLogin login = call.body(DeviceLogin.class);
        if (login == null) {
            return BankServer.error(400, BankServer.BAD_REQUEST, "The device is not named.");
        }
        JsonObject status = server.data.appStatus.deepCopy();
        BankData.User remembered = login.loginNameToken == null ? null : server.data.userByToken(login.loginNameToken);
        if (remembered != null) {
            status.addProperty("maskedLoginName", remembered.loginName.substring(0, Math.min(2, remembered.loginName.length())) + "***");
        }
        Reply reply = BankServer.json(200, status);
        BankData.Device device = server.data.device(login.deviceId);
        if (device == null && login.deviceId != null) {
            device = server.data.add(login.deviceId);
            device.deviceToken = login.loginNameToken;
        }
        if (device != null && device.fastBalance && (device.deviceToken.equals(login.loginNameToken)
                || remembered != null && remembered.loginName.equalsIgnoreCase(device.user))) {
            Session session = server.open(server.data.user(device.user), device);
            BankServer.withSession(reply, session);
        }
        return reply;
    }

    /** Ends the login session, signed in or waiting for its challenge. */
    Reply logout(Call call) {
        Session session = server.find(call, s -> s.device == null);
        if (session == null) {
            return noSession();
        }
        server.lastLogoutReason = call.query("logoutReason");
        server.end(session);
        return BankServer.empty(200);
    }

    Reply navigationMenu(Call call) {
        return server.signedIn(call) == null ? noSession() : BankServer.json(200, server.data.menu);
    }

    static Reply noSession() {
        return BankServer.error(401, BankServer.NO_SESSION, "Your session has ended. Please sign in again.");
    }
}
