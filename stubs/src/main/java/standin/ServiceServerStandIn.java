/*
 * Stand-in for the app's paid-service servers (the order and subscription pages under api.*, the gold coins under
 * trade.* /user/, the red packets under swww.*), which can't be had here. It answers from ServiceStore as the app's
 * code reads the answers: a service's page and periods, a purchase (an unpaid order and its bill for the chosen way
 * of paying; the payment SDK stand-ins then answer unpaid), a bill's state, paying with 牛宝 (only what the user has),
 * the user's orders by tab with their cancel, delete and pay again, a service's own page (an order's address), the
 * agreements of an order, whether a service is in force, the subscribed teachers, refunds and after-sale requests, the
 * gold coins and the daily sign-in, the red packets (the assets in wealth products are WealthStandIn's). Not the real
 * servers.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.JsonAnswer.first;
import static standin.JsonAnswer.obj;
import static standin.JsonAnswer.objects;
import static standin.JsonAnswer.raw;

final class ServiceServerStandIn implements StandInServer.Route {

    @Override
    public String answer(StandInServer.Request request) {
        Map<String, String> v = JsonAnswer.values(request);
        UserStore.User me = UserStore.byToken(first(v, "usertoken", "userToken"));
        String host = request.host;
        String path = request.path;
        if (host.startsWith("api.")) {
            switch (path) {
                case "/order/myorder/orderlist":
                    return orderList(v, me);
                case "/order/myorder/CancelOrder":
                case "/order/myorder/RemoveOrder":
                    return changeOrder(path.endsWith("CancelOrder"), first(v, "id"), me);
                case "/subscribe/GetOrderPayInfo.ashx":
                    return payAgain(first(v, "orderid"), me);
                case "/subscribe/course.ashx":
                    return course(v, me);
                case "/subscribe/coursecoin.ashx":
                    return coins(v, me);
                case "/subscribe/service.ashx":
                    return service(v, me);
                case "/course/authority/judge": {
                    // Whether a service is in force for the user (request 629): status 2 when it is.
                    boolean active = me != null && ServiceStore.inService(me.id, first(v, "courseId"));
                    return obj("result", 1, "usercoursestatus", raw(obj("status", active ? 2 : 0)));
                }
                case "/subscribe/subscribe.ashx":
                    return subscriptions(me);
                case "/course/intro":
                    if (ServiceStore.PRODUCTS.containsKey(first(v, "courseId"))) {
                        return coursePage(ServiceStore.PRODUCTS.get(first(v, "courseId")));
                    }
                    // a quant service's course, opened by the app's web opener, which appends "?usertoken=<token>"
                    String[] course = (first(v, "courseId") + "?usertoken=" + first(v, "usertoken")).split("\\?usertoken=");
                    return QuantServiceStandIn.coursePage(course[0], course.length > 1 ? course[1] : "");
                default:
                    return null;
            }
        }
        if (host.startsWith("trade.") && "/user/userpoints.ashx".equals(path)) {
            return points(me);
        }
        if (host.startsWith("trade.") && "/user/userLogon.ashx".equals(path)) {
            // The daily sign-in for 牛宝 (request 83): once a day.
            if (me == null) {
                return UserServerStandIn.refusal("请先登录");
            }
            synchronized (ServiceStore.class) {
                if (ServiceStore.today().equals(ServiceStore.SIGNED.get(me.id))) {
                    return UserServerStandIn.refusal("今天已签到");
                }
                ServiceStore.SIGNED.put(me.id, ServiceStore.today());
                ServiceStore.addPoints(me.id, 5);
            }
            return UserServerStandIn.success("签到成功，获得5牛宝");
        }
        if (host.startsWith("swww.") && "/tr/red/mygetlist001.ashx".equals(path)) {
            return redPackets(v, me);
        }
        return null;
    }

    /** The Mine services list (request 612): t 0 all, 1 unpaid, 2 in service, 3 expired or closed. */
    private static String orderList(Map<String, String> v, UserStore.User me) {
        if (me == null) {
            return obj("code", 401, "message", "请先登录", "data", raw("[]"));
        }
        String t = first(v, "t");
        List<String> rows = new ArrayList<>();
        List<ServiceStore.Order> orders = ServiceStore.orders(me.id);
        for (int i = orders.size() - 1; i >= 0; i--) {
            ServiceStore.Order o = orders.get(i);
            boolean shown = t.isEmpty() || "0".equals(t)
                    || "1".equals(t) && o.status == 1
                    || "2".equals(t) && (o.status == 2 || o.status == 6)
                    || "3".equals(t) && (o.status == 3 || o.status == 5)
                    || "4".equals(t) && o.productId.equals(first(v, "courseid"));
            if (shown) {
                rows.add(orderRow(o));
            }
        }
        return obj("code", 200, "message", "", "data", objects(rows));
    }

    private static String orderRow(ServiceStore.Order o) {
        ServiceStore.Product p = ServiceStore.PRODUCTS.get(o.productId);
        ServiceStore.Cycle c = p.cycle(String.valueOf(o.months));
        UserStore.User teacher = UserStore.byId(p.teacherId);
        String[] shows = {"", "待付款", "服务中", "已过期", "", "已关闭"};
        long minutes = 30;
        try {
            long created = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(o.created).getTime();
            minutes = Math.max(1, 30 - (System.currentTimeMillis() - created) / 60000);
        } catch (java.text.ParseException ignored) {
        }
        return obj("orderid", o.id, "orderstatus", o.status, "ordernum", o.id, "productid", p.id,
                "coursename", p.name, "cost", c.price + "元", "price", c.price + "元", "term", c.label,
                "ordershowtext", o.status < shows.length ? shows[o.status] : "", "createtime", o.created,
                "timer", o.status == 1 ? minutes : 0, "paytime", o.paid, "endtime", o.ends, "closetime", o.closed,
                "refundtext", o.status == 2 ? "申请退款" : "", "applystring", o.status == 2 || o.status == 3 ? "申请售后" : "",
                "tel", p.tel, "type", p.type, "userid", p.teacherId, "username", teacher == null ? "" : teacher.name,
                "relationid", p.teacherId, "value", "https://api.stockapp.example/course/intro?courseId=" + p.id);
    }

    /** A service's own page (an order's value, which its entry opens while the service is not in force): its periods. */
    private static String coursePage(ServiceStore.Product p) {
        if (p == null) {
            return null;
        }
        UserStore.User teacher = UserStore.byId(p.teacherId);
        StringBuilder cycles = new StringBuilder();
        for (ServiceStore.Cycle c : p.cycles) {
            cycles.append("<li>").append(c.label).append(" ").append(c.price).append("元</li>\n");
        }
        return "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + p.name + "</title></head>\n<body>\n<h1>"
                + p.name + "</h1>\n<p>" + (teacher == null ? "" : "讲师：" + teacher.name) + "</p>\n<ul>\n" + cycles
                + "</ul>\n<p>购买后可进入课程。客服电话：" + p.tel + "</p>\n</body>\n</html>\n";
    }

    /** Cancel an unpaid order (request 614) or delete an expired or closed one (request 613). */
    private static String changeOrder(boolean cancel, String id, UserStore.User me) {
        ServiceStore.Order o = me == null ? null : ServiceStore.order(me.id, id);
        if (o == null) {
            return obj("code", 404, "message", "订单不存在");
        }
        synchronized (ServiceStore.class) {
            if (cancel) {
                if (o.status != 1) {
                    return obj("code", 400, "message", "该订单不可取消");
                }
                o.status = 5;
                o.closed = ServiceStore.now();
            } else {
                if (o.status != 3 && o.status != 5) {
                    return obj("code", 400, "message", "该订单不可删除");
                }
                ServiceStore.ORDERS.remove(o);
            }
        }
        return obj("code", 200, "message", cancel ? "订单已取消" : "订单已删除");
    }

    /** Pay an unpaid order again (request 617): a new Alipay bill (paytype 14). */
    private static String payAgain(String orderId, UserStore.User me) {
        ServiceStore.Order o = me == null ? null : ServiceStore.order(me.id, orderId);
        if (o == null || o.status != 1) {
            return obj("code", 400, "message", o == null ? "订单不存在" : "该订单无需支付");
        }
        return bill(o, "14", "0");
    }

    /** A bill for the order: Alipay's order string (paytype 4, 14) or WeChat Pay's request (5, 15). */
    private static String bill(ServiceStore.Order o, String payType, String code) {
        ServiceStore.Product p = ServiceStore.PRODUCTS.get(o.productId);
        ServiceStore.Cycle c = p.cycle(String.valueOf(o.months));
        synchronized (ServiceStore.class) {
            o.billNo = ServiceStore.newId("B");
        }
        if ("5".equals(payType) || "15".equals(payType)) {
            return obj("code", code, "message", "", "billno", o.billNo, "payType", payType, "paytype", payType,
                    "orderInfo", objects(java.util.Collections.singletonList(obj("appid", "stand-in",
                            "partnerid", "stand-in", "prepayid", o.billNo, "package", "Sign=WXPay",
                            "noncestr", o.billNo, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                            "sign", ""))));
        }
        String orderInfo = "out_trade_no=" + o.billNo + "&subject=" + p.name + "&total_amount=" + c.price + ".00";
        return obj("code", code, "message", "", "billno", o.billNo, "payType", payType, "paytype", payType,
                "orderInfo", orderInfo);
    }

    /** The course/service page (request 367 getcourse), a purchase (368, 381, 545 addtraining), a bill's state (370). */
    private static String course(Map<String, String> v, UserStore.User me) {
        String action = first(v, "action");
        ServiceStore.Product p = ServiceStore.PRODUCTS.get(first(v, "courseid"));
        switch (action) {
            case "getcourse": {
                if (p == null) {
                    return obj("result", 0, "message", "课程不存在");
                }
                List<String> prices = new ArrayList<>();
                for (int i = 0; i < p.cycles.size(); i++) {
                    ServiceStore.Cycle c = p.cycles.get(i);
                    prices.add(obj("courseid", p.id, "selcycle", String.valueOf(c.months), "date", c.label,
                            "discount", c.price + "元", "idiscount", String.valueOf(c.price), "iprice", String.valueOf(c.price),
                            "unit", "元", "selectType", i == 0 ? "1" : "0", "qcost", "", "qid", ""));
                }
                List<String> ways = new ArrayList<>();
                ways.add(obj("type", "4", "paytext", "支付宝支付", "btntxt", "支付宝"));
                ways.add(obj("type", "5", "paytext", "微信支付", "btntxt", "微信"));
                return obj("result", 1, "courseid", p.id, "coursename", p.name, "coursepriceData", objects(prices),
                        "choosepay", objects(ways), "actualpay", String.valueOf(p.cycles.get(0).price),
                        "btntext", "立即购买", "chooseCycleText", "选择服务周期", "clmobile", me == null ? "" : me.mobile,
                        "hasbuy", me != null && ServiceStore.inService(me.id, p.id) ? "1" : "0",
                        // the course page's button: 1 buy, 2 buy again (renew)
                        "btnstatus", me != null && ServiceStore.inService(me.id, p.id) ? "2" : "1", "showrisk", "0",
                        "verifyIdCode", 0, "hasvalidcash", "0");
            }
            case "addtraining": {
                if (me == null) {
                    return obj("code", "-1", "message", "请先登录", "alertType", "1", "alertContent", "请先登录");
                }
                ServiceStore.Cycle c = p == null ? null : p.cycle(first(v, "selcycle"));
                if (c == null) {
                    return obj("code", "-1", "message", "请选择服务周期", "alertType", "1", "alertContent", "请选择服务周期");
                }
                String payType = first(v, "paytype");
                if (!"4".equals(payType) && !"5".equals(payType)) {
                    return obj("code", "-1", "message", "暂不支持该支付方式", "alertType", "1", "alertContent", "暂不支持该支付方式");
                }
                return bill(ServiceStore.newOrder(me.id, p, c), payType, "0");
            }
            case "querybillno": {
                // A bill's state: paid only when its payment was made (only a test can make one here).
                ServiceStore.Order o = ServiceStore.byBill(first(v, "billno"));
                boolean paid = o != null && o.status == 2;
                return obj("result", 1, "paystatus", paid ? "1" : "0", "title", paid ? "支付成功" : "支付未完成",
                        "content", paid ? "服务已开通" : "未收到付款，订单未支付", "telphone", UserStore.site("customMobile"));
            }
            case "logmobile":
                return obj("result", 1, "message", "");
            default:
                return null;
        }
    }

    /** Paying with 牛宝 (request 801): the service's price in 牛宝, and the purchase when the user has enough. */
    private static String coins(Map<String, String> v, UserStore.User me) {
        ServiceStore.Product p = ServiceStore.PRODUCTS.get(first(v, "courseid"));
        String action = first(v, "action");
        if (p == null) {
            return obj("result", "0", "code", -1, "message", "课程不存在");
        }
        if ("getcoursecoin".equals(action)) {
            List<String> prices = new ArrayList<>();
            for (int i = 0; i < p.cycles.size(); i++) {
                ServiceStore.Cycle c = p.cycles.get(i);
                prices.add(obj("cycle", String.valueOf(c.months), "showCycle", c.label, "costAmount", String.valueOf(c.coins),
                        "unit", "牛宝", "tag", "", "tagContent", "", "isFirst", i == 0 ? "1" : "0"));
            }
            return obj("result", 1, "code", 0, "courseid", p.id, "coursename", p.name, "chooseCycleText",
                    "选择兑换周期（可用" + (me == null ? 0 : ServiceStore.points(me.id)) + "牛宝）",
                    "clmobile", me == null ? "" : me.mobile, "coursecoinpricedata", objects(prices), "showrisk", "0",
                    "btntext", "立即兑换");
        }
        if ("paybycoin".equals(action)) {
            if (me == null) {
                return obj("result", "0", "code", -1, "message", "请先登录");
            }
            ServiceStore.Cycle c = p.cycle(first(v, "selcycle"));
            if (c == null) {
                return obj("result", "0", "code", -1, "message", "请选择兑换周期");
            }
            synchronized (ServiceStore.class) {
                if (ServiceStore.points(me.id) < c.coins) {
                    return obj("result", "0", "code", -1, "message", "牛宝余额不足，还差" + (c.coins - ServiceStore.points(me.id)) + "牛宝");
                }
                ServiceStore.addPoints(me.id, -c.coins);
                ServiceStore.paid(ServiceStore.newOrder(me.id, p, c));
            }
            return obj("result", "1", "code", 0, "message", "兑换成功");
        }
        return null;
    }

    /** The service page's actions (request 820): agreements, refunds and after-sale requests. */
    private static String service(Map<String, String> v, UserStore.User me) {
        String action = first(v, "action");
        if (me == null) {
            return obj("result", 0, "code", -1, "ok", false, "message", "请先登录", "action", action);
        }
        switch (action) {
            case "getorderagreement": {
                ServiceStore.Order o = ServiceStore.order(me.id, first(v, "orderid"));
                if (o == null || o.status == 1) {
                    return obj("orderId", o == null ? "" : o.id, "orderAgreementItems", raw("[]"));
                }
                ServiceStore.Product p = ServiceStore.PRODUCTS.get(o.productId);
                return obj("orderId", o.id, "agreementDate", o.paid, "orderAgreementItems", objects(java.util.Collections
                        .singletonList(obj("agreementText", "《" + p.name + "服务协议》",
                                "agreementUrl", "https://www.stockapp.example/agreement/service-" + p.id + ".html"))));
            }
            case "getrefundinfo": {
                List<String> courses = new ArrayList<>();
                for (ServiceStore.Order o : ServiceStore.orders(me.id)) {
                    if (o.status == 2) {
                        courses.add(obj("courseid", o.productId, "coursename", ServiceStore.PRODUCTS.get(o.productId).name));
                    }
                }
                List<String> reasons = new ArrayList<>();
                for (Map.Entry<String, String> r : ServiceStore.REASONS.entrySet()) {
                    reasons.add(obj("rid", r.getKey(), "rtext", r.getValue()));
                }
                return obj("action", action, "result", 1, "code", 0, "message", "", "courseData", objects(courses),
                        "reasonData", objects(reasons));
            }
            case "addhnrefundinfo": {
                String course = first(v, "courseId");
                String mobile = first(v, "mobile");
                if (!ServiceStore.inService(me.id, course)) {
                    return obj("action", action, "result", 0, "code", -1, "message", "该课程不在服务期内，不能退款");
                }
                if (!ServiceStore.REASONS.containsKey(first(v, "reasonId")) || !UserStore.isMobile(mobile)) {
                    return obj("action", action, "result", 0, "code", -1, "message", UserStore.isMobile(mobile) ? "请选择退款原因" : "请输入正确的手机号");
                }
                synchronized (ServiceStore.class) {
                    ServiceStore.REFUNDS.add(new ServiceStore.Refund(ServiceStore.newId("R"), me.id, course,
                            first(v, "reasonId"), mobile, first(v, "desc"), ServiceStore.now()));
                }
                return obj("action", action, "result", 1, "code", 0, "message", "退款申请已提交");
            }
            case "getrefundlist": {
                List<String> rows = new ArrayList<>();
                int waiting = 0;
                synchronized (ServiceStore.class) {
                    for (ServiceStore.Refund r : ServiceStore.REFUNDS) {
                        if (!r.userId.equals(me.id)) {
                            continue;
                        }
                        waiting += r.status == 0 ? 1 : 0;
                        rows.add(obj("CourseName", ServiceStore.PRODUCTS.get(r.productId).name, "LogoUrl", "", "Id", r.id,
                                "MessageTip", r.status == 0 ? "退款申请处理中" : "已撤销", "ReasonId", r.reasonId,
                                "ReasonText", ServiceStore.REASONS.get(r.reasonId), "ServiceTel",
                                ServiceStore.PRODUCTS.get(r.productId).tel, "Status", String.valueOf(r.status), "addTime", r.added));
                    }
                }
                return obj("action", action, "result", 1, "code", 0, "message", String.valueOf(waiting), "refundListItems", objects(rows));
            }
            case "refundcancel":
                synchronized (ServiceStore.class) {
                    for (ServiceStore.Refund r : ServiceStore.REFUNDS) {
                        if (r.userId.equals(me.id) && r.id.equals(first(v, "Id")) && r.status == 0) {
                            r.status = 1;
                            return obj("action", action, "result", 1, "code", 0, "message", "已撤销退款申请");
                        }
                    }
                }
                return obj("action", action, "result", 0, "code", -1, "message", "该申请不能撤销");
            case "onlineservice": {
                ServiceStore.Order o = ServiceStore.order(me.id, first(v, "orderId"));
                if (o == null) {
                    return obj("result", 0, "message", "订单不存在");
                }
                ServiceStore.Product p = ServiceStore.PRODUCTS.get(o.productId);
                UserStore.User teacher = UserStore.byId(p.teacherId);
                return obj("servicetype", o.afterSale.isEmpty() ? "0" : "1", "newstatustip", o.afterSale.isEmpty() ? "" : "客服处理中",
                        "statustime", o.afterSaleTime, "servicetel", p.tel, "applycontent", o.afterSale, "listno", o.id,
                        "coursename", p.name, "addtime", o.afterSaleTime, "cost", p.cycle(String.valueOf(o.months)).price + "元",
                        "starttext", "购买时间", "paytime", o.paid, "endtext", "服务到期", "endtime", o.ends, "teachername", teacher == null ? "" : teacher.name,
                        "systemtime", ServiceStore.now());
            }
            case "applyservice":
            case "reapplyservice":
            case "cancelservice": {
                ServiceStore.Order o = ServiceStore.order(me.id, first(v, "orderId"));
                if (o == null || o.status == 1 || o.status == 5) {
                    return obj("ok", false, "message", "该订单不能申请售后");
                }
                String content = first(v, "applycontent");
                synchronized (ServiceStore.class) {
                    if ("cancelservice".equals(action)) {
                        o.afterSale = "";
                        o.afterSaleTime = "";
                    } else {
                        if (content.isEmpty() && "applyservice".equals(action)) {
                            return obj("ok", false, "message", "未填写诉求内容");
                        }
                        o.afterSale = content.isEmpty() ? o.afterSale : content;
                        o.afterSaleTime = ServiceStore.now();
                    }
                }
                return obj("ok", true, "message", "");
            }
            default:
                return null;
        }
    }

    /** The teachers the user subscribes to (request 323): those of the services in force. */
    private static String subscriptions(UserStore.User me) {
        if (me == null) {
            return obj("result", 0, "message", "请先登录");
        }
        List<String> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (ServiceStore.Order o : ServiceStore.orders(me.id)) {
            ServiceStore.Product p = ServiceStore.PRODUCTS.get(o.productId);
            UserStore.User t = UserStore.byId(p.teacherId);
            if (o.status == 2 && t != null && !seen.contains(t.id)) {
                seen.add(t.id);
                rows.add(obj("isshow", "1", "subuserid", t.id, "subusername", t.name, "subuserinfo", t.slogan,
                        "subuserlogo", t.logo, "userid", me.id, "timelimit", "服务至 " + o.ends));
            }
        }
        return obj("result", 1, "code", 0, "message", "", "datas", objects(rows), "buttontext", "订阅更多牛人",
                "gotype", 1, "gourl", "", "nrurl", "");
    }

    /** The user's 牛宝 and the sign-in task (request 80). */
    private static String points(UserStore.User me) {
        if (me == null) {
            return obj("datas", raw("[]"), "TotalPoints", "0", "Title", "我的牛宝", "Content", "登录后查看牛宝");
        }
        boolean signed = ServiceStore.today().equals(ServiceStore.SIGNED.get(me.id));
        String task = obj("Label", "每日签到", "Description", "每天签到可得5牛宝", "Points", "+5", "State", signed ? "1" : "0",
                "ButtonText", signed ? "已签到" : "签到", "Type", "LogonEveryDay", "Icon", "");
        return obj("TotalPoints", String.valueOf(ServiceStore.points(me.id)), "Title", "我的牛宝",
                "Content", "牛宝可用于兑换课程和服务", "datas", objects(java.util.Collections.singletonList(
                        obj("TaskName", "每日任务", "datas", objects(java.util.Collections.singletonList(task))))));
    }

    /** The user's red packets (request 344), a page at a time. */
    private static String redPackets(Map<String, String> v, UserStore.User me) {
        if (me == null) {
            return obj("title", "我的红包", "total", "0.00", "tips", "登录后查看红包", "btnText", "去登录", "list", raw("[]"));
        }
        List<String[]> packets = ServiceStore.PACKETS.getOrDefault(me.id, new ArrayList<>());
        int page = Math.max(1, parse(first(v, "page"), 1));
        int size = Math.max(1, parse(first(v, "size"), 20));
        List<String> rows = new ArrayList<>();
        double total = 0;
        for (int i = 0; i < packets.size(); i++) {
            String[] p = packets.get(i);
            if ("1".equals(p[3])) {
                total += Double.parseDouble(p[1]);
            }
            if (i >= (page - 1) * size && i < page * size) {
                rows.add(obj("title", p[0], "money", p[1], "time", p[2], "state", p[3], "stateName",
                        "1".equals(p[3]) ? "已领取" : "待领取", "type", "1", "winnerID", me.id));
            }
        }
        return obj("title", "我的红包", "userName", me.name, "redCount", String.valueOf(packets.size()),
                "total", String.format("%.2f", total), "tips", "红包可在交易时抵扣手续费", "btnText", "去交易", "list", objects(rows));
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
