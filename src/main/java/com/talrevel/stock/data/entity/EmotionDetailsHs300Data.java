/*
 * Wraps one Data object that holds a previous-close value and two lists. The Emotion entries pair
 * a time string with an int score, and the CSI300 entries pair a bar-time string with a double
 * price. Only Emotion uses @SerializedName; the other fields use their own names as keys. There is
 * no logic beyond getters and setters.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmotionDetailsHs300Data {

    /**
     * No initial value, so getData returns null until setData runs or incoming data fills it.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one outside needs an outer instance, as outer.new
     * Data(). Its two lists start empty, its getters return them directly, and csi300PreClose
     * reads 0.0 until set.
     */
    public class Data {
        private double csi300PreClose;
        private List<Emotion> emotions = new ArrayList<>();
        private List<CSI300> csi300 = new ArrayList<>();

        public double getCsi300PreClose() {
            return csi300PreClose;
        }

        public List<CSI300> getCsi300() {
            return csi300;
        }

        public List<Emotion> getEmotions() {
            return emotions;
        }

        public void setCsi300(List<CSI300> csi300) {
            this.csi300 = csi300;
        }

        public void setCsi300PreClose(double csi300PreClose) {
            this.csi300PreClose = csi300PreClose;
        }

        public void setEmotions(List<Emotion> emotions) {
            this.emotions = emotions;
        }
    }

    public class Emotion {
        /**
         * The capitalized JSON keys EmotionTime and EmotionScore map onto lower-case fields; an
         * unset score reads 0.
         */
        @SerializedName("EmotionTime")
        private String emotionTime;
        @SerializedName("EmotionScore")
        private int emotionScore;

        public int getEmotionScore() {
            return emotionScore;
        }

        public String getEmotionTime() {
            return emotionTime;
        }

        public void setEmotionScore(int emotionScore) {
            this.emotionScore = emotionScore;
        }

        public void setEmotionTime(String emotionTime) {
            this.emotionTime = emotionTime;
        }
    }

    public class CSI300 {
        private double price;
        private String barTime;

        public String getBarTime() {
            return barTime;
        }

        public double getPrice() {
            return price;
        }

        public void setBarTime(String barTime) {
            this.barTime = barTime;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
