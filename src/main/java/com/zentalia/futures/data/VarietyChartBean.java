/*
 * Holds three String values, sVolume, bVolume and timeStamp, with accessors and a toString. It is
 * Serializable, so it can be written with Java object serialization.
 */
package com.zentalia.futures.data;

import java.io.Serializable;

public class VarietyChartBean implements Serializable {

    private String sVolume;
    private String bVolume;
    private String timeStamp;

    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * The accessor names keep the lower-case prefix, as in getbVolume and getsVolume, matching the
     * field names exactly.
     */
    public String getbVolume() {
        return bVolume;
    }

    public String getsVolume() {
        return sVolume;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setbVolume(String bVolume) {
        this.bVolume = bVolume;
    }

    public void setsVolume(String sVolume) {
        this.sVolume = sVolume;
    }

    @Override
    public String toString() {
        return "VarietyChartBean{" +
                "sVolume='" + sVolume + '\'' +
                ", bVolume='" + bVolume + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                '}';
    }
}
