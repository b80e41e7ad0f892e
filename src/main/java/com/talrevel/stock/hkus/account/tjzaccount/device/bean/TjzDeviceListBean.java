package com.talrevel.stock.hkus.account.tjzaccount.device.bean;

import java.io.Serializable;

public class TjzDeviceListBean implements Serializable {
    private String list;
    private String tip;
    private int code;
    private String data;
    private boolean isOk;
    private String message;

    public String getList() {
        return list;
    }

    public String getTip() {
        return tip;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public boolean isIsOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {
        private String list;
        private String tip;
        private int code;
        private String data;
        private boolean isOk;
        private String message;

        public String getList() {
            return list;
        }

        public String getTip() {
            return tip;
        }

        public int getCode() {
            return code;
        }

        public String getData() {
            return data;
        }

        public boolean isIsOk() {
            return isOk;
        }

        public String getMessage() {
            return message;
        }

        public static class ListBean implements Serializable {
            private String deviceName;
            private String lastLoginTime;
            private String deviceId;

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getLastLoginTime() {
                return lastLoginTime;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }
        }
    }
}
