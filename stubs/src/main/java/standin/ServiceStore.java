/*
 * The store of the paid-service stand-in (ServiceServerStandIn): the services on sale, the users' orders, refund
 * requests, after-sale requests, gold coins (牛宝) and red packets, from the small data file standin/services.tsv
 * and what the app sent since. Kept in memory. No payment is ever made here: an order is paid only by 牛宝 the user
 * has, or by a test's own call (Payments).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ServiceStore {

    /** A service on sale, sold by periods. */
    static final class Product {
        final String id, name, teacherId, tel;
        final int type;
        final List<Cycle> cycles = new ArrayList<>();

        Product(String[] f) {
            id = f[1];
            name = f[2];
            teacherId = f[3];
            for (String c : f[4].split(";")) {
                cycles.add(new Cycle(c.split(":")));
            }
            tel = f[5];
            type = Integer.parseInt(f[6]);
        }

        Cycle cycle(String months) {
            for (Cycle c : cycles) {
                if (String.valueOf(c.months).equals(months)) {
                    return c;
                }
            }
            return null;
        }
    }

    /** A period of a service and its price in yuan and in 牛宝. */
    static final class Cycle {
        final int months;
        final String label;
        final int price, coins;

        Cycle(String[] f) {
            months = Integer.parseInt(f[0]);
            label = f[1];
            price = Integer.parseInt(f[2]);
            coins = Integer.parseInt(f[3]);
        }
    }

    /** An order: 1 unpaid, 2 in service, 3 expired, 5 closed. */
    static final class Order {
        final String id, userId, productId;
        final int months;
        int status;
        String created, paid = "", ends = "", closed = "";
        /** The bill of the latest payment asked for ("" when none). */
        String billNo = "";
        /** The after-sale request: "" none, else its text. */
        String afterSale = "";
        String afterSaleTime = "";

        Order(String id, String userId, String productId, int months, int status, String created) {
            this.id = id;
            this.userId = userId;
            this.productId = productId;
            this.months = months;
            this.status = status;
            this.created = created;
        }
    }

    /** A refund request: status 0 waiting, 1 cancelled. */
    static final class Refund {
        final String id, userId, productId, reasonId, mobile, desc, added;
        int status;

        Refund(String id, String userId, String productId, String reasonId, String mobile, String desc, String added) {
            this.id = id;
            this.userId = userId;
            this.productId = productId;
            this.reasonId = reasonId;
            this.mobile = mobile;
            this.desc = desc;
            this.added = added;
        }
    }

    static final Map<String, Product> PRODUCTS = new LinkedHashMap<>();
    static final List<Order> ORDERS = new ArrayList<>();
    static final List<Refund> REFUNDS = new ArrayList<>();
    static final Map<String, String> REASONS = new LinkedHashMap<>();
    static final Map<String, Integer> POINTS = new HashMap<>();
    /** The day (yyyy-MM-dd) each user last signed in for 牛宝. */
    static final Map<String, String> SIGNED = new HashMap<>();
    /** userId -> red packets: title, money, time, state. */
    static final Map<String, List<String[]>> PACKETS = new HashMap<>();
    private static int nextId = 1;

    static {
        for (String[] f : UserStore.rows("standin/services.tsv")) {
            switch (f[0]) {
                case "product":
                    PRODUCTS.put(f[1], new Product(f));
                    break;
                case "order": {
                    Order o = new Order(f[1], f[2], f[3], Integer.parseInt(f[4]), Integer.parseInt(f[5]),
                            f[6].isEmpty() ? now() : f[6]);
                    o.paid = f[7];
                    o.ends = f[8];
                    ORDERS.add(o);
                    break;
                }
                case "reason":
                    REASONS.put(f[1], f[2]);
                    break;
                case "points":
                    POINTS.put(f[1], Integer.parseInt(f[2]));
                    break;
                case "packet":
                    PACKETS.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new String[]{f[2], f[3], f[4], f[5]});
                    break;
                default:
                    break;
            }
        }
    }

    private ServiceStore() {
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String monthsLater(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
    }

    static synchronized String newId(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", 9000 + nextId++);
    }

    static synchronized List<Order> orders(String userId) {
        List<Order> mine = new ArrayList<>();
        for (Order o : ORDERS) {
            if (o.userId.equals(userId)) {
                mine.add(o);
            }
        }
        return mine;
    }

    static synchronized Order order(String userId, String orderId) {
        for (Order o : ORDERS) {
            if (o.userId.equals(userId) && o.id.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    static synchronized Order byBill(String billNo) {
        for (Order o : ORDERS) {
            if (!billNo.isEmpty() && o.billNo.equals(billNo)) {
                return o;
            }
        }
        return null;
    }

    /** A new unpaid order of the user for the service's period. */
    static synchronized Order newOrder(String userId, Product p, Cycle c) {
        Order o = new Order(newId("S"), userId, p.id, c.months, 1, now());
        ORDERS.add(o);
        return o;
    }

    /** Marks the order paid: in service from now for its period. */
    static synchronized void paid(Order o) {
        o.status = 2;
        o.paid = now();
        o.ends = monthsLater(o.months);
    }

    /** Whether the user has the service in force. */
    static synchronized boolean inService(String userId, String productId) {
        for (Order o : ORDERS) {
            if (o.userId.equals(userId) && o.productId.equals(productId) && o.status == 2) {
                return true;
            }
        }
        return false;
    }

    static synchronized int points(String userId) {
        Integer p = POINTS.get(userId);
        return p == null ? 0 : p;
    }

    static synchronized void addPoints(String userId, int delta) {
        POINTS.put(userId, points(userId) + delta);
    }
}
