/*
 * Models a per-stock follow record for both Gson and Android Parcel. A stock (risk text, market,
 * inner code, code and name) owns a list of dated RecordItemBean groups. Each group owns Items
 * entries, and each entry owns ValueItem key/value pairs. Gson fills every level from capitalized
 * JSON keys. When parceled, each class writes its own fields and hands its child list to the
 * child's CREATOR. Each writeToParcel and its matching Parcel constructor must use the same fields
 * in the same order, because a Parcel carries no field names.
 */
package com.talrevel.stock.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowRecordBean implements Parcelable {

    @SerializedName("RiskText")
    private String riskText;
    @SerializedName("Market")
    private String market;
    /**
     * As a primitive int, this stays 0 when the JSON omits InnerCode.
     */
    @SerializedName("InnerCode")
    private int innerCode;
    @SerializedName("StockCode")
    private String stockCode;
    @SerializedName("StockName")
    private String stockName;
    /**
     * Left null when the JSON has no Records key.
     */
    @SerializedName("Records")
    private List<RecordItemBean> records;

    public int getInnerCode() {
        return innerCode;
    }

    public String getMarket() {
        return market;
    }

    public List<RecordItemBean> getRecords() {
        return records;
    }

    public String getRiskText() {
        return riskText;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setInnerCode(int innerCode) {
        this.innerCode = innerCode;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setRecords(List<RecordItemBean> records) {
        this.records = records;
    }

    public void setRiskText(String riskText) {
        this.riskText = riskText;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    /**
     * Returns 0 because no field holds a file descriptor; the nested classes follow the same rule.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order (riskText, innerCode, stockCode, stockName, market, records) is the wire format
     * and differs from the order the fields are declared. The Parcel constructor reads it back in
     * exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.riskText);
        dest.writeInt(this.innerCode);
        dest.writeString(this.stockCode);
        dest.writeString(this.stockName);
        dest.writeString(this.market);
        // writeTypedList writes the list length, then each element through
        // RecordItemBean.writeToParcel. A null list is written as length -1.
        dest.writeTypedList(this.records);
    }

    public FollowRecordBean() {
    }

    /**
     * Reads in writeToParcel's order. Swapping two readString calls would not fail; it would
     * silently put, for example, the stock code into stockName.
     */
    protected FollowRecordBean(Parcel in) {
        this.riskText = in.readString();
        this.innerCode = in.readInt();
        this.stockCode = in.readString();
        this.stockName = in.readString();
        this.market = in.readString();
        // createTypedArrayList returns null when it reads the -1 length, so a null records list
        // comes back as null.
        this.records = in.createTypedArrayList(RecordItemBean.CREATOR);
    }

    /**
     * The Parcelable contract needs a public static field named exactly CREATOR, which unparceling
     * code looks up to rebuild instances.
     */
    public static final Parcelable.Creator<FollowRecordBean> CREATOR = new Parcelable.Creator<FollowRecordBean>() {
        @Override
        public FollowRecordBean createFromParcel(Parcel source) {
            return new FollowRecordBean(source);
        }

        @Override
        public FollowRecordBean[] newArray(int size) {
            return new FollowRecordBean[size];
        }
    };

    /**
     * One dated group of entries. Date is kept as the raw JSON string and is not parsed here.
     */
    public static class RecordItemBean implements Parcelable {
        @SerializedName("Date")
        private String date;
        @SerializedName("Items")
        private List<Items> items;

        public String getDate() {
            return date;
        }

        public List<Items> getItems() {
            return items;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes date, then the entry list; the constructor below reads the same two values in
            // the same order.
            dest.writeString(this.date);
            dest.writeTypedList(this.items);
        }

        public RecordItemBean() {
        }

        protected RecordItemBean(Parcel in) {
            this.date = in.readString();
            // Items.CREATOR rebuilds each entry, and a list written as null comes back as null.
            this.items = in.createTypedArrayList(Items.CREATOR);
        }

        public static final Parcelable.Creator<RecordItemBean> CREATOR = new Parcelable.Creator<RecordItemBean>() {
            @Override
            public RecordItemBean createFromParcel(Parcel source) {
                return new RecordItemBean(source);
            }

            @Override
            public RecordItemBean[] newArray(int size) {
                return new RecordItemBean[size];
            }
        };

        /**
         * One entry inside a dated group. Besides the Gson-mapped fields, it carries label and
         * three boolean flags, declared at the end of the class.
         */
        public static class Items implements Parcelable {
            @SerializedName("CreateTime")
            private String createTime;
            @SerializedName("FileImgUrl")
            private String fileImgUrl;
            @SerializedName("Reason")
            private String reason;
            /**
             * As a primitive int, this stays 0 when the Type key is missing.
             */
            @SerializedName("Type")
            private int type;
            @SerializedName("TypeText")
            private String typeText;
            @SerializedName("Values")
            private List<ValueItem> values;

            public String getCreateTime() {
                return createTime;
            }

            public String getFileImgUrl() {
                return fileImgUrl;
            }

            public String getReason() {
                return reason;
            }

            public int getType() {
                return type;
            }

            public String getTypeText() {
                return typeText;
            }

            public List<ValueItem> getValues() {
                return values;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setFileImgUrl(String fileImgUrl) {
                this.fileImgUrl = fileImgUrl;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setTypeText(String typeText) {
                this.typeText = typeText;
            }

            public void setValues(List<ValueItem> values) {
                this.values = values;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // label goes first and the three flags go last, so the parcel layout does not
                // follow the order of the Gson-annotated fields. Keep it matched with the
                // constructor below.
                dest.writeString(this.label);
                dest.writeInt(this.type);
                dest.writeString(this.typeText);
                dest.writeString(this.fileImgUrl);
                dest.writeString(this.reason);
                dest.writeString(this.createTime);
                dest.writeTypedList(this.values);
                // Each flag is stored as a single byte, 1 for true and 0 for false.
                dest.writeByte(this.hasRead ? (byte) 1 : (byte) 0);
                dest.writeByte(this.hasAttention ? (byte) 1 : (byte) 0);
                dest.writeByte(this.hasFocus ? (byte) 1 : (byte) 0);
            }

            public Items() {
            }

            /**
             * Same order as writeToParcel: label, type, typeText, fileImgUrl, reason, createTime,
             * values, hasRead, hasAttention, hasFocus.
             */
            protected Items(Parcel in) {
                this.label = in.readString();
                this.type = in.readInt();
                this.typeText = in.readString();
                this.fileImgUrl = in.readString();
                this.reason = in.readString();
                this.createTime = in.readString();
                this.values = in.createTypedArrayList(ValueItem.CREATOR);
                // Any non-zero byte reads back as true, which matches the 1 written for true.
                this.hasRead = in.readByte() != 0;
                this.hasAttention = in.readByte() != 0;
                this.hasFocus = in.readByte() != 0;
            }

            public static final Parcelable.Creator<Items> CREATOR = new Parcelable.Creator<Items>() {
                @Override
                public Items createFromParcel(Parcel source) {
                    return new Items(source);
                }

                @Override
                public Items[] newArray(int size) {
                    return new Items[size];
                }
            };

            /**
             * A single key/value text pair inside an entry. Both strings are stored exactly as
             * received.
             */
            public static class ValueItem implements Parcelable {

                @SerializedName("Key")
                private String key;
                @SerializedName("Value")
                private String value;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes key, then value; the Parcel constructor below reads them in the same
                    // order.
                    dest.writeString(this.key);
                    dest.writeString(this.value);
                }

                public ValueItem() {
                }

                protected ValueItem(Parcel in) {
                    this.key = in.readString();
                    this.value = in.readString();
                }

                public static final Parcelable.Creator<ValueItem> CREATOR = new Parcelable.Creator<ValueItem>() {
                    @Override
                    public ValueItem createFromParcel(Parcel source) {
                        return new ValueItem(source);
                    }

                    @Override
                    public ValueItem[] newArray(int size) {
                        return new ValueItem[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }
            }

            /**
             * Has no SerializedName, so under Gson's default naming it is filled only from a JSON
             * key named exactly label. Being public, it can also be assigned directly.
             */
            public String label;
            /**
             * These three flags default to false and are public for direct assignment. Under
             * default naming, Gson fills them only from keys named hasRead, hasAttention and
             * hasFocus.
             */
            public boolean hasRead;
            public boolean hasAttention;
            public boolean hasFocus;
        }
    }
}
