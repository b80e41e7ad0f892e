/*
 * Stand-in for the app's user server (host user.*), which can't be had here: answers, as plainly as the app's code
 * needs, the account requests that reach it through StandInServer, from UserStore (the users of standin/users.tsv
 * and those registered or signed in since): the privacy agreement asked before the login page, the password,
 * phone-code and third-party logins (an account is accepted when it is not empty; no password is checked), the SMS
 * code and its check, registration, the password reset and change, the phone change, the user's profile and the
 * Mine tab's counts, sign-out, and the site's fixed texts (about, contact, the personalised-ad setting page) of
 * standin/site.tsv. Not the real server.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.JsonAnswer.first;
import static standin.JsonAnswer.obj;
import static standin.JsonAnswer.raw;

final class UserServerStandIn implements StandInServer.Route {

    /** Whose request a token is: the id of the user signed in with it, or null. */
    static String userOf(String token) {
        UserStore.User user = UserStore.byToken(token);
        return user == null ? null : user.id;
    }

    /** The name a user shows under, or the id itself when no such user is known. */
    static String nameOf(String userId) {
        UserStore.User user = userId == null ? null : UserStore.byId(userId);
        return user == null || user.name == null || user.name.isEmpty() ? userId : user.name;
    }

    @Override
    public String answer(StandInServer.Request request) {
        if (request.host.startsWith("tr.") && "/page/v02/personaladsetting".equals(request.path)) {
            // The personalised-ad setting page (request 995, GexingInfo), from standin/site.tsv.
            List<String> items = new ArrayList<>();
            for (String[] g : UserStore.gexing()) {
                items.add(obj("title", g[0], "description", g[1], "keywords", g[2].isEmpty() ? raw("[]")
                        : JsonAnswer.objects(java.util.Collections.singletonList(obj("keyword", g[2], "url", g[3])))));
            }
            return obj("code", 1, "data", JsonAnswer.objects(items));
        }
        if (!request.host.startsWith("user.")) {
            return null;
        }
        Map<String, String> v = JsonAnswer.values(request);
        String token = first(v, "usertoken", "userToken");
        UserStore.User me = UserStore.byToken(token);
        switch (request.path) {
            case "/api/getAgreementV2.ashx":
                // The privacy agreement (request 954, read as BaseRequest<PrivacyBean>): no text of its own.
                return "{\"code\":1,\"data\":{\"agree\":{\"title\":\"\",\"content\":\"\",\"links\":[]},"
                        + "\"disagree\":{\"title\":\"\",\"content\":\"\",\"links\":[]}}}";
            case "/api/login.ashx": {
                // Password login (request 24): a JSON body (userName, password) or a form (user, pwd).
                String name = first(v, "userName", "user");
                String password = first(v, "password", "pwd");
                if (name.isEmpty() || password.isEmpty()) {
                    return refusal(name.isEmpty() ? "请输入用户名" : "请输入密码");
                }
                UserStore.User u = UserStore.byName(name);
                if (u == null) {
                    u = UserStore.byMobile(name);
                }
                if (u == null) {
                    u = UserStore.create(name, UserStore.isMobile(name) ? name : "", password);
                }
                return login(u, "0");
            }
            case "/api/mobileLogin.ashx": {
                // Phone and SMS-code login (request 449); a phone new to the store registers.
                String mobile = first(v, "mobile");
                String code = first(v, "code");
                if (mobile.isEmpty() || code.isEmpty()) {
                    return refusal(mobile.isEmpty() ? "请输入手机号" : "请输入验证码");
                }
                if (!UserStore.codeWasSent(mobile)) {
                    return refusal("请先获取验证码");
                }
                UserStore.User u = UserStore.byMobile(mobile);
                boolean first = u == null;
                if (first) {
                    u = UserStore.create("用户" + mobile.substring(Math.max(0, mobile.length() - 4)), mobile, "");
                }
                return login(u, first ? "1" : "0");
            }
            case "/api/oauthLogin.ashx": {
                // A third-party (WeChat) login (request 371): the platform's user id and nickname.
                String openId = first(v, "openid", "uid", "unionid");
                if (openId.isEmpty()) {
                    return refusal("授权失败");
                }
                String name = first(v, "username", "name", "nickname");
                UserStore.User u = UserStore.byName(name.isEmpty() ? openId : name);
                if (u == null) {
                    u = UserStore.create(name.isEmpty() ? openId : name, "", "");
                }
                return login(u, "0");
            }
            case "/api/getverifycode.ashx": {
                // Send an SMS code (request 448): none is sent here; the store notes that one was asked for.
                String mobile = first(v, "mobile", "m");
                if (mobile.isEmpty()) {
                    return refusal("请输入手机号");
                }
                if (!UserStore.isMobile(mobile)) {
                    return refusal("手机号码格式错误");
                }
                UserStore.codeSent(mobile, first(v, "smsType"));
                return obj("result", 1, "message", "验证码已发送", "boundUser", UserStore.byMobile(mobile) == null ? 0 : 1);
            }
            case "/api/checkVerifyCode.ashx":
                // Check an SMS code (requests 378, 469): one must have been asked for this phone.
                return checkCode(v);
            case "/api/register.ashx": {
                // Register (request 23): name, password, phone and its code.
                String name = first(v, "userName", "username");
                String mobile = first(v, "mobile", "m");
                String password = first(v, "password", "pw");
                if (name.isEmpty() || password.isEmpty() || mobile.isEmpty()) {
                    return refusal(name.isEmpty() ? "请输入昵称" : password.isEmpty() ? "请输入密码" : "请输入手机号");
                }
                if (!UserStore.codeWasSent(mobile)) {
                    return refusal("请先获取验证码");
                }
                if (UserStore.byName(name) != null) {
                    return refusal("该昵称已被使用");
                }
                if (UserStore.byMobile(mobile) != null) {
                    return refusal("该手机号已注册");
                }
                UserStore.User u = UserStore.create(name, mobile, password);
                String t = UserStore.signIn(u);
                return obj("result", "1", "message", "注册成功", "usertoken", t, "username", u.name,
                        "user", raw(obj("ID", u.id, "UserName", u.name, "Type", "0", "State", "0")));
            }
            case "/api/resetPassword.ashx": {
                // Find the password (request 451): the phone, its code and the new password.
                String mobile = first(v, "mobile");
                String password = first(v, "newpwd", "password");
                if (mobile.isEmpty() || password.isEmpty()) {
                    return refusal(mobile.isEmpty() ? "请输入手机号" : "请输入密码");
                }
                if (!UserStore.codeWasSent(mobile)) {
                    return refusal("请先获取验证码");
                }
                UserStore.User u = me != null ? me : UserStore.byMobile(mobile);
                if (u == null) {
                    return refusal("该手机号未注册");
                }
                u.password = password;
                return success("设置新密码成功");
            }
            case "/api/modifyPassword.ashx": {
                // Change the password (request 28): the old one must match the one kept.
                if (me == null) {
                    return refusal("请先登录");
                }
                String old = first(v, "oldpwd");
                String password = first(v, "newpwd");
                if (password.isEmpty()) {
                    return refusal("请输入新密码");
                }
                if (!me.password.isEmpty() && !me.password.equals(old)) {
                    return refusal("原密码错误");
                }
                me.password = password;
                return success("修改成功");
            }
            case "/api/updateMobile.ashx": {
                // Change the bound phone (request 470): the old and new phones, each with a code asked for.
                if (me == null) {
                    return refusal("请先登录");
                }
                String newMobile = first(v, "newmobile");
                if (newMobile.isEmpty() || !UserStore.codeWasSent(newMobile)) {
                    return refusal(newMobile.isEmpty() ? "请输入手机号" : "请先获取验证码");
                }
                UserStore.User other = UserStore.byMobile(newMobile);
                if (other != null && other != me) {
                    return refusal("该手机号已绑定其他帐号");
                }
                me.mobile = newMobile;
                String password = first(v, "password");
                if (!password.isEmpty()) {
                    me.password = password;
                }
                return success("绑定成功");
            }
            case "/api/getUserInfo.ashx":
                // The user's own profile (request 67, PersonDataParser.parseVerifyIntent).
                if (me == null) {
                    return obj("result", "0", "message", "请先登录");
                }
                return obj("result", "1", "userInfo", raw(userInfo(me)),
                        "verifyIntent", raw(obj("verifyStatus", "0", "verifyView", "申请认证")));
            case "/api/getuserindex.ashx":
                // The Mine tab (request 291, PersonDataParseUtil.parseMY): code 0 and the profile when signed in.
                if (me == null) {
                    return obj("code", -1, "message", "未登录");
                }
                return obj("code", 0, "userInfo", raw(userInfo(me)));
            case "/api/logout.ashx":
                // Sign out (request 62).
                if (me == null) {
                    return refusal("未登录");
                }
                UserStore.signOut(token);
                return success("退出成功");
            case "/v01/api/getStaticInfo.ashx":
                // The site's fixed texts (request 450: LoginNewResponse.messageInfo), from standin/site.tsv.
                return obj("result", 1, "message", "", "messageInfo", raw(obj(
                        "ngwWebsite", UserStore.site("ngwWebsite"), "ngwWechat", UserStore.site("ngwWechat"),
                        "ngwHotline", UserStore.site("ngwHotline"), "ngwCompany", UserStore.site("ngwCompany"),
                        "ngwCopyRight", UserStore.site("ngwCopyRight"), "customMobile", UserStore.site("customMobile"),
                        "regRelief", UserStore.site("regRelief"), "ngwPrivateUrl", UserStore.site("ngwPrivateUrl"),
                        "uxUrl", UserStore.site("uxUrl"))));
            case "/v01/api/contactus.ashx": {
                // Contact us (request 365, ContactUsResponse).
                List<String> rows = new ArrayList<>();
                for (String[] c : UserStore.contacts()) {
                    rows.add(obj("contactName", c[0], "phone", c[1], "workTime", c[2]));
                }
                return obj("result", 1, "contactInfo", JsonAnswer.objects(rows));
            }
            default:
                return null;
        }
    }

    static String checkCode(Map<String, String> v) {
        String mobile = first(v, "mobile", "m");
        String code = first(v, "code", "vcode");
        if (mobile.isEmpty() || code.isEmpty()) {
            return refusal(mobile.isEmpty() ? "请输入手机号" : "请输入验证码");
        }
        if (!UserStore.codeWasSent(mobile)) {
            return refusal("请先获取验证码");
        }
        return success("验证成功");
    }

    /** The profile fields the app's parsers read (PersonDataParser.fillUserInfo, PersonDataParseUtil.parseUserInfo). */
    static String userInfo(UserStore.User u) {
        return obj("userID", u.id, "userName", u.name, "state", u.mayRename() ? "-1" : "0",
                "usernameupdatetip", "用户名每月只允许修改一次", "gender", u.gender,
                "genderView", u.gender == 1 ? "女" : u.gender == 0 ? "男" : "", "userLogoUrl", u.logo,
                "slogan", u.slogan, "mobileStatus", u.mobile.isEmpty() ? "0" : "1", "mobileView", u.maskedMobile(),
                "mobile", u.mobile, "followerNumber", String.valueOf(u.followers),
                "interestedNumber", String.valueOf(u.interested), "favoriteNumber", String.valueOf(u.favorites),
                "isSetPassword", u.password.isEmpty() ? 0 : 1, "isAvatarAuditing", u.pendingLogo.isEmpty() ? 0 : 1,
                "avatarAuditing", u.pendingLogo, "isSloganAuditing", 0);
    }

    /** The login answer UserResolver.parseUserLogin reads: the user and a new token. */
    private static String login(UserStore.User u, String first) {
        String token = UserStore.signIn(u);
        // The older login page (LoginActivity, UserDataParseUtil.getUserResultData) reads usertoken and user.
        return obj("result", "1", "message", "登录成功", "first", first, "userInfo", raw(obj("userToken", token,
                "userId", u.id, "userName", u.name, "mobile", u.mobile, "userType", "0", "userLogoUrl", u.logo)),
                "usertoken", token, "user", raw(obj("ID", u.id, "UserName", u.name, "Type", "0")));
    }

    static String refusal(String message) {
        return obj("result", "0", "message", message);
    }

    static String success(String message) {
        return obj("result", "1", "message", message);
    }
}
