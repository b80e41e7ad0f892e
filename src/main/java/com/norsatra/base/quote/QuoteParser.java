/*
 * Turns JSON quote responses into QuoteSeries objects. Each public parse method reads the
 * series-level fields first, then hands the "timedata" array to parseElements. parseElements
 * builds one QuotePoint per entry with parseElement and, depending on the market, fills running
 * volume and turnover totals through accumulateVolume before adding the point. parseSeries keeps
 * one series in static fields and appends to it while the code, time type and fuQuan type stay the
 * same; the other two parse methods always build a fresh series. Any exception is printed and
 * becomes a null result.
 */
package com.norsatra.base.quote;

import com.norsatra.base.settings.StockMarket;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuoteParser {

    public static String cachedInnerCode;
    /**
     * These two -1 values, together with the initially null cachedInnerCode, form the key
     * parseSeries compares, so its first call never matches and always builds a new series.
     */
    private static int cachedTimeType = -1;
    private static QuoteSeries cachedSeries;
    private static int cachedFuQuanType = -1;

    /**
     * Returns null for null JSON. Keys read later overwrite earlier ones for the same field:
     * "date" beats "times", "nowv" beats "value" beats "curp" for close, and "risingrate" beats
     * "updownrate". A failing field stops parsing and null is returned, so the point is skipped.
     */
    private static QuotePoint parseElement(int requestID, JSONObject eleJson) {
        QuotePoint element = new QuotePoint();

        if (eleJson == null) {
            return null;
        }

        try{
            if (!eleJson.isNull("times")) {
                element.setTimestamp(eleJson.getString("times"));
            }

            if (!eleJson.isNull("date")) {
                element.setTimestamp(eleJson.getString("date"));
            }

            // Numbers arrive as text for Long.parseLong, so a value such as "1.5" throws and the
            // whole point is dropped.
            if (!eleJson.isNull("curp")) {
                element.setClose(Long.parseLong(eleJson.getString("curp")));
            }

            if (!eleJson.isNull("value")) {
                element.setClose(Long.parseLong(eleJson.getString("value")));
            }

            if (!eleJson.isNull("curvol")) {
                element.setVol(Long.parseLong(eleJson.getString("curvol")));
            }

            if (!eleJson.isNull("highp")) {
                element.setHigh(Long.parseLong(eleJson.getString("highp")));
            }
            if (!eleJson.isNull("openp")) {
                element.setOpen(Long.parseLong(eleJson.getString("openp")));
            }
            if (!eleJson.isNull("lowp")) {
                element.setLow(Long.parseLong(eleJson.getString("lowp")));
            }
            if (!eleJson.isNull("nowv")) {
                element.setClose(Long.parseLong(eleJson.getString("nowv")));
            }
            if (!eleJson.isNull("preclose")) {
                element.setPreClose(Long.parseLong(eleJson.getString("preclose")));
            }

            if (!eleJson.isNull("signType")) {
                element.setSignType(eleJson.getString("signType"));
            }

            if (!eleJson.isNull("curvalue")) {
                element.setTurnover(Long.parseLong(eleJson.getString("curvalue")));
            }

            if (!eleJson.isNull("updownrate")) {
                element.setUpDownRate(eleJson.getString("updownrate"));
            }

            if (!eleJson.isNull("updownrate1")) {
                element.setUpDownRate1(eleJson.getString("updownrate1"));
            }
            if (!eleJson.isNull("updownrate2")) {
                element.setUpDownRate2(eleJson.getString("updownrate2"));
            }

            if (!eleJson.isNull("risingrate")) {
                element.setUpDownRate(eleJson.getString("risingrate"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return element;
    }

    /**
     * Fills the point's running totals from its predecessor: totalVol and totalTurnover add this
     * point's volume and turnover to the previous point's totals, and average is derived from
     * those totals. Must run before the point is added, because the caller passes the current size
     * as the position, so elementAt(position - 1) is the last stored point.
     */
    private static void accumulateVolume(final int elementPosition, final QuoteSeries imageEntity,
                                         QuotePoint currentElement) {
        long turnover;
        long vol;
        long average;
        int position = elementPosition;

        // For type 23 every oneDaySize-th position starts a new day; for example, with capacity
        // 1200 the positions 240 and 480 restart the totals instead of carrying them over.
        if (imageEntity.isOneDayFirst(position, imageEntity.imageType())) {
            position = 0;
        }

        if (position == 0) {
            vol = currentElement.getVol();
            turnover = currentElement.getTurnover();
        } else {
            QuotePoint lastElement = imageEntity.elementAt(position - 1);

            // elementAt returns null only for an empty series; both totals then become -1, which
            // the check below turns into an average of -1.
            if (lastElement != null) {
                vol = currentElement.getVol() + lastElement.getTotalVol();

                turnover = currentElement.getTurnover() + lastElement.getTotalTurnover();
            } else {
                vol = -1;
                turnover = -1;
            }
        }

        // Example: totals of turnover 5000 and volume 200 give 5000 * 10 * 100 / 200 = 2500; a
        // zero or negative total gives the -1 sentinel instead of dividing by zero.
        if (turnover > 0 && vol > 0) {
            average = turnover * 10 * 100 / vol;
        } else {
            average = -1L;
        }

        currentElement.setTotalVol(vol);
        currentElement.setTotalTurnover(turnover);

        currentElement.setAverage(average);
    }

    /**
     * Requires a non-null innerCode, since equals is called on it before the try. When the key
     * matches, new points are appended to the cached series, and sorting plus removeDuplicates
     * then drop repeats; Collections.sort is stable, so for equal timestamps the point that
     * entered the list earlier is kept.
     */
    public static QuoteSeries parseSeries(int requestID, String jsonStr, final String innerCode, final int timeType, final int fuQuanType) {
        boolean theSeries = (innerCode.equals(cachedInnerCode) && cachedTimeType == timeType
                && cachedFuQuanType == fuQuanType);

        if (!theSeries) {
            cachedSeries = null;
            cachedSeries = new QuoteSeries(timeType);
            cachedInnerCode = innerCode;
            cachedTimeType = timeType;
            cachedFuQuanType = fuQuanType;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);

            if (!obj.isNull("innercode")) {
                cachedSeries.setInnerCode(obj.getString("innercode"));
            }

            if (!obj.isNull("stockcode")) {
                cachedSeries.setStockCode(obj.getString("stockcode"));
            }

            if (!obj.isNull("stockname")) {
                cachedSeries.setStockName(obj.getString("stockname"));
            }

            // Market and capacity must be set before timedata is parsed: parseElements branches on
            // the market, and isOneDayFirst divides by the capacity.
            if (!obj.isNull("market")) {
                cachedSeries.setStockMarket(obj.getString("market"));
            }

            if (!obj.isNull("market")) {
                cachedSeries.updateCapacity(obj.getString("market"));
            }

            if (!obj.isNull("timedata")) {
                JSONArray eleArray = obj.getJSONArray("timedata");
                parseElements(requestID, eleArray, cachedSeries);
                cachedSeries.sortElements();
                cachedSeries.removeDuplicates();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return cachedSeries;
    }

    /**
     * Builds a fresh series with the market fixed to "19" and no metadata, capacity, sorting or
     * duplicate removal.
     */
    public static QuoteSeries parseTimeline(int requestID, String jsonStr, final int timeType) {
        QuoteSeries series = new QuoteSeries(timeType);

        try {
            JSONObject obj = new JSONObject(jsonStr);
            // Set before the points are parsed so that parseElements and addElement see this
            // market.
            series.setStockMarket("19");

            if (!obj.isNull("timedata")) {
                JSONArray eleArray = obj.getJSONArray("timedata");
                parseElements(requestID, eleArray, series);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return series;
    }

    /**
     * Builds a fresh series with metadata, previous close and points, without sorting or removing
     * duplicates.
     */
    public static QuoteSeries parseDetail(int requestID, String jsonStr, final int timeType, final String market) {
        QuoteSeries series = new QuoteSeries(timeType);

        try {
            JSONObject obj = new JSONObject(jsonStr);

            if (!obj.isNull("innercode")) {
                series.setInnerCode(obj.getString("innercode"));
            }

            if (!obj.isNull("stockcode")) {
                series.setStockCode(obj.getString("stockcode"));
            }

            // The market is set before the close prices because setLastClosePriceStr and
            // setLastClosePrice scale the text with it.
            if (!obj.isNull("market")) {
                series.setStockMarket(obj.getString("market"));
            }

            if (!obj.isNull("stockname")) {
                series.setStockName(obj.getString("stockname"));
            }

            // Sets the text and, except for type 23, prevClose; a "preclose5" value read next
            // overwrites prevClose for every type.
            if (!obj.isNull("preclose")) {
                series.setLastClosePriceStr(obj.getString("preclose"));
            }

            if (!obj.isNull("preclose5")) {
                series.setLastClosePrice(obj.getString("preclose5"));
            }

            // Fund fields are read after the stock fields and overwrite them when both are
            // present.
            if (!obj.isNull("fundcode")) {
                series.setStockCode(obj.getString("fundcode"));
            }

            if (!obj.isNull("fundname")) {
                series.setStockName(obj.getString("fundname"));
            }

            if (!obj.isNull("market")) {
                series.updateCapacity(obj.getString("market"));
            }

            if (!obj.isNull("timedata")) {
                JSONArray eleArray = obj.getJSONArray("timedata");
                parseElements(requestID, eleArray, series);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return series;
    }

    /**
     * Walks the array from its last entry to its first, so points are added in reverse JSON order.
     * A point that fails to parse is skipped, but any other exception ends the loop and keeps the
     * points already added.
     */
    private static void parseElements(int requestID, JSONArray timeDataJson, QuoteSeries imageEntity) {
        if (timeDataJson == null) {
            return;
        }

        try {
            int start = timeDataJson.length() - 1;
            for (int index = start;index>=0;index--) {
                JSONObject eleJson = timeDataJson.getJSONObject(index);
                QuotePoint element = parseElement(requestID, eleJson);
                if (element == null) {
                    continue;
                }

                if (StockMarket.isGroupI(imageEntity.stockMarkt())) {
                    element.setAverage(element.getAverage() * 10);
                } else if ("22".equals(imageEntity.stockMarkt())) {
                    element.setAverage(0);
                } else {
                    // The current size is this point's position, since the point has not been
                    // added yet.
                    accumulateVolume(imageEntity.size(), imageEntity, element);
                }
                imageEntity.addElement(element);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
