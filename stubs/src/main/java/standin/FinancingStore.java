/*
 * The store of the leveraged-financing stand-in (FinancingServerStandIn): the apply page's terms, the banks, cities
 * and black-listed stocks of the small data file standin/financing.tsv, and each user's financing balance, real
 * name, trade password, bank cards, financed accounts, balance movements and pending deposits, from that file and
 * what the app sent since. Kept in memory. A deposit is a bank payment: it is never paid here unless a test's own
 * call (Payments.pay) says so.
 */
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class FinancingStore {

    /** A user's financing side. */
    static final class Client {
        final String userId;
        BigDecimal balance = BigDecimal.ZERO;
        String realName = "", idNumber = "";
        boolean password;
        String cert = "";
        final List<String[]> cards = new ArrayList<>();
        final List<Account> accounts = new ArrayList<>();
        /** Balance movements: time, summary, change, balance after. */
        final List<String[]> movements = new ArrayList<>();

        Client(String userId) {
            this.userId = userId;
        }

        boolean verified() {
            return !realName.isEmpty();
        }

        Account account(String id) {
            for (Account a : accounts) {
                if (a.id.equals(id)) {
                    return a;
                }
            }
            return null;
        }

        void move(String summary, BigDecimal change) {
            balance = balance.add(change);
            movements.add(0, new String[]{ServiceStore.now(), summary, change.toPlainString(), balance.toPlainString()});
        }
    }

    /** A financed account: the user's money, the multiplier, the term; status 1 open, -1 closed. */
    static final class Account {
        final String id;
        BigDecimal realMoney;
        final int times, months;
        final String opened;
        int status = 1;
        BigDecimal added = BigDecimal.ZERO;

        Account(String id, BigDecimal realMoney, int times, int months, String opened) {
            this.id = id;
            this.realMoney = realMoney;
            this.times = times;
            this.months = months;
            this.opened = opened;
        }

        BigDecimal grant() {
            return realMoney.subtract(added).multiply(BigDecimal.valueOf(times));
        }
    }

    static final Map<String, String> TERMS = new LinkedHashMap<>();
    /** code -> name, single limit, day limit. */
    static final Map<String, String[]> BANKS = new LinkedHashMap<>();
    static final List<String[]> CITIES = new ArrayList<>();
    static final List<String[]> BLACK = new ArrayList<>();
    private static final Map<String, Client> CLIENTS = new HashMap<>();
    /** Pending deposits: ticket -> userId, amount. */
    private static final Map<String, String[]> DEPOSITS = new HashMap<>();
    /** Pending card bindings: ticket -> userId, bank, number, phone, province, city. */
    static final Map<String, String[]> BINDINGS = new HashMap<>();
    private static int nextId = 1;

    static {
        for (String[] f : UserStore.rows("standin/financing.tsv")) {
            switch (f[0]) {
                case "term":
                    TERMS.put(f[1], f[2]);
                    break;
                case "bank":
                    BANKS.put(f[1], new String[]{f[2], f[3], f[4]});
                    break;
                case "city":
                    CITIES.add(new String[]{f[1], f[2]});
                    break;
                case "black":
                    BLACK.add(new String[]{f[1], f[2]});
                    break;
                case "user": {
                    Client c = client(f[1]);
                    c.balance = new BigDecimal(f[2]);
                    c.realName = f[3];
                    c.idNumber = f[4];
                    c.password = "1".equals(f[5]);
                    break;
                }
                case "card":
                    client(f[1]).cards.add(new String[]{f[2], f[3], f[4], f[5], f[6], f[7]});
                    break;
                case "account": {
                    Account a = new Account(f[2], new BigDecimal(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]), f[6]);
                    a.status = Integer.parseInt(f[7]);
                    client(f[1]).accounts.add(a);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private FinancingStore() {
    }

    static synchronized Client client(String userId) {
        return CLIENTS.computeIfAbsent(userId, Client::new);
    }

    static synchronized Client byCert(String cert) {
        for (Client c : CLIENTS.values()) {
            if (!cert.isEmpty() && cert.equals(c.cert)) {
                return c;
            }
        }
        return null;
    }

    static synchronized String newCert(Client c) {
        c.cert = UUID.randomUUID().toString();
        return c.cert;
    }

    static synchronized String newId(String prefix) {
        return prefix + (2000 + nextId++);
    }

    static synchronized String deposit(Client c, BigDecimal amount) {
        String ticket = newId("T");
        DEPOSITS.put(ticket, new String[]{c.userId, amount.toPlainString()});
        return ticket;
    }

    /** The ticket of the user's latest deposit, or null. */
    static synchronized String lastDeposit(String userId) {
        String ticket = null;
        for (Map.Entry<String, String[]> d : DEPOSITS.entrySet()) {
            if (d.getValue()[0].equals(userId) && (ticket == null || d.getKey().compareTo(ticket) > 0)) {
                ticket = d.getKey();
            }
        }
        return ticket;
    }

    /** The deposit of the ticket: userId, amount, "paid" once its payment is made; null when none. */
    static synchronized String[] depositOf(String ticket) {
        return DEPOSITS.get(ticket);
    }

    /** A deposit's payment made (only by a test, through Payments): the money reaches the balance. */
    static synchronized boolean payDeposit(String ticket) {
        String[] d = DEPOSITS.get(ticket);
        if (d == null || d.length > 2) {
            return false;
        }
        DEPOSITS.put(ticket, new String[]{d[0], d[1], "paid"});
        client(d[0]).move("充值", new BigDecimal(d[1]));
        return true;
    }

    static String term(String key) {
        String v = TERMS.get(key);
        return v == null ? "" : v;
    }
}
