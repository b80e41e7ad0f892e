package com.talrevel.stock.data.entity;

import java.util.List;

public class UserResponse {

    private UserResponse.Data data;

    public UserResponse.Data getData() {
        return data;
    }

    public static class Data {

        private int dataPageSize;
        private int dataIndex;
        private List<UserResponse.Data.User> dataList;

        public int getDataIndex() {
            return dataIndex;
        }

        public List<UserResponse.Data.User> getDataList() {
            return dataList;
        }

        public int getDataPageSize() {
            return dataPageSize;
        }

        public static class User {

            private String userID;
            private String userName;
            private String userLogoUrl;

            public String getUserID() {
                return userID;
            }

            public String getUserLogoUrl() {
                return userLogoUrl;
            }

            public String getUserName() {
                return userName;
            }
        }
    }
}
