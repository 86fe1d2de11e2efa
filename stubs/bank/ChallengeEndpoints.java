package bank;

import bank.BankServer.Call;
import bank.BankServer.Reply;
import bank.BankServer.Session;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the bank's server, which is not part of this project: the calls of WelleZoApi, that is the
 * device-info calls and a login's challenge (initiate, validate, cancel a method; cancel the whole challenge).
 * <p>
 * The app picks its request by the method's "type", compared with hidden strings; bank.json holds what the
 * stand-in (app.cache) returns for those calls: "s61" questions with choices (ChallengeFlowPresenter.startChallenge
 * -> initiateRsa), "s148" questions with typed answers (-> initiateReset), "s80" a code (-> initiate), "s85" a code
 * sent to a chosen phone (ChallengePresenterImpl.sendCodeTo -> initiateWithPhone), "s98" a call to a chosen phone
 * (-> initiateCallWithPhone). The server itself goes by the method's "kind": kba, scq, otp, oob, rpc.
 */
final class ChallengeEndpoints {

    // ApiRequest.getPath() keeps what follows the last decode(-48), 4 characters on, when the url holds
    // decode(-99): the stand-in returns "s-48" and "s-99".
    static final String URL_MARK = "s-99";
    static final String PATH_MARK = "s-48";
    static final String PATH = "/api/Challenge/";
    static final String REQUEST_TOKEN = "X-Request-Token";

    /** One login's challenge: the methods still offered, what was sent, the wrong answers. */
    static final class Challenge {
        final String id = BankServer.newToken();
        final String requestToken = BankServer.newToken();
        final Session session;
        final List<BankData.Method> methods;
        /** Method id to the code sent, or to the query status id of the call placed. */
        final Map<String, String> sent = new HashMap<>();
        boolean callConfirmed;
        int wrong;

        Challenge(Session session) {
            this.session = session;
            this.methods = new ArrayList<>(session.user.challenges);
        }
    }

    final BankServer server;
    final Map<String, Challenge> challenges = new HashMap<>();

    ChallengeEndpoints(BankServer server) {
        this.server = server;
        server.route("/api/WelleZo/DeviceInfo", this::deviceInfo);
        server.route("/api/Rsa/DeviceInfo", this::deviceInfo);
        server.route(PATH, this::challenge);
    }

    /** Body: the JSON of DeviceInfoRequest. */
    Reply deviceInfo(Call call) {
        JsonObject body = call.body(JsonObject.class);
        JsonElement info = body == null ? null : body.get("deviceInfo");
        if (info == null || !info.isJsonPrimitive() || info.getAsString().isEmpty()) {
            return BankServer.error(400, BankServer.BAD_REQUEST, "The device information is missing.");
        }
        server.lastDeviceInfo = info.getAsString();
        return BankServer.empty(200);
    }

    /** 202 with the methods a login session must pass before it is signed in. */
    Reply begin(Session session) {
        Challenge challenge = new Challenge(session);
        challenges.put(challenge.id, challenge);
        return BankServer.json(202, list(challenge));
    }

    /** Paths: Challenge/{id}/Cancel and Challenge/{id}/{method}/Initiate|Validate|Cancel. */
    Reply challenge(Call call) {
        String[] parts = call.path.substring(PATH.length()).split("/");
        Challenge challenge = challenges.get(parts[0]);
        if (challenge == null || server.live(challenge.session) == null) {
            return BankServer.error(404, BankServer.NOT_FOUND, "This sign-in has ended. Please sign in again.");
        }
        if (!challenge.requestToken.equals(call.header(REQUEST_TOKEN))) {
            return BankServer.error(403, BankServer.REFUSED, "This request is not allowed.");
        }
        if (parts.length == 2 && parts[1].equals("Cancel")) {
            end(challenge);
            return BankServer.empty(200);
        }
        BankData.Method method = null;
        for (BankData.Method m : challenge.methods) {
            if (parts.length == 3 && m.id.equals(parts[1])) {
                method = m;
            }
        }
        if (method == null) {
            return BankServer.error(404, BankServer.NOT_FOUND, "This way to confirm it is you is not offered.");
        }
        switch (parts[2]) {
            case "Initiate":
                return initiate(call, challenge, method);
            case "Validate":
                return validate(call, challenge, method);
            case "Cancel":
                return cancel(challenge, method);
            default:
                return BankServer.error(404, BankServer.NOT_FOUND, "No such page: " + call.path);
        }
    }

    Reply initiate(Call call, Challenge challenge, BankData.Method method) {
        switch (method.kind) {
            case "kba": {
                // ArrayList<AnswersResponse>: each question with its choices, not the answer
                JsonArray questions = new JsonArray();
                for (BankData.Question q : method.questions) {
                    JsonObject question = identified(q.id, q.text);
                    JsonArray answers = new JsonArray();
                    for (BankData.Choice choice : q.choices) {
                        answers.add(identified(choice.id, choice.text));
                    }
                    question.add("answers", answers);
                    questions.add(question);
                }
                return BankServer.json(200, questions);
            }
            case "scq": {
                // ArrayList<IdentifiedText>
                JsonArray questions = new JsonArray();
                for (BankData.Question q : method.questions) {
                    questions.add(identified(q.id, q.text));
                }
                return BankServer.json(200, questions);
            }
            case "otp":
                challenge.sent.put(method.id, method.code);
                return BankServer.empty(200);
            case "oob":
                if (!hasPhone(method, call.query("phoneName"))) {
                    return noPhone();
                }
                challenge.sent.put(method.id, method.code);
                return BankServer.empty(200);
            case "rpc": {
                if (!hasPhone(method, call.query("phoneName"))) {
                    return noPhone();
                }
                // AuthenticationStatus: the user hears the code on the call and confirms it there
                String queryStatusId = BankServer.newToken();
                challenge.sent.put(method.id, queryStatusId);
                challenge.callConfirmed = false;
                JsonObject status = new JsonObject();
                status.addProperty("queryStatusId", queryStatusId);
                status.addProperty("authenticationCode", method.code);
                return BankServer.json(200, status);
            }
            default:
                return BankServer.error(500, 0, "Unknown challenge kind " + method.kind);
        }
    }

