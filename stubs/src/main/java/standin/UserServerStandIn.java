/*
 * Stand-in for the app's user/login server, which can't be had here: answers, as plainly as the app's code needs, the
 * login requests that reach it through StandInServer (the privacy agreement asked before the login page, the
 * password and phone-code logins, the SMS code). Not the real server: it checks no password; a login is answered
 * with the name or phone it was given and a new token, an empty name, phone, password or code is refused. It keeps
 * only the tokens it gave out, so that the other stand-ins can tell whose request a token is.
 */
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UserServerStandIn implements StandInServer.Route {

    /** The user id (the name or phone of the login) of each token given out. */
    private static final Map<String, String> USERS = new ConcurrentHashMap<>();

    /** The user whose login was answered with that token, or null. */
    static String userOf(String token) {
        return token == null ? null : USERS.get(token);
    }

    @Override
    public String answer(StandInServer.Request request) {
        if (!request.host.startsWith("user.")) {
            return null;
        }
        switch (request.path) {
            case "/api/getAgreementV2.ashx":
                // The privacy agreement (request 954, read as BaseRequest<PrivacyBean>): no text of its own.
                return "{\"code\":1,\"data\":{\"agree\":{\"title\":\"\",\"content\":\"\",\"links\":[]},"
                        + "\"disagree\":{\"title\":\"\",\"content\":\"\",\"links\":[]}}}";
            case "/api/login.ashx": {
                // Password login (request 24): a JSON body (userName, password) or a form (user, pwd).
                String name = first(value(request, "userName"), value(request, "user"));
                String password = first(value(request, "password"), value(request, "pwd"));
                if (name.isEmpty() || password.isEmpty()) {
                    return refusal(name.isEmpty() ? "请输入用户名" : "请输入密码");
                }
                return login(name, name);
            }
            case "/api/mobileLogin.ashx": {
                // Phone and SMS-code login (request 449).
                String mobile = value(request, "mobile");
                String code = value(request, "code");
                if (mobile.isEmpty() || code.isEmpty()) {
                    return refusal(mobile.isEmpty() ? "请输入手机号" : "请输入验证码");
                }
                return login(mobile, mobile);
            }
            case "/api/getverifycode.ashx": {
                // Send an SMS code (request 448): none is sent here.
                if (value(request, "mobile").isEmpty()) {
                    return refusal("请输入手机号");
                }
                return "{\"result\":1,\"message\":\"\",\"boundUser\":0}";
            }
            default:
                return null;
        }
    }

    /** The login answer UserResolver.parseUserLogin reads: the name/phone it was given and a new token. */
    private static String login(String name, String mobile) {
        String token = UUID.randomUUID().toString();
        USERS.put(token, name);
        return "{\"result\":\"1\",\"message\":\"\",\"userInfo\":{\"userToken\":\"" + esc(token) + "\",\"userId\":\""
                + esc(name) + "\",\"userName\":\"" + esc(name) + "\",\"mobile\":\"" + esc(mobile) + "\"}}";
    }

    private static String refusal(String message) {
        return "{\"result\":\"0\",\"message\":\"" + esc(message) + "\"}";
    }

    /** A value from the query or form, or from a flat JSON body. */
    private static String value(StandInServer.Request request, String key) {
        String v = request.params.get(key);
        if (v != null) {
            return v;
        }
        if (request.body != null) {
            Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(request.body);
            if (m.find()) {
                return m.group(1).replace("\\\"", "\"").replace("\\\\", "\\");
            }
        }
        return "";
    }

    private static String first(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
