/*
 * Stand-in for the user requests that the app sends to hosts other than user.* (the account pages under
 * trade.* /user/, swww.* and api.*, the community black list under dynamic.*, the broker phone check under
 * openaccount.*, the avatar upload under upload.*), which can't be had here. It answers from UserStore as the app's
 * code reads the answers: the register and bind-phone SMS codes and their check, the password set by phone, the user
 * name, gender and slogan, the avatar sent for review, the push switches (UserStore.PushItem, standin/push.tsv) and
 * push hours, the account page's settings, the black list, the trade-password state (the foreign broker account's,
 * ForeignBrokerAccountStandIn) and the opening of a user's simulated account with its risk type (request 82, shown as
 * the settings' openState and warningType), and the trade tab's account rows (292/293, from the paper and foreign
 * broker accounts). Not the real servers.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.JsonAnswer.first;
import static standin.JsonAnswer.obj;
import static standin.JsonAnswer.objects;
import static standin.UserServerStandIn.refusal;
import static standin.UserServerStandIn.success;

final class UserSettingsStandIn implements StandInServer.Route {

    /**
     * The trade tab's rows (request 292/293): the real A-share and HK/US accounts (targets 20, 30), then the paper
     * A-share and HK/US accounts (50, 60) with their assets and yield; a guest's rows carry no account.
     */
    private static String tradeAccounts(UserStore.User me) {
        List<String> real = new ArrayList<>();
        List<String> paper = new ArrayList<>();
        String setPassword = "0";
        real.add(obj("title", "A股实盘", "note", "券商账户交易", "target", "20"));
        if (me == null) {
            real.add(obj("title", "港美股实盘", "note", "登录后开户", "target", "30", "accountID", "0"));
            paper.add(obj("title", "A股模拟", "note", "登录后开通", "target", "50", "accountID", "0"));
            paper.add(obj("title", "港美股模拟", "note", "登录后开通", "target", "60", "accountID", "0", "status", "0"));
        } else {
            ForeignBrokerStore.Account broker = ForeignBrokerStore.of(me.id);
            setPassword = broker.tradePassword == null ? "0" : "1";
            real.add(obj("title", "港美股实盘", "note", broker.id, "target", "30", "accountID", broker.id));
            PaperAccounts.Account a = PaperAccounts.of(me.id, "A");
            paper.add(paperRow("A股模拟", "50", a));
            PaperAccounts.Account hk = PaperAccounts.find(me.id, "HKUS");
            paper.add(hk == null ? obj("title", "港美股模拟", "note", "未开通", "target", "60", "accountID", "0", "status", "0")
                    : paperRow("港美股模拟", "60", hk));
        }
        return obj("accountID", me == null ? "" : me.id, "isSetTradePW", setPassword,
                "data001", objects(real), "data002", objects(paper), "data003", objects(new ArrayList<>()));
    }

    private static String paperRow(String title, String target, PaperAccounts.Account a) {
        synchronized (PaperAccounts.class) {
            return obj("title", title, "note", String.valueOf(a.accountId), "target", target, "accountID", String.valueOf(a.accountId),
                    "status", "1", "d001", "总资产 " + PaperAccounts.money(a.totalAssets()), "d002", PaperTradeStandIn.signed(a.yieldRate()) + "%",
                    "d003", "持仓盈亏", "d004", PaperTradeStandIn.signed(a.positionProfit()));
        }
    }

    /** The broker phone checks (request 265): check id -> mobile. */
    private static final Map<String, String> PHONE_CHECKS = new java.util.HashMap<>();

    /** The users whose simulated account is open (request 82), by user id, with the risk type each chose (wtype). */
    private static final Map<String, String> OPENED = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public String answer(StandInServer.Request request) {
        String host = request.host;
        Map<String, String> v = JsonAnswer.values(request);
        UserStore.User me = UserStore.byToken(first(v, "usertoken", "userToken"));
        if (host.startsWith("trade.") && request.path.startsWith("/user/")) {
            return account(request.path, v, me);
        }
        if (host.startsWith("swww.") && "/tr/userset.ashx".equals(request.path)) {
            // The account page's settings (request 88): asked by user id.
            UserStore.User u = UserStore.byId(first(v, "userid"));
            if (u == null) {
                return refusal("用户不存在");
            }
            return obj("result", "1", "warningType", OPENED.getOrDefault(u.id, "0"), "openState", OPENED.containsKey(u.id) ? "1" : "0", "mobile", u.mobile,
                    "logoutUrl", UserStore.site("logoutUrl"));
        }
        if (host.startsWith("swww.") && "/tr/2016/trade_0817.ashx".equals(request.path)) {
            // The trade tab of the app's shell (292 signed in, 293 a guest): the user's accounts as rows.
            return tradeAccounts(me);
        }
        if (host.startsWith("swww.") && "/tr/useropen.ashx".equals(request.path)) {
            // Open the user's simulated account (request 82, the risk-preference page): the signed-in user only.
            if (me == null) {
                return refusal("请先登录");
            }
            // the risk type chosen: 0 low, 1 high
            OPENED.put(me.id, "1".equals(first(v, "wtype")) ? "1" : "0");
            return obj("result", "1", "message", "开通成功", "usertoken", first(v, "usertoken", "userToken"), "username", me.name);
        }
        if (host.startsWith("swww.") && "/user/updatemobile.ashx".equals(request.path)) {
            // Bind a phone (request 101): the phone and a code asked for it.
            return bindMobile(v, me);
        }
        if (host.startsWith("dynamic.")) {
            return blackList(request.path, v, me);
        }
        if (host.startsWith("openaccount.") && "/SmsMessageApi.ashx".equals(request.path)) {
            return phoneCheck(v);
        }
        if (host.startsWith("api.") && "/idservice/tradeset.ashx".equals(request.path)) {
            // The trade password (request 251) is the foreign broker account's; other actions: none is set here.
            String broker = ForeignBrokerAccountStandIn.tradePassword(me == null ? null : me.id, v);
            return broker != null ? broker : obj("action", first(v, "action").isEmpty() ? "isexsitpwd" : first(v, "action"), "result", 0,
                    "message", "未设置交易密码");
        }
        if (host.startsWith("upload.") && "/photo/uploadlogo2audit.ashx".equals(request.path)) {
            // An avatar sent for review (UserSettingActivity through FileUploader): kept as the pending avatar.
            if (me == null) {
                return refusal("请先登录");
            }
            if (!request.body.contains("filename=")) {
                return refusal("请选择图片");
            }
            me.pendingLogo = "https://upload.example/photo/" + me.id + "/" + System.currentTimeMillis() + ".jpg";
            return obj("result", "1", "message", "上传成功，等待审核", "url", me.pendingLogo);
        }
        return null;
    }

    private static String account(String path, Map<String, String> v, UserStore.User me) {
        switch (path) {
            case "/user/send.ashx": {
                // The register (request 22) and bind/resend (request 26) SMS code.
                String mobile = first(v, "m", "mobile");
                if (mobile.isEmpty() || !UserStore.isMobile(mobile)) {
                    return refusal(mobile.isEmpty() ? "请输入手机号码" : "手机号码格式错误");
                }
                if (!"1".equals(first(v, "f")) && me == null && UserStore.byMobile(mobile) != null) {
                    return refusal("该手机号已注册");
                }
                UserStore.codeSent(mobile, "send");
                return success("验证码已下发");
            }
            case "/user/verify.ashx": {
                // Check the code (request 25); with a signed-in user (request 128) the phone is bound.
                String checked = UserServerStandIn.checkCode(v);
                if (me != null && checked.contains("\"result\":\"1\"")) {
                    String mobile = first(v, "m", "mobile");
                    UserStore.User other = UserStore.byMobile(mobile);
                    if (other != null && other != me) {
                        return refusal("该手机号已绑定其他帐号");
                    }
                    me.mobile = mobile;
                    return success("绑定成功");
                }
                return checked;
            }
            case "/user/setpassword.ashx": {
                // Set the password by phone (request 27).
                String mobile = first(v, "m", "mobile");
                String password = first(v, "pw", "password");
                UserStore.User u = me != null ? me : UserStore.byMobile(mobile);
                if (u == null) {
                    return refusal("该手机号未注册");
                }
                if (password.isEmpty()) {
                    return refusal("请输入密码");
                }
                u.password = password;
                return success("设置新密码成功");
            }
            case "/user/updateusername.ashx": {
                // Change the user name (request 139).
                if (me == null) {
                    return refusal("请先登录");
                }
                String name = first(v, "username", "userName");
                if (name.isEmpty()) {
                    return refusal("请输入修改的用户名");
                }
                if (!me.mayRename()) {
                    return refusal("用户名每月只允许修改一次");
                }
                UserStore.User other = UserStore.byName(name);
                if (other != null && other != me) {
                    return refusal("该用户名已被使用");
                }
                me.name = name;
                me.renamedAt = System.currentTimeMillis();
                return success("修改成功");
            }
            case "/user/setgender.ashx":
                // The gender (request 63): 0 man, 1 woman.
                if (me == null) {
                    return refusal("请先登录");
                }
                try {
                    me.gender = Integer.parseInt(first(v, "gender"));
                } catch (NumberFormatException e) {
                    return refusal("请选择性别");
                }
                return success("修改成功");
            case "/user/setslogan.ashx":
                // The slogan (request 64).
                if (me == null) {
                    return refusal("请先登录");
                }
                me.slogan = first(v, "slogan");
                return success("修改成功");
            case "/user/getpushswitch.ashx":
            case "/user/getpushswitch_v1.180511.ashx": {
                // The push switches (requests 125, 700): each switch of standin/push.tsv with the user's value.
                if (me == null) {
                    return obj("status", "fail", "message", "请先登录");
                }
                List<String> list = new ArrayList<>();
                List<Object> flat = new ArrayList<>();
                for (UserStore.PushItem item : UserStore.pushItems()) {
                    String value = UserStore.pushValue(me, item);
                    list.add(obj("key", item.key, "name", item.name, "type", item.type, "typename", item.type, "value", value));
                    flat.add(item.key);
                    flat.add(value);
                }
                flat.add("status");
                flat.add("success");
                flat.add("pushStartTime");
                flat.add(me.pushStart);
                flat.add("pushEndTime");
                flat.add(me.pushEnd);
                flat.add("list");
                flat.add(JsonAnswer.objects(list));
                return obj(flat.toArray());
            }
            case "/user/updatepushswitch.ashx": {
                // Change push switches (requests 124, 266): the values sent under the switches' keys.
                if (me == null) {
                    return obj("status", "fail", "message", "请先登录");
                }
                int changed = 0;
                for (UserStore.PushItem item : UserStore.pushItems()) {
                    String value = first(v, item.key);
                    if ("0".equals(value) || "1".equals(value)) {
                        me.push.put(item.key, value);
                        changed++;
                    }
                }
                return changed == 0 ? obj("status", "fail", "result", "0", "message", "没有可修改的开关")
                        : obj("status", "success", "result", "1", "message", "设置成功");
            }
            case "/user/setpushswitch.ashx": {
                // The push hours (request 701).
                if (me == null) {
                    return obj("status", "fail", "message", "请先登录");
                }
                String start = first(v, "pushStartTime");
                String end = first(v, "pushEndTime");
                if (!start.matches("\\d{1,2}:\\d{2}") || !end.matches("\\d{1,2}:\\d{2}")) {
                    return obj("status", "fail", "message", "时间格式错误");
                }
                me.pushStart = start;
                me.pushEnd = end;
                return obj("status", "success", "message", "设置成功");
            }
            default:
                return null;
        }
    }

    private static String bindMobile(Map<String, String> v, UserStore.User me) {
        if (me == null) {
            return refusal("请先登录");
        }
        String mobile = first(v, "m", "mobile");
        String checked = UserServerStandIn.checkCode(v);
        if (!checked.contains("\"result\":\"1\"")) {
            return checked;
        }
        UserStore.User other = UserStore.byMobile(mobile);
        if (other != null && other != me) {
            return refusal("该手机号已绑定其他帐号");
        }
        me.mobile = mobile;
        return success("绑定成功");
    }

    /** The community black list (requests 598 add, 607 list, 608 remove). */
    private static String blackList(String path, Map<String, String> v, UserStore.User me) {
        switch (path) {
            case "/api/bbsBlackUser.ashx":
            case "/Api/bbsBlackUserRemove.ashx": {
                if (me == null) {
                    return obj("code", -1, "status", "fail", "message", "请先登录");
                }
                String id = first(v, "blackId", "blackid", "userid", "uid");
                if (UserStore.byId(id) == null) {
                    return obj("code", -1, "status", "fail", "message", "用户不存在");
                }
                boolean add = path.equals("/api/bbsBlackUser.ashx");
                synchronized (me.blocked) {
                    if (add && !me.blocked.contains(id)) {
                        me.blocked.add(id);
                    } else if (!add) {
                        me.blocked.remove(id);
                    }
                }
                return obj("code", 0, "status", "success", "message", add ? "已加入黑名单" : "已移出黑名单");
            }
            case "/Api/bbsBlackUserList.ashx": {
                if (me == null) {
                    return obj("code", -1, "message", "请先登录");
                }
                int index = Math.max(1, parseInt(first(v, "index"), 1));
                int size = Math.max(1, parseInt(first(v, "size"), 20));
                String type = first(v, "type");
                List<String> rows = new ArrayList<>();
                List<String> blocked;
                synchronized (me.blocked) {
                    blocked = new ArrayList<>(me.blocked);
                }
                for (int i = (index - 1) * size; i < Math.min(blocked.size(), index * size); i++) {
                    UserStore.User u = UserStore.byId(blocked.get(i));
                    rows.add(obj("category", "1", "blackType", type, "userId", u.id, "type", type, "userName", u.name,
                            "logoPhotoUrl", u.logo));
                }
                return obj("code", 0, "message", "", "blackUserList", JsonAnswer.objects(rows));
            }
            default:
                return null;
        }
    }

    /**
     * The broker page's phone check (request 265). The app sends one value, data, its fields joined with "&":
     * "smsmessagecheck&1&mobile&brokerId" asks for a code and gets a check id; "smsmessageverify&checkId&code&mobile"
     * checks the code against the phone that check id was given for.
     */
    private static String phoneCheck(Map<String, String> v) {
        String[] f = first(v, "data").split("&", -1);
        String action = f[0];
        if ("smsmessagecheck".equals(action) && f.length >= 3) {
            String mobile = f[2].trim();
            if (mobile.isEmpty()) {
                return obj("action", action, "result", "0", "message", "请输入手机号");
            }
            UserStore.codeSent(mobile, "broker");
            String id;
            synchronized (PHONE_CHECKS) {
                id = String.valueOf(PHONE_CHECKS.size() + 1);
                PHONE_CHECKS.put(id, mobile);
            }
            return obj("action", action, "result", "1", "message", "验证码已发送", "id", id);
        }
        if ("smsmessageverify".equals(action) && f.length >= 4) {
            String code = f[2].trim();
            String sent;
            synchronized (PHONE_CHECKS) {
                sent = PHONE_CHECKS.get(f[1]);
            }
            if (code.isEmpty() || sent == null || !sent.equals(f[3].trim())) {
                return obj("action", action, "result", "0", "message", code.isEmpty() ? "请输入验证码" : "请先获取验证码");
            }
            return obj("action", action, "result", "1", "message", "验证成功");
        }
        return null;
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