    /** Right: 200 SessionConfig, signed in. Wrong: 401 with the methods again, or 403 after too many. */
    Reply validate(Call call, Challenge challenge, BankData.Method method) {
        boolean right;
        switch (method.kind) {
            case "kba":
                right = answered(call.body(JsonArray.class), method, "answerId");
                break;
            case "scq":
                right = answered(call.body(JsonArray.class), method, "answerText");
                break;
            default: {
                String sent = challenge.sent.get(method.id);
                if (sent == null) {
                    return BankServer.error(403, BankServer.REFUSED, "Ask for a code first.");
                }
                right = sent.equals(text(call.body));
                if (right && method.kind.equals("rpc") && !challenge.callConfirmed) {
                    return BankServer.json(202, BankServer.errorBody(0, "The call is not confirmed yet."));
                }
            }
        }
        if (!right) {
            return wrong(challenge);
        }
        challenges.remove(challenge.id);
        return server.signIn(challenge.session);
    }

    /** The user can't use this method: 200 with the methods left (ChallengeResponse). */
    Reply cancel(Challenge challenge, BankData.Method method) {
        challenge.methods.remove(method);
        if (challenge.methods.isEmpty()) {
            end(challenge);
            return BankServer.error(403, BankServer.REFUSED, "There is no other way to confirm it is you. Please call us.");
        }
        return BankServer.json(200, list(challenge));
    }

    Reply wrong(Challenge challenge) {
        challenge.wrong++;
        if (challenge.wrong >= server.data.maxChallengeAttempts) {
            end(challenge);
            return BankServer.error(403, BankServer.REFUSED, "Too many wrong answers. Please sign in again.");
        }
        JsonObject body = list(challenge);
        body.addProperty("code", BankServer.BAD_ANSWER);
        body.addProperty("message", "That answer is not right. Please try again.");
        return BankServer.json(401, body).header(BankServer.VISIBLE, BankServer.VISIBLE_ON);
    }

    void end(Challenge challenge) {
        challenges.remove(challenge.id);
        server.end(challenge.session);
    }

    void confirmCall(String loginName) {
        for (Challenge challenge : challenges.values()) {
            if (challenge.session.user.loginName.equalsIgnoreCase(loginName)) {
                challenge.callConfirmed = true;
            }
        }
    }

    /** ChallengeResponse: the methods and where to cancel the whole challenge. */
    JsonObject list(Challenge challenge) {
        JsonArray methods = new JsonArray();
        for (BankData.Method m : challenge.methods) {
            JsonObject method = new JsonObject();
            method.addProperty("type", m.type);
            method.addProperty("providerId", m.providerId);
            method.addProperty("title", m.title);
            method.addProperty("description", m.description);
            method.addProperty("instructions", m.instructions);
            method.add("initiateChallengeAt", request(challenge, m.id + "/Initiate"));
            method.add("validateChallengeAt", request(challenge, m.id + "/Validate"));
            method.add("cancelMethodAt", request(challenge, m.id + "/Cancel"));
            method.addProperty("codeLength", m.codeLength);
            method.addProperty("codeLabel", m.codeLabel);
            method.addProperty("validCodeChars", m.validCodeChars);
            method.addProperty("autoInitiate", m.autoInitiate);
            if (m.phones != null) {
                method.add("phoneNumbers", BankServer.GSON.toJsonTree(m.phones));
            }
            methods.add(method);
        }
        JsonObject body = new JsonObject();
        body.add("methods", methods);
        body.add("cancelAt", request(challenge, "Cancel"));
        return body;
    }

    /** ApiRequest: the app sends the token as X-Request-Token to "/api/" + getPath(). */
    static JsonObject request(Challenge challenge, String path) {
        JsonObject request = new JsonObject();
        request.addProperty("url", URL_MARK + PATH_MARK + "Challenge/" + challenge.id + "/" + path);
        request.addProperty("token", challenge.requestToken);
        return request;
    }

    static JsonObject identified(String id, String text) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("text", text);
        return item;
    }

    /** Every question answered rightly: entries {questionId, field}. */
    static boolean answered(JsonArray given, BankData.Method method, String field) {
        for (BankData.Question q : method.questions) {
            String answer = null;
            for (JsonElement element : given == null ? new JsonArray() : given) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.has("questionId") && q.id.equals(entry.get("questionId").getAsString()) && entry.has(field)) {
                    answer = entry.get(field).getAsString().trim();
                }
            }
            if (answer == null || !q.answer.equalsIgnoreCase(answer)) {
                return false;
            }
        }
        return true;
    }

    /** A String body as the app sends it: its JSON, a quoted string. */
    static String text(String body) {
        JsonElement element = body.isEmpty() ? null : JsonParser.parseString(body);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : body.trim();
    }

    static boolean hasPhone(BankData.Method method, String phoneName) {
        for (BankData.Phone phone : method.phones) {
            if (phone.name.equals(phoneName)) {
                return true;
            }
        }
        return false;
    }

    static Reply noPhone() {
        return BankServer.error(404, BankServer.NOT_FOUND, "That phone is not on file.");
    }
}
