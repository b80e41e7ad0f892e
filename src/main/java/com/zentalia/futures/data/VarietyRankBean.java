/*
 * Holds one rank row that pairs bCompanyName, bVolume and bUpDown with their s-prefixed
 * counterparts, plus leftRatio and rightRatio as doubles. It is Serializable, so it can be written
 * with Java object serialization.
 */
package com.zentalia.futures.data;

import java.io.Serializable;

public class VarietyRankBean implements Serializable {

    private int rank;
    private String bCompanyName;
    private String bVolume;
    private String bUpDown;
    private String sCompanyName;
    private String sVolume;
    private String sUpDown;
    /**
     * The two ratios are primitive doubles, so an unset ratio reads 0.0 rather than null. Nothing
     * here ties them to each other or to the volumes.
     */
    private double leftRatio;
    private double rightRatio;

    public double getLeftRatio() {
        return leftRatio;
    }

    public int getRank() {
        return rank;
    }

    public double getRightRatio() {
        return rightRatio;
    }

    /**
     * The getter and setter names keep the lower-case one-letter prefix, as in getbVolume,
     * matching the fields.
     */
    public String getbCompanyName() {
        return bCompanyName;
    }

    public String getbUpDown() {
        return bUpDown;
    }

    public String getbVolume() {
        return bVolume;
    }

    public String getsCompanyName() {
        return sCompanyName;
    }

    public String getsUpDown() {
        return sUpDown;
    }

    public String getsVolume() {
        return sVolume;
    }

    public void setLeftRatio(double leftRatio) {
        this.leftRatio = leftRatio;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRightRatio(double rightRatio) {
        this.rightRatio = rightRatio;
    }

    public void setbCompanyName(String bCompanyName) {
        this.bCompanyName = bCompanyName;
    }

    public void setbUpDown(String bUpDown) {
        this.bUpDown = bUpDown;
    }

    public void setbVolume(String bVolume) {
        this.bVolume = bVolume;
    }

    public void setsCompanyName(String sCompanyName) {
        this.sCompanyName = sCompanyName;
    }

    public void setsUpDown(String sUpDown) {
        this.sUpDown = sUpDown;
    }

    public void setsVolume(String sVolume) {
        this.sVolume = sVolume;
    }

    /**
     * Prints the six String fields first and rank, leftRatio and rightRatio last, which is not the
     * declaration order. The doubles print in Java's default form, for example 0.5 or 0.0.
     */
    @Override
    public String toString() {
        return "VarietyRankBean{" +
                "bCompanyName='" + bCompanyName + '\'' +
                ", bVolume='" + bVolume + '\'' +
                ", bUpDown='" + bUpDown + '\'' +
                ", sCompanyName='" + sCompanyName + '\'' +
                ", sVolume='" + sVolume + '\'' +
                ", sUpDown='" + sUpDown + '\'' +
                ", rank=" + rank +
                ", leftRatio=" + leftRatio +
                ", rightRatio=" + rightRatio +
                '}';
    }
}
