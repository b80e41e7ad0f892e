package com.talrevel.stock.data.entity;

import java.util.List;

public class AskStockReplyEmotionData extends AskStockReplyBaseData {

    private List<AskStockReplyEmotionData.EmotionEntity> emotions;

    public List<AskStockReplyEmotionData.EmotionEntity> getEmotions() {
        return emotions;
    }

    public static class EmotionEntity {

        private AskStockReplyEmotionData.EmotionEntity.Data data;
        private List<EmotionDetailsData.ScoreData> scoreDataList;

        public AskStockReplyEmotionData.EmotionEntity.Data getData() {
            return data;
        }

        public List<EmotionDetailsData.ScoreData> getScoreDataList() {
            return scoreDataList;
        }

        public static class Data {

            private float score;
            private String des;
            private String title;

            public String getDes() {
                return des;
            }

            public float getScore() {
                return score;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
