/*
 * Turns chart JSON into ChartSeries objects. Each public parse method copies header fields onto a
 * series and then hands the "timedata" array to fillPoints. fillPoints builds each ChartPoint with
 * parsePoint, sets its running volume, turnover and average according to the market, and adds it
 * so the series widens its price range. parseCachedSeries keeps one series in static fields and
 * keeps adding to it while key, image type and timeline count match the previous call. An error in
 * the outer JSON or a header field is printed and gives null; an error inside fillPoints is
 * printed and only stops adding points.
 */
package com.norrira.base.chart;

import com.norrira.base.util.MarketUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChartJsonParser
{
    /**
     * Together with cachedType and cachedCount, identifies the series held in cachedSeries. It
     * starts null, so the first call to parseCachedSeries always builds a new series.
     */
    public static String cachedKey;
    private static int cachedType = -1;

    private static int cachedCount = -1;

    /**
     * Builds one point from a timedata entry and returns null only when the entry is null. Keys
     * are read in a fixed order, so later keys overwrite earlier ones: "date" over "times",
     * "value" and then "nowv" over "curp", and "risingrate" over "updownrate". All numeric keys
     * except "curp" must be integer strings. If a field fails, the exception is printed and the
     * partly filled point is still returned.
     */
    private static ChartPoint parsePoint(JSONObject data)
    {
        ChartPoint point = new ChartPoint();
        try
        {
            if (data == null)
            {
                point = null;
                return point;
            }

            if (!data.isNull("times")) {
                point.setTimestamp(data.getString("times"));
            }

            if (!data.isNull("date")) {
                point.setTimestamp(data.getString("date"));
            }

            if (!data.isNull("curp")) {
                // "curp" may carry a fraction, so a failed long parse falls back to Double and
                // truncates it, e.g. "12.7" becomes 12.
                try {
                    point.setClose(Long.parseLong(data.getString("curp")));
                } catch (Exception e) {
                    point.setClose(new Double(data.getString("curp")).longValue());
                }
            }

            if (!data.isNull("value")) {
                point.setClose(Long.parseLong(data.getString("value")));
            }

            if (!data.isNull("curvol")) {
                point.setVol(Long.parseLong(data.getString("curvol")));
            }
            if (!data.isNull("highp")) {
                point.setHigh(Long.parseLong(data.getString("highp")));
            }
            if (!data.isNull("openp")) {
                point.setOpen(Long.parseLong(data.getString("openp")));
            }
            if (!data.isNull("lowp")) {
                point.setLow(Long.parseLong(data.getString("lowp")));
            }
            if (!data.isNull("nowv")) {
                point.setClose(Long.parseLong(data.getString("nowv")));
            }
            if (!data.isNull("preclose")) {
                point.setPreClose(Long.parseLong(data.getString("preclose")));
            }

            if (!data.isNull("signType")) {
                point.setSignType(data.getString("signType"));
            }

            if (!data.isNull("curvalue")) {
                point.setTurnover(Long.parseLong(data.getString("curvalue")));
            }

            if (!data.isNull("updownrate")) {
                point.setUpDownRate(data.getString("updownrate"));
            }

            if (!data.isNull("updownrate1")) {
                point.setUpDownRate1(data.getString("updownrate1"));
            }

            if (!data.isNull("updownrate2")) {
                point.setUpDownRate2(data.getString("updownrate2"));
            }

            if (!data.isNull("risingrate")) {
                point.setUpDownRate(data.getString("risingrate"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * Turns volumeBase and totalValue into running sums by adding this point's volume and turnover
     * to the previous point's sums. pos is the index the new point will get, which is
     * series.size(). The average is totalValue * 1000 / volBase, so sums of 5000 and 100 give
     * 50000. It stays -1 when either sum is not positive.
     */
    private static void fillVolumeAndTurnover(int pos, ChartSeries series, ChartPoint point)
    {
        long volBase = -1L;
        long totalValue = -1L;
        long ave = -1L;

        // On a type 23 chart, the first point of each day restarts the sums, so each day's average
        // covers only that day.
        if (series.isOneDayFirst(pos, 
            series.imageType())) {
            pos = 0;
        }
        if (pos == 0) {
            volBase = point.getVol();
            totalValue = point.getTurnover();
        } else {
            pos--;
            ChartPoint lastPoint = series.elementAt(pos);
            // lastPoint can be null only for an empty series. In that case both sums and the
            // average stay -1.
            if (lastPoint != null) {
                volBase = point.getVol() + lastPoint.getVolumeBase();
                totalValue = point.getTurnover() + lastPoint.getTotalValue();
            }
        }

        if ((totalValue > 0L) && (volBase > 0L)) {
            ave = totalValue * 10L * 100L / volBase;
        }
        point.setVolumeBase(volBase);
        point.setTotalValue(totalValue);
        point.setAverage(ave);
    }

    private static ChartSeries cachedSeries;
    /**
     * Callers get the same object back each time the key, type and count match, so earlier results
     * change as new points merge in. key must not be null, because equals runs before the try
     * block.
     */
    public static ChartSeries parseCachedSeries(int type, String json, String key, int imageType, int timelineCount)
    {
        // The cached series is reused while key, image type and count stay the same
        if ((!key.equals(cachedKey)) || (cachedType != imageType) || (cachedCount != timelineCount))
        {
            // A changed key, type or count drops the old series with all its points and header
            // fields. The new series is built with imageType.
            cachedSeries = null;
            cachedSeries = new ChartSeries(imageType);
            cachedKey = key;
            cachedType = imageType;
            cachedCount = timelineCount;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (!root.isNull("innercode")) {
                cachedSeries.setInnerCode(root.getString("innercode"));
            }
            if (!root.isNull("stockcode")) {
                cachedSeries.setStockCode(root.getString("stockcode"));
            }
            if (!root.isNull("stockname")) {
                cachedSeries.setStockName(root.getString("stockname"));
            }
            // market is set before timedata is read, because fillPoints and addPoint pick their
            // average and range rules from the market.
            if (!root.isNull("market")) {
                cachedSeries.setStockMarkt(root.getString("market"));
            }
            if (!root.isNull("timelineCount")) {
                cachedSeries.setTimelineCount(root.getInt("timelineCount"));
            }
            // This runs after timelineCount, because setCapacity reads it for type 0.
            if (!root.isNull("market")) {
                cachedSeries.setCapacity(root.getString("market"));
            }
            if (!root.isNull("timedata")) {
                JSONArray data = root.getJSONArray("timedata");
                fillPoints(data, cachedSeries);

                // Points from repeated calls pile up in the cached series. Sorting by timestamp
                // puts equal times next to each other, which removeDuplicates needs because it
                // compares only neighbours.
                cachedSeries.sortPoints();
                cachedSeries.removeDuplicates();
            }
            return cachedSeries;
        } catch (Exception e) {
            e.printStackTrace();
        }return null;
    }

    /**
     * The market is fixed to "19" before any point is added. Only "timedata" is read, and the
     * points keep the reversed array order because nothing sorts them.
     */
    public static ChartSeries parseDay(int amount, String json, int imageType)
    {
        ChartSeries series = new ChartSeries(imageType);
        try {
            JSONObject root = new JSONObject(json);
            series.setStockMarkt("19");
            if (!root.isNull("timedata")) {
                JSONArray data = root.getJSONArray("timedata");
                fillPoints(data, series);
            }
            return series;
        } catch (Exception e) {
            e.printStackTrace();
        }return null;
    }
    /**
     * Builds a fresh series on each call and does not sort or de-duplicate. market is read before
     * preclose because both price setters parse with the market. "fundcode" and "fundname"
     * overwrite stockcode and stockname. "preclose5" sets the numeric last close after "preclose";
     * on type 23, "preclose" alone stores only the string.
     */
    public static ChartSeries parseFund(String json, int imageType, String key) {
        ChartSeries series = new ChartSeries(imageType);
        try {
            JSONObject root = new JSONObject(json);

            if (!root.isNull("innercode")) {
                series.setInnerCode(root.getString("innercode"));
            }
            if (!root.isNull("stockcode")) {
                series.setStockCode(root.getString("stockcode"));
            }
            if (!root.isNull("market")) {
                series.setStockMarkt(root.getString("market"));
            }
            if (!root.isNull("stockname")) {
                series.setStockName(root.getString("stockname"));
            }
            if (!root.isNull("preclose")) {
                series.setLastClosePriceStr(root.getString("preclose"));
            }
            if (!root.isNull("preclose5")) {
                series.setLastClosePrice(root.getString("preclose5"));
            }
            if (!root.isNull("fundcode")) {
                series.setStockCode(root.getString("fundcode"));
            }
            if (!root.isNull("fundname")) {
                series.setStockName(root.getString("fundname"));
            }
            if (!root.isNull("timelineCount")) {
                series.setTimelineCount(root.getInt("timelineCount"));
            }
            // This comes after timelineCount for the same reason as in parseCachedSeries.
            if (!root.isNull("market")) {
                series.setCapacity(root.getString("market"));
            }
            if (!root.isNull("timedata")) {
                JSONArray data = root.getJSONArray("timedata");
                fillPoints(data, series);
            }
            return series;
        } catch (Exception e) {
            e.printStackTrace();
        }return null;
    }

    /**
     * Walks the array backwards, so the last entry becomes index 0. Average-scaled markets
     * multiply the point's stored average by ten, market "22" sets it to zero, and every other
     * market gets running sums. An exception stops the loop, and points already added stay in the
     * series.
     */
    private static void fillPoints(JSONArray data, ChartSeries series) {
        if (data == null) {
            return;
        }
        try {
            for (int i = data.length() - 1; i >= 0; i--) {
                JSONObject line = data.getJSONObject(i);
                ChartPoint point = parsePoint(line);
                if (point != null) {
                    if (MarketUtils.isAverageScaledMarket(series.stockMarkt())) {
                        point.setAverage(point.getAverage() * 10L);
                    } else if ("22".equals(series.stockMarkt())) {
                        point.setAverage(0L);
                    }
                    else fillVolumeAndTurnover(series.size(), series, point);

                    // addPoint runs after the average is final, so range updates that read the
                    // average see its final value.
                    series.addPoint(point);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
