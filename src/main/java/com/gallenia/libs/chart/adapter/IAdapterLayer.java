package com.gallenia.libs.chart.adapter;

/**
 * A chart layer that shows a list of values (one per position along x): access to the values,
 * the visible window (start / end position) and the mapping between positions / values and
 * screen coordinates.
 */
public interface IAdapterLayer<T> {

    /** Index of the first value shown. */
    int getStartPos();

    /** Index of the last value shown. */
    int getEndPos();

    int getRelativeStartPos();

    int getRelativeEndPos();

    int getValueCount();

    T getValue(int pos);

    T getFirstValue();

    T getLastValue();

    void addValue(T data);

    void addValue(int index, T data);

    void clear();

    /** Position (relative to the start position) of the value drawn at x. */
    int x2Pos(float x);

    /** x of the value at a position relative to the start position. */
    float pos2X(int pos);

    float value2Y(float value);

    float y2Value(float y);

    float getMinValue();

    float getMaxValue();

    void setMinValue(float minValue);

    void setMaxValue(float maxValue);

    void setExtMinValue(float extMinValue);

    void setExtMaxValue(float extMaxValue);

    /** {min, max} of the values shown. */
    float[] calMinAndMaxValue();

    /** Remembers where the values are drawn now, so a change can be animated from there. */
    void saveSnapshot();

    /** Forgets the remembered positions. */
    void releseSnapshot();

    /** Remembers the positions of the values from startPos to lastPos. */
    void generateSnapshot(int startPos, int lastPos);

    /** Works out the remembered positions for the current layout. */
    void calcSnapshot();
}
