/*
 * Stand-in fund data shared by the fund, wealth-product and bond stand-ins: the rows of the small data file
 * standin/funds.tsv beside this code (a few funds of each type with twenty days of net values, their companies and
 * managers, a few fixed-term wealth products and bonds). Not a fund database: made-up names and figures, with the
 * returns that can be computed from the net values computed from them.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FundData {

    /** One day of a fund: net value and accumulated net value, or per-10k income and seven-day yield (money funds). */
    public static final class Day {
        public final String date;
        public final double value, second;

        Day(String[] f) {
            date = f[0];
            value = Double.parseDouble(f[1]);
            second = Double.parseDouble(f[2]);
        }
    }

    public static final class Fund {
        public final String innerCode, code, name, market, typeId, typeName, companyId, managerId, established;
        public final int risk;
        public final double minBuy, buyRate, scale, rate3m, rate6m, rate1y, rateYtd;
        /** Oldest first. */
        public final List<Day> days;

        Fund(String[] f) {
            innerCode = f[1];
            code = f[2];
            name = f[3];
            market = f[4];
            typeId = f[5];
            typeName = f[6];
            companyId = f[7];
            managerId = f[8];
            risk = Integer.parseInt(f[9]);
            minBuy = Double.parseDouble(f[10]);
            buyRate = Double.parseDouble(f[11]);
            established = f[12];
            scale = Double.parseDouble(f[13]);
            rate3m = Double.parseDouble(f[14]);
            rate6m = Double.parseDouble(f[15]);
            rate1y = Double.parseDouble(f[16]);
            rateYtd = Double.parseDouble(f[17]);
            List<Day> list = new ArrayList<>();
            for (String d : f[18].split(";")) {
                list.add(new Day(d.split(":")));
            }
            days = Collections.unmodifiableList(list);
        }

        public boolean isMoney() {
            return "20".equals(market);
        }

        public Day last() {
            return days.get(days.size() - 1);
        }

        /** The latest net value (per-10k income for a money fund). */
        public double netValue() {
            return last().value;
        }

        /** Change of the net value over the last {@code n} days, in percent (money funds: the seven-day yield). */
        public double changeOver(int n) {
            if (isMoney()) {
                return last().second;
            }
            int from = Math.max(0, days.size() - 1 - n);
            double base = days.get(from).value;
            return (netValue() - base) * 100 / base;
        }

        /**
         * The return for a ranking period: 0 day, 1 week, 2 month, 3 three months, 4 six months, 5 one year,
         * 6 since it was established (from the accumulated net value), 7 this year.
         */
        public double periodRate(int period) {
            switch (period) {
                case 0:
                    return changeOver(1);
                case 1:
                    return changeOver(5);
                case 2:
                    return changeOver(days.size() - 1);
                case 3:
                    return rate3m;
                case 4:
                    return rate6m;
                case 5:
                    return rate1y;
                case 6:
                    return isMoney() ? rate1y : (last().second - 1) * 100;
                default:
                    return rateYtd;
            }
        }

        public String riskName() {
            return new String[]{"低风险", "中低风险", "中风险", "中高风险", "高风险"}[Math.max(1, Math.min(5, risk)) - 1];
        }

        public Company company() {
            return companies().get(companyId);
        }

        public Manager manager() {
            return managers().get(managerId);
        }
    }

    public static final class Company {
        public final String id, name, established, tel;
        public final double scale;
        public final int fundCount;

        Company(String[] f) {
            id = f[1];
            name = f[2];
            established = f[3];
            scale = Double.parseDouble(f[4]);
            fundCount = Integer.parseInt(f[5]);
            tel = f[6];
        }

        public List<Fund> funds() {
            List<Fund> list = new ArrayList<>();
            for (Fund fund : FundData.funds()) {
                if (fund.companyId.equals(id)) {
                    list.add(fund);
                }
            }
            return list;
        }
    }

    public static final class Manager {
        public final String id, name, companyId, since, profile;
        public final double years;

        Manager(String[] f) {
            id = f[1];
            name = f[2];
            companyId = f[3];
            since = f[4];
            years = Double.parseDouble(f[5]);
            profile = f[6];
        }

        public List<Fund> funds() {
            List<Fund> list = new ArrayList<>();
            for (Fund fund : FundData.funds()) {
                if (fund.managerId.equals(id)) {
                    list.add(fund);
                }
            }
            return list;
        }
    }

    /** Any other row (wealth products, bonds): its fields, the kind first. */
    private static List<String[]> others;
    private static List<Fund> funds;
    private static Map<String, Company> companies;
    private static Map<String, Manager> managers;

    private FundData() {
    }

    private static synchronized void load() {
        if (funds != null) {
            return;
        }
        List<Fund> f = new ArrayList<>();
        Map<String, Company> c = new LinkedHashMap<>();
        Map<String, Manager> m = new LinkedHashMap<>();
        List<String[]> o = new ArrayList<>();
        try (InputStream in = FundData.class.getResourceAsStream("funds.tsv");
             BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t");
                switch (fields[0]) {
                    case "fund":
                        f.add(new Fund(fields));
                        break;
                    case "company":
                        c.put(fields[1], new Company(fields));
                        break;
                    case "manager":
                        m.put(fields[1], new Manager(fields));
                        break;
                    default:
                        o.add(fields);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        funds = Collections.unmodifiableList(f);
        companies = Collections.unmodifiableMap(c);
        managers = Collections.unmodifiableMap(m);
        others = Collections.unmodifiableList(o);
    }

    public static List<Fund> funds() {
        load();
        return funds;
    }

    public static Map<String, Company> companies() {
        load();
        return companies;
    }

    public static Map<String, Manager> managers() {
        load();
        return managers;
    }

    /** The rows of that kind other than funds, companies and managers (e.g. "wealth", "bond"). */
    public static List<String[]> rows(String kind) {
        load();
        List<String[]> list = new ArrayList<>();
        for (String[] row : others) {
            if (row[0].equals(kind)) {
                list.add(row);
            }
        }
        return list;
    }

    /** The fund with that inner code or fund code, or null. */
    public static Fund find(String code) {
        if (code == null) {
            return null;
        }
        for (Fund fund : funds()) {
            if (fund.innerCode.equals(code.trim()) || fund.code.equals(code.trim())) {
                return fund;
            }
        }
        return null;
    }

    /** The funds whose code, inner code or name contains the text (case-insensitive), in file order. */
    public static List<Fund> search(String text) {
        List<Fund> list = new ArrayList<>();
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        if (t.isEmpty()) {
            return list;
        }
        for (Fund fund : funds()) {
            if (fund.code.contains(t) || fund.innerCode.contains(t) || fund.name.toLowerCase(Locale.ROOT).contains(t)) {
                list.add(fund);
            }
        }
        return list;
    }

    /** The funds of that type id (all when null or empty). */
    public static List<Fund> ofType(String typeId) {
        List<Fund> list = new ArrayList<>();
        for (Fund fund : funds()) {
            if (typeId == null || typeId.isEmpty() || fund.typeId.equals(typeId)) {
                list.add(fund);
            }
        }
        return list;
    }

    /** "+1.23%" / "-0.45%". */
    public static String pct(double v) {
        return String.format(Locale.ROOT, "%+.2f%%", v);
    }

    public static String f2(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    public static String f4(double v) {
        return String.format(Locale.ROOT, "%.4f", v);
    }

    /** yyyyMMdd as yyyy-MM-dd. */
    public static String dashed(String date) {
        return date.length() == 8 ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : date;
    }
}
