/*
 * Maps a strategy payload through Gson annotations into a calendar object, a date string, a risk
 * text and a list of items, where each item holds its own list of key/value pairs. All four types
 * implement Parcelable, so a whole tree can be written to a Parcel and rebuilt from it. Each
 * writeToParcel writes its fields in a fixed order, the matching protected Parcel constructor
 * reads them back in that same order, and each static CREATOR lets the framework call that
 * constructor. The outer object writes the calendar with writeParcelable and both lists with
 * writeTypedList, which calls into the nested types' own writeToParcel.
 */
package com.talrevel.stock.chatroom.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 策略实体类
 */
public class StrategyEntityNew implements Parcelable {

    /**
     * A public no-arg constructor exists alongside the protected Parcel constructor, so Gson and
     * callers can create an empty instance whose fields all start null.
     */
    public StrategyEntityNew() {
    }

    /**
     * Filled from the JSON key Calendar. It is parcelled with writeParcelable, so a null calendar
     * is allowed and comes back null after a round trip.
     */
    @SerializedName("Calendar")
    private CalendarBean calendarBean;
    @SerializedName("Date")
    private String date;
    @SerializedName("RiskText")
    private String riskText;
    /**
     * Filled from the JSON array Items. writeTypedList keeps the element order, and a null list is
     * written as a -1 marker that createTypedArrayList turns back into null.
     */
    @SerializedName("Items")
    private List<ItemBean> mList;

    public CalendarBean getCalendarBean() {
        return calendarBean;
    }

