package com.norrira.base.chart;

/**
 * Parses a quote response (its "timedata" points and stock header) into chart data.
 */
public class ImageDataParseUtil {

    /**
     * The series of a JSON quote response for the given image type (0 is time-sharing). Responses
     * with the same key and type add to the same series; null when the JSON does not parse.
     */
    public static MarketInfo parse(String json, int imageType, String key) {
        if (json == null) {
            return null;
        }
        return ChartJsonParser.parseCachedSeries(0, json, key == null ? "" : key, imageType, 0);
    }
}
