/*
 * Stand-in for the SDK's account server, which is not rebuilt here: a plain HTTP server on
 * 127.0.0.1 that holds accounts, tokens, mail codes and pending binds in memory, with one endpoint
 * for each PelriVexLogin call. The tests and the start command run it in their own JVM.
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer {

    /**
     * The port of SERVER_URL in GHConfig.ini.
     */
    public static final int PORT = 18631;

    public static final int OK = 0;
    public static final int FAILED = 100001;
    public static final int ACCOUNT_HAS_BIND = 100011;
    public static final int MAIL_HAS_BIND = 110202;
    public static final int WRONG_CODE = 110303;
    public static final int LOGOFF_PERIOD = 130102;
    public static final int LOGGED_OFF = 130103;
    public static final int BIND_LOGGED_OFF = 130104;

    /**
     * status is OK, LOGOFF_PERIOD or LOGGED_OFF: the code a login of the account gets.
     */
    private static class Account {
        String uid;
        String deviceId = "";
        String mail = "";
        String pendingMail = "";
        int status = OK;
    }

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    /**
     * The last code sent to each mail, as a person would read it in the mail.
     */
    public final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    /**
     * Each account given is "mail=status" or, for a guest, "deviceId=status"; status is OK,
     * LOGOFF_PERIOD or LOGGED_OFF.
     */
    public AccountServer(String... mailAccounts) throws IOException {
        for (String mailAccount : mailAccounts) {
            String[] parts = mailAccount.split("=");
            Account account = newAccount();
            if (parts[0].contains("@")) {
                account.mail = parts[0];
            } else {
                account.deviceId = parts[0];
            }
            account.status = parts[1].equals("LOGOFF_PERIOD") ? LOGOFF_PERIOD : parts[1].equals("LOGGED_OFF") ? LOGGED_OFF : OK;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer = null;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = new JSONObject(text.isEmpty() ? "{}" : text);
            String path = exchange.getRequestURI().getPath();
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
            Account signedIn = tokens.get(token);
            if (path.equals("/login") || path.equals("/logoff/cancel")) {
                answer = login(exchange.getRequestHeaders().getFirst("device-id"), body, path.equals("/logoff/cancel"));
            } else if (path.equals("/code/send")) {
                answer = sendCode(body.optString("account"));
            } else if (!path.equals("/login/auto") && !path.equals("/bind") && !path.equals("/bind/confirm") && !path.equals("/logout")) {
                status = 404;
            } else if (signedIn == null) {
                status = 401;
            } else if (path.equals("/login/auto")) {
                answer = signedIn(signedIn, token);
            } else if (path.equals("/bind")) {
                answer = bind(signedIn, body.optString("account"), body.optString("code"));
            } else if (path.equals("/bind/confirm")) {
                answer = confirmBind(signedIn, token);
            } else {
                tokens.remove(token);
                answer = answer(OK, "logged out");
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A guest signs in by its device id, a mail with the code sent to it; either is created when
     * new. cancelLogoff first returns an account in its logoff period to normal.
     */
    private JSONObject login(String deviceId, JSONObject body, boolean cancelLogoff) throws JSONException {
        Account account;
        if ("Mail".equals(body.optString("type"))) {
            String mail = body.optString("account");
            if (!codeMatches(mail, body.optString("code"))) {
                return answer(WRONG_CODE, "wrong code");
            }
            account = findByMail(mail);
            if (account == null) {
                account = newAccount();
                account.mail = mail;
            }
        } else {
            account = null;
            for (Account each : accounts) {
                if (each.deviceId.equals(deviceId)) {
                    account = each;
                }
            }
            if (account == null) {
                account = newAccount();
                account.deviceId = deviceId;
            }
        }
        if (cancelLogoff && account.status == LOGOFF_PERIOD) {
            account.status = OK;
        }
        if (account.status != OK) {
            return answer(account.status, account.status == LOGOFF_PERIOD ? "account in logoff period" : "account logged off");
        }
        codes.remove(account.mail);
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, account);
        return signedIn(account, token);
    }

    private JSONObject sendCode(String mail) throws JSONException {
        if (mail.isEmpty()) {
            return answer(FAILED, "no mail");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mail, code);
        System.out.println("[account server] code for " + mail + ": " + code);
        return answer(OK, "code sent");
    }

    private JSONObject bind(Account account, String mail, String code) throws JSONException {
        if (!codeMatches(mail, code)) {
            return answer(WRONG_CODE, "wrong code");
        }
        if (!account.mail.isEmpty()) {
            return answer(ACCOUNT_HAS_BIND, "account already bound");
        }
        Account owner = findByMail(mail);
        if (owner != null) {
            return owner.status == LOGGED_OFF ? answer(BIND_LOGGED_OFF, "mail of a logged-off account")
                    : answer(MAIL_HAS_BIND, "mail in use");
        }
        account.pendingMail = mail;
        return answer(OK, "bind pending");
    }

    private JSONObject confirmBind(Account account, String token) throws JSONException {
        if (account.pendingMail.isEmpty()) {
            return answer(FAILED, "no bind to confirm");
        }
        account.mail = account.pendingMail;
        account.pendingMail = "";
        codes.remove(account.mail);
        return signedIn(account, token);
    }

    private boolean codeMatches(String mail, String code) {
        return !code.isEmpty() && code.equals(codes.get(mail));
    }

    private Account findByMail(String mail) {
        for (Account account : accounts) {
            if (!mail.isEmpty() && account.mail.equals(mail)) {
                return account;
            }
        }
        return null;
    }

    private Account newAccount() {
        Account account = new Account();
        account.uid = String.valueOf(100001 + accounts.size());
        accounts.add(account);
        return account;
    }

    private JSONObject signedIn(Account account, String token) throws JSONException {
        JSONObject data = new JSONObject().put("uid", account.uid).put("token", token)
                .put("tokenType", "Bearer ").put("account", account.mail);
        return answer(OK, "ok").put("data", data);
    }

    private JSONObject answer(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
