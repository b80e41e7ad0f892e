/*
 * Wraps a combined response whose "Data" key holds three sections. Each section reuses a nested
 * type from another entity, so changing those types also changes how this payload is read.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

public class HSInfoData {

    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        @SerializedName("Emotion")
        private EmotionIndexData.Data emotionIndex;

        @SerializedName("UpDown")
        private UpDownRateData.DataBean upDownRateData;

        @SerializedName("Course")
        private EntranceData.Menu quantEntranceData;

        public EmotionIndexData.Data getEmotionIndex() {
            return emotionIndex;
        }

        public void setEmotionIndex(EmotionIndexData.Data emotionIndex) {
            this.emotionIndex = emotionIndex;
        }

        public UpDownRateData.DataBean getUpDownRateData() {
            return upDownRateData;
        }

        public void setUpDownRateData(UpDownRateData.DataBean upDownRateData) {
            this.upDownRateData = upDownRateData;
        }

        public EntranceData.Menu getQuantEntranceData() {
            return quantEntranceData;
        }

        public void setQuantEntranceData(EntranceData.Menu quantEntranceData) {
            this.quantEntranceData = quantEntranceData;
        }
    }
}
