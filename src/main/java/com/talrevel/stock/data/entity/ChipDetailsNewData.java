package com.talrevel.stock.data.entity;

public class ChipDetailsNewData {

    private ChipDetailsNewData.Coupling coupling;
    private ChipDetailsNewData.Purchaseinfo purchaseinfo;
    private String tel;
    private String telext;
    private ChipDetailsNewData.DialogInfo dialogInfo;

    public ChipDetailsNewData.Coupling getCoupling() {
        return coupling;
    }

    public ChipDetailsNewData.DialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public ChipDetailsNewData.Purchaseinfo getPurchaseinfo() {
        return purchaseinfo;
    }

    public String getTel() {
        return tel;
    }

    public String getTelext() {
        return telext;
    }

    public static class Coupling {

        private int relationindex;
        private String couplingstockname;
        private String couplingstockcode;
        private String relationstockname;
        private String relationstockcode;
        private String couplingprice;
        private String couplingchg;
        private String relationprice;
        private String relationchg;
        private String industryname;
        private String couplingmarket;
        private String couplinginnercode;
        private String relationmarket;
        private String relationinnercode;
        private String industryid;

        public String getCouplingchg() {
            return couplingchg;
        }

        public String getCouplinginnercode() {
            return couplinginnercode;
        }

        public String getCouplingmarket() {
            return couplingmarket;
        }

        public String getCouplingprice() {
            return couplingprice;
        }

        public String getCouplingstockcode() {
            return couplingstockcode;
        }

        public String getCouplingstockname() {
            return couplingstockname;
        }

        public String getIndustryid() {
            return industryid;
        }

        public String getIndustryname() {
            return industryname;
        }

        public String getRelationchg() {
            return relationchg;
        }

        public int getRelationindex() {
            return relationindex;
        }

        public String getRelationinnercode() {
            return relationinnercode;
        }

        public String getRelationmarket() {
            return relationmarket;
        }

        public String getRelationprice() {
            return relationprice;
        }

        public String getRelationstockcode() {
            return relationstockcode;
        }

        public String getRelationstockname() {
            return relationstockname;
        }
    }

    public static class Purchaseinfo {

        private String courseid;
        private int trialstatus;
        private int status;
        private String endtime;

        public String getCourseid() {
            return courseid;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getStatus() {
            return status;
        }

        public int getTrialstatus() {
            return trialstatus;
        }
    }

    public static class DialogInfo {

        private String bottomurl;
        private String title;
        private String text;
        private String bottomtext;

        public String getBottomtext() {
            return bottomtext;
        }

        public String getBottomurl() {
            return bottomurl;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }
    }
}
