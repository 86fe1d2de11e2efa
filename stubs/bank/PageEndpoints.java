package bank;

import bank.BankServer.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stands in for the bank's web site, which is not part of this project: the plain pages that the login screen's
 * links open in the app's WebView (R.string.URL_*), the home page, the page of each navigation menu item, and the
 * Settings, deposit and ATM pages, whose links are commands to the app.
 */
final class PageEndpoints {

    /**
     * The Settings page: its links go to the app's command URL (the site's address and "appcommand"), which the app
     * runs rather than loads, answering by a call of the page's function that "callback" names. The script's "bank"
     * is the site's calls to its server for the user signed in: here BankServer.setFastBalance and registerFingerprint.
     */
    static final String SETTINGS = "<span id=\"status\"></span></p><p>"
            + "<a href=\"appcommand?command=fastBalance&amp;on=true&amp;callback=saved\" "
            + "onclick=\"bank.setFastBalance(true)\">Turn Fast Balance on</a> "
            + "<a href=\"appcommand?command=fastBalance&amp;on=false&amp;callback=saved\" "
            + "onclick=\"bank.setFastBalance(false)\">Turn Fast Balance off</a></p><p>"
            + "<a href=\"appcommand?command=fingerprintKey&amp;callback=registerKey\">Set up fingerprint sign-in</a> "
            + "<a href=\"appcommand?command=fingerprintOff&amp;callback=saved\">Turn fingerprint sign-in off</a></p><p>"
            + "<a href=\"appcommand?command=pushToken&amp;callback=saved\">Get notifications on this device</a>"
            + "<script>function saved() { document.getElementById('status').textContent = 'Saved.'; }\n"
            + "function registerKey(deviceId, publicKey) { location.href = 'appcommand?command=fingerprintToken&token='"
            + " + encodeURIComponent(bank.registerFingerprint(deviceId, publicKey)) + '&callback=saved'; }</script>";

    /** The deposit page: the app's camera takes each side of the cheque and hands the picture to the page's form. */
    static final String DEPOSIT = "Take a picture of each side of the cheque.</p><form method=\"post\"><p>"
            + "<input type=\"hidden\" id=\"front\" name=\"front\"><input type=\"hidden\" id=\"back\" name=\"back\">"
            + "<a href=\"appcommand?command=camera&amp;title=Front%20of%20cheque&amp;callback=front\">Capture the front</a> "
            + "<a href=\"appcommand?command=camera&amp;title=Back%20of%20cheque&amp;callback=back\">Capture the back</a>"
            + "</p></form><script>function front(picture) { document.getElementById('front').value = picture || ''; }\n"
            + "function back(picture) { document.getElementById('back').value = picture || ''; }</script><p>";

    /** The ATM and branch page: the app hands it the device's location. */
    static final String LOCATIONS = "Branches and ATMs near you.</p><p id=\"near\">"
            + "<a href=\"appcommand?command=location&amp;callback=near\">Find ATMs and branches near me</a>"
            + "<script>function near(latitude, longitude) { document.getElementById('near').textContent ="
            + " 'Nearest to ' + latitude + ', ' + longitude; }</script>";

    PageEndpoints(BankServer server) {
        page(server, "/ForgotPassword", "Forgot password", "Enter your user name to reset your password.");
        page(server, "/Locations", "ATM and branch locations", LOCATIONS);
        page(server, "/PrivacyPolicy", "Privacy policy", "How the bank keeps and uses your data.");
        page(server, "/Disclaimer", "Disclaimer", "Terms of use of online banking.");
        page(server, "/Enroll", "Enrol", "Sign up for online banking.");
        page(server, "/Home", "Home", "Your accounts at a glance.");
        menuPages(server, server.data.menu);
        page(server, "/Settings", "Settings", SETTINGS);
        page(server, "/Deposit", "Deposit a cheque", DEPOSIT);
    }

    static void menuPages(BankServer server, JsonArray items) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String title = item.get("title").getAsString();
            page(server, item.get("url").getAsString(), title, title + " in online banking.");
            menuPages(server, item.getAsJsonArray("children"));
        }
    }

    static void page(BankServer server, String path, String title, String text) {
        String html = "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
        server.route(path, call -> new Reply(200, html).header("Content-Type", "text/html; charset=utf-8"));
    }
}