    public void setCalendarBean(CalendarBean calendarBean) {
        this.calendarBean = calendarBean;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRiskText() {
        return riskText;
    }

    public void setRiskText(String riskText) {
        this.riskText = riskText;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object and are
     * what the next writeToParcel writes.
     */
    public List<ItemBean> getList() {
        return mList;
    }

    public void setList(List<ItemBean> list) {
        mList = list;
    }

    /**
     * Both fields are kept as raw strings with no parsing. The parcel layout is calendatOnOff
     * followed by beginDate.
     */
    public static class CalendarBean implements Parcelable {
        public CalendarBean() {
        }

        @SerializedName("CalendarOnOff")
        private String calendatOnOff;
        @SerializedName("BeginDate")
        private String beginDate;

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getCalendatOnOff() {
            return calendatOnOff;
        }

        public void setCalendatOnOff(String calendatOnOff) {
            this.calendatOnOff = calendatOnOff;
        }

        /**
         * Returns 0 because no file descriptors are among the contents; the same holds for every
         * describeContents in this file.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.calendatOnOff);
            dest.writeString(this.beginDate);
        }

        /**
         * Reads the two strings in the order writeToParcel wrote them. Swapping either side would
         * put the begin date into calendatOnOff.
         */
        protected CalendarBean(Parcel in) {
            this.calendatOnOff = in.readString();
            this.beginDate = in.readString();
        }

        /**
         * The Parcelable framework looks up a static field by this name. The outer class's
         * readParcelable reaches it through CalendarBean's class loader.
         */
        public static final Creator<CalendarBean> CREATOR = new Creator<CalendarBean>() {
            @Override
            public CalendarBean createFromParcel(Parcel source) {
                return new CalendarBean(source);
            }

            // Returns an array of the requested size whose slots are all null, for the framework
            // to fill when it unparcels arrays.
            @Override
            public CalendarBean[] newArray(int size) {
                return new CalendarBean[size];
            }
        };
    }

    /**
     * One entry of the Items array. It holds numeric ids and codes, stock identity strings, type
     * values, image URLs, a reason, creation time and date, an int self-stock value and a nested
     * key/value list, plus the isExpand flag.
     */
    public static class ItemBean implements Parcelable {
        public ItemBean() {
        }

        @SerializedName("OperationId")
        private int mOperationId;
        @SerializedName("CallId")
        private int mCallId;
        @SerializedName("UserId")
        private int mUserId;
        @SerializedName("UserName")
        private String mUserName;
        @SerializedName("InnerCode")
        private int mInnerCode;
        @SerializedName("StockCode")
        private String mStockCode;
        @SerializedName("StockName")
        private String mStockName;
        @SerializedName("Market")
        private int mMarket;
        @SerializedName("Type")
        private int mType;
        @SerializedName("TypeText")
        private String mTypeText;
        private String Icon;
        @SerializedName("FileImgUrl")
        private String mFileImgUrl;
        private String TypeIcon;
        @SerializedName("Reason")
        private String mReason;
        @SerializedName("CreateTime")
        private String mCreateTime;
        @SerializedName("CreateDate")
        private String CreateDate;
        @SerializedName("UserLogoUrl")
        private String UserLogoUrl;
        @SerializedName("IsSelfStock")
        private int IsSelfStock;
        /**
         * Filled from the JSON array Values. It is parcelled last in writeToParcel as a typed
         * list.
         */
        @SerializedName("Values")
        private List<ValuesBean> mValues;
        /**
         * Unlike the other fields it is public and has no getter or setter. In a parcel it travels
         * as a single leading byte.
         */
        public boolean isExpand;

        public int getOperationId() {
            return mOperationId;
        }

        public void setOperationId(int mOperationId) {
            this.mOperationId = mOperationId;
        }

        public int getCallId() {
            return mCallId;
        }

        public void setCallId(int mCallId) {
            this.mCallId = mCallId;
        }

        public int getUserId() {
            return mUserId;
        }

        public void setUserId(int mUserId) {
            this.mUserId = mUserId;
        }

        public String getUserName() {
            return mUserName;
        }

        public void setUserName(String mUserName) {
            this.mUserName = mUserName;
        }

        public int getInnerCode() {
            return mInnerCode;
        }

        public void setInnerCode(int mInnerCode) {
            this.mInnerCode = mInnerCode;
        }

        public String getStockCode() {
            return mStockCode;
        }

        public void setStockCode(String mStockCode) {
            this.mStockCode = mStockCode;
        }

        public String getStockName() {
            return mStockName;
        }

        public void setStockName(String mStockName) {
            this.mStockName = mStockName;
        }

        public int getMarket() {
            return mMarket;
        }

        public void setMarket(int mMarket) {
            this.mMarket = mMarket;
        }

        public int getType() {
            return mType;
        }

        public void setType(int mType) {
            this.mType = mType;
        }

        public String getTypeText() {
            return mTypeText;
        }

        public void setTypeText(String mTypeText) {
            this.mTypeText = mTypeText;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getFileImgUrl() {
            return mFileImgUrl;
        }

        public void setFileImgUrl(String mFileImgUrl) {
            this.mFileImgUrl = mFileImgUrl;
        }

        public String getTypeIcon() {
            return TypeIcon;
        }

        public void setTypeIcon(String TypeIcon) {
            this.TypeIcon = TypeIcon;
        }

        public String getReason() {
            return mReason;
        }

        public void setReason(String mReason) {
            this.mReason = mReason;
        }

        public String getCreateTime() {
            return mCreateTime;
        }

        public void setCreateTime(String mCreateTime) {
            this.mCreateTime = mCreateTime;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getUserLogoUrl() {
            return UserLogoUrl;
        }

        public void setUserLogoUrl(String UserLogoUrl) {
            this.UserLogoUrl = UserLogoUrl;
        }

        public int getIsSelfStock() {
            return IsSelfStock;
        }

        public void setIsSelfStock(int IsSelfStock) {
            this.IsSelfStock = IsSelfStock;
        }

        public List<ValuesBean> getValues() {
            return mValues;
        }

        public void setValues(List<ValuesBean> mValues) {
            this.mValues = mValues;
        }

        /**
         * Two items count as equal when their mOperationId values match, and every other field is
         * ignored. Null gives false, but any other non-null argument is cast straight to ItemBean,
         * so passing another type throws ClassCastException.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if(obj==null) {
                return false;
            } else {
                ItemBean strategyEntityNew = (ItemBean) obj;
                if(this.mOperationId == strategyEntityNew.mOperationId) {
                    return true;
                }
                return false;
            }
        }


        /**
         * Holds one key/value pair, with both sides kept as strings. The parcel layout is the key
         * followed by the value.
         */
        public static class ValuesBean implements Parcelable {
            public ValuesBean() {
            }

            @SerializedName("Key")
            private String mKey;
            @SerializedName("Value")
            private String mValue;

            public String getKey() {
                return mKey;
            }

            public void setKey(String mKey) {
                this.mKey = mKey;
            }

            public String getValue() {
                return mValue;
            }

            public void setValue(String mValue) {
                this.mValue = mValue;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.mKey);
                dest.writeString(this.mValue);
            }

            /**
             * Reads mKey and then mValue, mirroring writeToParcel. A ValuesBean parcelled with a
             * null key comes back with a null key.
             */
            protected ValuesBean(Parcel in) {
                this.mKey = in.readString();
                this.mValue = in.readString();
            }

            /**
             * Used by ItemBean's constructor through createTypedArrayList to rebuild each element
             * of mValues.
             */
            public static final Creator<ValuesBean> CREATOR = new Creator<ValuesBean>() {
                @Override
                public ValuesBean createFromParcel(Parcel source) {
                    return new ValuesBean(source);
                }

                @Override
                public ValuesBean[] newArray(int size) {
                    return new ValuesBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * isExpand goes first as a byte, for example true becomes 1, which the constructor turns
         * back into true through the check 1 != 0. The ints and strings follow in declaration
         * order, and mValues comes last.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
            dest.writeInt(this.mOperationId);
            dest.writeInt(this.mCallId);
            dest.writeInt(this.mUserId);
            dest.writeString(this.mUserName);
            dest.writeInt(this.mInnerCode);
            dest.writeString(this.mStockCode);
            dest.writeString(this.mStockName);
            dest.writeInt(this.mMarket);
            dest.writeInt(this.mType);
            dest.writeString(this.mTypeText);
            dest.writeString(this.mFileImgUrl);
            dest.writeString(this.mReason);
            dest.writeString(this.mCreateTime);
            dest.writeString(this.CreateDate);
            dest.writeString(this.UserLogoUrl);
            dest.writeInt(this.IsSelfStock);
            dest.writeTypedList(this.mValues);
        }

        /**
         * Must read in exactly the writeToParcel order. If a field is added on one side only, or
         * at a different position, every later value shifts, for example an int would then be read
         * where a string was written.
         */
        protected ItemBean(Parcel in) {
            this.isExpand = in.readByte() != 0;
            this.mOperationId = in.readInt();
            this.mCallId = in.readInt();
            this.mUserId = in.readInt();
            this.mUserName = in.readString();
            this.mInnerCode = in.readInt();
            this.mStockCode = in.readString();
            this.mStockName = in.readString();
            this.mMarket = in.readInt();
            this.mType = in.readInt();
            this.mTypeText = in.readString();
            this.mFileImgUrl = in.readString();
            this.mReason = in.readString();
            this.mCreateTime = in.readString();
            this.CreateDate = in.readString();
            this.UserLogoUrl = in.readString();
            this.IsSelfStock = in.readInt();
            // Builds a new ArrayList with ValuesBean.CREATOR. A null mValues that was written as
            // -1 comes back as null, not as an empty list.
            this.mValues = in.createTypedArrayList(ValuesBean.CREATOR);
        }

        /**
         * Needed by the outer class's createTypedArrayList call to rebuild each ItemBean.
         */
        public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
            @Override
            public ItemBean createFromParcel(Parcel source) {
                return new ItemBean(source);
            }

            @Override
            public ItemBean[] newArray(int size) {
                return new ItemBean[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable stores the calendar's class name before its content, which is why the
     * constructor must pass a class loader. The date, the risk text and then the items list
     * follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.calendarBean, flags);
        dest.writeString(this.date);
        dest.writeString(this.riskText);
        dest.writeTypedList(this.mList);
    }

    /**
     * Reads the calendar, date, riskText and mList in the same order writeToParcel wrote them.
     */
    protected StrategyEntityNew(Parcel in) {
        this.calendarBean = in.readParcelable(CalendarBean.class.getClassLoader());
        this.date = in.readString();
        this.riskText = in.readString();
        this.mList = in.createTypedArrayList(ItemBean.CREATOR);
    }

    /**
     * Lets the framework rebuild a StrategyEntityNew from a Parcel, for example when one is read
     * back out of a Bundle.
     */
    public static final Parcelable.Creator<StrategyEntityNew> CREATOR = new Parcelable.Creator<StrategyEntityNew>() {
        @Override
        public StrategyEntityNew createFromParcel(Parcel source) {
            return new StrategyEntityNew(source);
        }

        @Override
        public StrategyEntityNew[] newArray(int size) {
            return new StrategyEntityNew[size];
        }
    };
}
