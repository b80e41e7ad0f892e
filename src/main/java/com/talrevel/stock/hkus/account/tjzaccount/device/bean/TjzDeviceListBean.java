package com.talrevel.stock.hkus.account.tjzaccount.device.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class TjzDeviceListBean implements Serializable {
    private String list;
    private String tip;
    private int code;
    private DataBean data;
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

    public DataBean getData() {
        return data;
    }

    public boolean isIsOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;
        private String tip;
        private int code;
        private String data;
        private boolean isOk;
        private String message;

        public List<ListBean> getList() {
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

        public static class ListBean implements Serializable, MultiItemEntity {

            /** 设备行，与 TjzDeviceAdapter.TYPE_DEVICE 相同 */
            @Override
            public int getItemType() {
                return 1;
            }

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
