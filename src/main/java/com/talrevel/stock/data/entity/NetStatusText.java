/*
 * Holds a response of a code, a message and a DataBean of replacement texts for network-status and
 * login prompts. No field carries @SerializedName, so when parsed by Gson under default naming the
 * field names are the JSON keys, and every field name, however spelled, must stay exactly as it is
 * to keep binding.
 */
package com.talrevel.stock.data.entity;

/**
 * 系统问题提示文本需要替换的数据实体类（接口由于检测网络）
 */
public class NetStatusText {

    /**
     * code is an int, so a missing value reads as 0.
     */
    private int code;
    private DataBean data;
    /**
     * message has no default and stays null until set.
     */
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Seven independent strings with no defaults; any of them is null if the payload omits it.
     */
    public static class DataBean {
        private String closeNetDetail;
        private String clossNetTitle;
        private String disableNetDetail;
        private String disableNetInfo;
        private String disableNetTitel;
        private String loginButtonInfo;
        private String loginInfo;

        public String getCloseNetDetail() {
            return closeNetDetail;
        }

        public void setCloseNetDetail(String closeNetDetail) {
            this.closeNetDetail = closeNetDetail;
        }

        public String getClossNetTitle() {
            return clossNetTitle;
        }

        public void setClossNetTitle(String clossNetTitle) {
            this.clossNetTitle = clossNetTitle;
        }

        public String getDisableNetDetail() {
            return disableNetDetail;
        }

        public void setDisableNetDetail(String disableNetDetail) {
            this.disableNetDetail = disableNetDetail;
        }

        public String getDisableNetInfo() {
            return disableNetInfo;
        }

        public void setDisableNetInfo(String disableNetInfo) {
            this.disableNetInfo = disableNetInfo;
        }

        public String getDisableNetTitel() {
            return disableNetTitel;
        }

        public void setDisableNetTitel(String disableNetTitel) {
            this.disableNetTitel = disableNetTitel;
        }

        public String getLoginButtonInfo() {
            return loginButtonInfo;
        }

        public void setLoginButtonInfo(String loginButtonInfo) {
            this.loginButtonInfo = loginButtonInfo;
        }

        public String getLoginInfo() {
            return loginInfo;
        }

        public void setLoginInfo(String loginInfo) {
            this.loginInfo = loginInfo;
        }
    }
}
