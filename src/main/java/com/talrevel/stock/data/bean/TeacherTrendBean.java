/*
 * Describes a feed response for both Gson and Android Parcel. It has a status block (success,
 * code, message), a SettingsBean that wraps an ImageSizeBean of five size strings, and a list of
 * DataBean posts. Each post carries content, like, read, reply and share fields plus author
 * details. The top level writes settings with writeParcelable and the post list with writeList, so
 * nested objects record their class names in the parcel and are rebuilt through the class loader
 * given on read. DataBean also holds unannotated fields; only some of them are parceled.
 */
package com.talrevel.stock.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.data.entity.DisplayItem;
import com.talrevel.stock.data.entity.TopicContentData;

import java.util.ArrayList;
import java.util.List;

public class TeacherTrendBean implements Parcelable {
    /**
     * As a primitive boolean, this stays false when the JSON has no success key.
     */
    @SerializedName("success")
    private boolean success;
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("settings")
    private SettingsBean settings;
    @SerializedName("data")
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public SettingsBean getSettings() {
        return settings;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSettings(SettingsBean settings) {
        this.settings = settings;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns 0 because no field holds a file descriptor; the nested classes do the same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // success is stored as one byte, 1 or 0.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.code);
        dest.writeString(this.message);
        // writeParcelable records the class name before the fields. When settings is null it
        // writes a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.settings, flags);
        // writeList writes the size, then each element through Parcel.writeValue, which records a
        // DataBean's class name before its fields. A null list is written as size -1.
        dest.writeList(this.data);
    }

    public TeacherTrendBean() {
    }

    protected TeacherTrendBean(Parcel in) {
        this.success = in.readByte() != 0;
        this.code = in.readInt();
        this.message = in.readString();
        // The class loader given here must be able to load the recorded SettingsBean class name,
        // or unparceling fails.
        this.settings = in.readParcelable(SettingsBean.class.getClassLoader());
        // readList fills this freshly created list and adds nothing for size -1. So a data list
        // that was null when written comes back empty, not null.
        this.data = new ArrayList<DataBean>();
        in.readList(this.data, DataBean.class.getClassLoader());
    }

    /**
     * Rebuilds a top-level object by delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<TeacherTrendBean> CREATOR = new Parcelable.Creator<TeacherTrendBean>() {
        @Override
        public TeacherTrendBean createFromParcel(Parcel source) {
            return new TeacherTrendBean(source);
        }

        @Override
        public TeacherTrendBean[] newArray(int size) {
            return new TeacherTrendBean[size];
        }
    };

    /**
     * Holds only imageSize, read from the settings JSON object.
     */
    public static class SettingsBean implements Parcelable {

        @SerializedName("imageSize")
        private ImageSizeBean imageSize;

        public ImageSizeBean getImageSize() {
            return imageSize;
        }

        public void setImageSize(ImageSizeBean imageSize) {
            this.imageSize = imageSize;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Delegates to writeParcelable, so a null imageSize becomes a null marker and is read
            // back as null.
            dest.writeParcelable(this.imageSize, flags);
        }

        public SettingsBean() {
        }

        protected SettingsBean(Parcel in) {
            this.imageSize = in.readParcelable(ImageSizeBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<SettingsBean> CREATOR = new Parcelable.Creator<SettingsBean>() {
            @Override
            public SettingsBean createFromParcel(Parcel source) {
                return new SettingsBean(source);
            }

            @Override
            public SettingsBean[] newArray(int size) {
                return new SettingsBean[size];
            }
        };

        /**
         * Five strings under the keys thumbnail, small, middle, large and original, stored exactly
         * as received. Nothing here interprets their content.
         */
        public static class ImageSizeBean implements Parcelable {

            @SerializedName("thumbnail")
            private String thumbnail;
            @SerializedName("small")
            private String small;
            @SerializedName("middle")
            private String middle;
            @SerializedName("large")
            private String large;
            @SerializedName("original")
            private String original;

            public String getLarge() {
                return large;
            }

            public String getMiddle() {
                return middle;
            }

            public String getOriginal() {
                return original;
            }

            public String getSmall() {
                return small;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setLarge(String large) {
                this.large = large;
            }

            public void setMiddle(String middle) {
                this.middle = middle;
            }

            public void setOriginal(String original) {
                this.original = original;
            }

            public void setSmall(String small) {
                this.small = small;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order thumbnail, small, middle, large, original must match the Parcel
                // constructor below.
                dest.writeString(this.thumbnail);
                dest.writeString(this.small);
                dest.writeString(this.middle);
                dest.writeString(this.large);
                dest.writeString(this.original);
            }

            public ImageSizeBean() {
            }

            protected ImageSizeBean(Parcel in) {
                this.thumbnail = in.readString();
                this.small = in.readString();
                this.middle = in.readString();
                this.large = in.readString();
                this.original = in.readString();
            }

            public static final Parcelable.Creator<ImageSizeBean> CREATOR = new Parcelable.Creator<ImageSizeBean>() {
                @Override
                public ImageSizeBean createFromParcel(Parcel source) {
                    return new ImageSizeBean(source);
                }

                @Override
                public ImageSizeBean[] newArray(int size) {
                    return new ImageSizeBean[size];
                }
            };
        }
    }

    /**
     * One post in the list, implementing DisplayItem and Parcelable. Its fields fall into three
     * groups: Gson-mapped server fields; unannotated fields that are parceled (autoPlay, position,
     * province, status); and unannotated fields that have getters only and are never parceled.
     */
    public static class DataBean implements DisplayItem, Parcelable {
        @SerializedName("type")
        private int type;
        @SerializedName("id")
        private int itemId;
        @SerializedName("content")
        private String content;
        /**
         * isLike is kept as an int exactly as received; nothing in this class turns it into a
         * boolean.
         */
        @SerializedName("isLike")
        private int isLike;
        /**
         * likeNum and the unannotated likeCount are separate fields; setting one never changes the
         * other.
         */
        @SerializedName("likeNum")
        private int likeNum;
        @SerializedName("readNumText")
        private String readNumText;
        @SerializedName("shareUrl")
        private String shareUrl;
        @SerializedName("shareTitle")
        private String shareTitle;
        @SerializedName("shareContent")
        private String shareContent;
        @SerializedName("shareimage")
        private String shareimage;
        @SerializedName("title")
        private String title;
        /**
         * readNum is a number and readNumText a separate string; nothing here derives one from the
         * other.
         */
        @SerializedName("readNum")
        private int readNum;
        @SerializedName("url")
        private String url;
        @SerializedName("playtimes")
        private String playtimes;
        @SerializedName("userId")
        private int userId;
        @SerializedName("userName")
        private String userName;
        @SerializedName("userImage")
        private String userImage;
        @SerializedName("replyNum")
        private int replyNum;
        @SerializedName("replyNumText")
        private String replyNumText;
        @SerializedName("addTime")
        private String addTime;
        @SerializedName("background")
        private String background;
        /**
         * These three lists hold TopicContentData elements parsed by Gson. They are parceled with
         * writeList, so every element must be a value that Parcel.writeValue accepts, or writing
         * throws.
         */
        @SerializedName("titleLinkify")
        private List<TopicContentData> titleLinkify;
        @SerializedName("contentLinkify")
        private List<TopicContentData> contentLinkify;
        @SerializedName("imageLinkify")
        private List<TopicContentData> imageLinkify;

        @SerializedName("week")
        private String week;
        /**
         * week and showTime are plain strings taken from the JSON and are parceled right after
         * type.
         */
        @SerializedName("showTime")
        private String showTime;

        /**
         * Without SerializedName, Gson's default naming still fills these from keys with the same
         * names when present. Otherwise they keep Java defaults until a setter runs.
         */
        private boolean autoPlay;
        /**
         * position is a long and is parceled with writeLong, so values beyond the int range
         * survive a round trip.
         */
        private long position;
        private String province;
        private int status;
        /**
         * userLogo through readCount have getters but no setters and are left out of
         * writeToParcel. After unparceling they are null or 0, whatever they held before.
         */
        private String userLogo;
        private String ipText;
        private List<TopicContentData> titleList;
        private List<TopicContentData> contentList;
        private List<TopicContentData> imageList;
        private int likeCount;
        private int likeState;
        private int commentCount;
        private int readCount;

        /**
         * Same value as getItemId (the JSON key "id").
         */
        public int getId() {
            return itemId;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public String getIpText() {
            return ipText;
        }

        public List<TopicContentData> getTitleList() {
            return titleList;
        }

        public List<TopicContentData> getContentList() {
            return contentList;
        }

        public List<TopicContentData> getImageList() {
            return imageList;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public int getLikeState() {
            return likeState;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getReadCount() {
            return readCount;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getUserName() {
            return userName;
        }

        public String getWeek() {
            return week;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContentLinkify(List<TopicContentData> contentLinkify) {
            this.contentLinkify = contentLinkify;
        }

        /**
         * The parameter is named id but writes itemId, the field that both getId and getItemId
         * return.
         */
        public void setItemId(int id) {
            this.itemId = id;
        }

        public void setImageLinkify(List<TopicContentData> imageLinkify) {
            this.imageLinkify = imageLinkify;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public void setPlaytimes(String playtimes) {
            this.playtimes = playtimes;
        }

        public void setPosition(long position) {
            this.position = position;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public void setReadNumText(String readNumText) {
            this.readNumText = readNumText;
        }

        public void setReplyNum(int replyNum) {
            this.replyNum = replyNum;
        }

        public void setReplyNumText(String replyNumText) {
            this.replyNumText = replyNumText;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setShareimage(String shareimage) {
            this.shareimage = shareimage;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBackground() {
            return background;
        }

        public void setTitleLinkify(List<TopicContentData> titleLinkify) {
            this.titleLinkify = titleLinkify;
        }

        public String getContent() {
            return content;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<TopicContentData> getContentLinkify() {
            return contentLinkify;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getItemId() {
            return itemId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public List<TopicContentData> getImageLinkify() {
            return imageLinkify;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getPlaytimes() {
            return playtimes;
        }

        public long getPosition() {
            return position;
        }

        public String getProvince() {
            return province;
        }

        public int getReadNum() {
            return readNum;
        }

        public String getReadNumText() {
            return readNumText;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public String getReplyNumText() {
            return replyNumText;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareimage() {
            return shareimage;
        }

        public String getShowTime() {
            return showTime;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public List<TopicContentData> getTitleLinkify() {
            return titleLinkify;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The wire order starts with the four unannotated parceled fields (status, autoPlay,
            // position, province) and then the server fields. It is not the declaration order, and
            // the constructor below reads in exactly this sequence.
            dest.writeInt(this.status);
            // autoPlay is stored as one byte, 1 or 0, and any non-zero byte reads back as true.
            dest.writeByte(this.autoPlay ? (byte) 1 : (byte) 0);
            dest.writeLong(this.position);
            dest.writeString(this.province);
            dest.writeInt(this.type);
            dest.writeString(this.week);
            dest.writeString(this.showTime);
            dest.writeInt(this.itemId);
            dest.writeString(this.content);
            dest.writeInt(this.isLike);
            dest.writeInt(this.likeNum);
            dest.writeString(this.readNumText);
            dest.writeString(this.shareTitle);
            dest.writeString(this.shareContent);
            dest.writeString(this.shareimage);
            dest.writeString(this.title);
            dest.writeInt(this.readNum);
            dest.writeString(this.url);
            dest.writeString(this.playtimes);
            dest.writeInt(this.userId);
            dest.writeString(this.userName);
            dest.writeString(this.userImage);
            dest.writeInt(this.replyNum);
            dest.writeString(this.replyNumText);
            dest.writeString(this.addTime);
            dest.writeString(this.background);
            // Each list is written with writeList, size first, and a null list is written as size
            // -1.
            dest.writeList(this.titleLinkify);
            dest.writeList(this.contentLinkify);
            dest.writeList(this.imageLinkify);
            // shareUrl is written last even though it is declared among the other share fields.
            // Any added field must go at the same position in both this method and the Parcel
            // constructor.
            dest.writeString(this.shareUrl);
        }

        public DataBean() {
        }

        /**
         * Mirrors writeToParcel field for field. Fields that method skips (userLogo, ipText, the
         * three unannotated lists and the four count and state ints) stay at their defaults.
         */
        protected DataBean(Parcel in) {
            this.status = in.readInt();
            this.autoPlay = in.readByte() != 0;
            this.position = in.readLong();
            this.province = in.readString();
            this.type = in.readInt();
            this.week = in.readString();
            this.showTime = in.readString();
            this.itemId = in.readInt();
            this.content = in.readString();
            this.isLike = in.readInt();
            this.likeNum = in.readInt();
            this.readNumText = in.readString();
            this.shareTitle = in.readString();
            this.shareContent = in.readString();
            this.shareimage = in.readString();
            this.title = in.readString();
            this.readNum = in.readInt();
            this.url = in.readString();
            this.playtimes = in.readString();
            this.userId = in.readInt();
            this.userName = in.readString();
            this.userImage = in.readString();
            this.replyNum = in.readInt();
            this.replyNumText = in.readString();
            this.addTime = in.readString();
            this.background = in.readString();
            // A fresh ArrayList is made before each readList, so a list that was null when written
            // comes back empty. After a round trip, null no longer marks a missing list.
            this.titleLinkify = new ArrayList<TopicContentData>();
            in.readList(this.titleLinkify, TopicContentData.class.getClassLoader());
            this.contentLinkify = new ArrayList<TopicContentData>();
            in.readList(this.contentLinkify, TopicContentData.class.getClassLoader());
            this.imageLinkify = new ArrayList<TopicContentData>();
            in.readList(this.imageLinkify, TopicContentData.class.getClassLoader());
            this.shareUrl = in.readString();
        }

        /**
         * readList uses the class name recorded in the parcel to reach this CREATOR and rebuild
         * each DataBean in the parent's data list.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * A primitive int that is 0 when the JSON lacks type; no code in this class branches on
         * it.
         */
        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int getUserId() {
            return userId;
        }
    }
}
