/*
 * Holds one chat room message read from JSON, with nested holders for a hyperlink, an image, an
 * attached file, stock price data and two strategy entities, plus fields describing a source
 * message. Most keys carry SerializedName, so both a lower-camel and a capitalized key fill the
 * same field when parsing; unannotated fields match only their exact field name. Besides getters
 * and setters it relates messages in two ways: isTheSame compares id and msgId, and compare lets
 * any instance act as a Comparator that puts later send times first.
 */
package com.talrevel.stock.chatroom.model.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.data.entity.TopicContentData;

import java.util.Comparator;
import java.util.List;

/**
 * 聊天室自定义消息，服务端返回的格式
 */

public class ChatRoomCustomMessage implements Comparator<ChatRoomCustomMessage> {

    /**
     * With Gson, value is the key used when writing JSON and alternate is an extra key accepted
     * only when reading. So {"AuditSign":1} and {"auditSign":1} both give auditSign 1.
     */
    @SerializedName(value = "auditSign",alternate = "AuditSign")
    private int    auditSign;
    /**
     * There is no annotation here, so only a key spelled exactly "Content", with a capital C,
     * fills this field; a lowercase "content" key is ignored.
     */
    private String Content;
    @SerializedName(value = "contentFormat",alternate = "ContentFormat")
    private List<TopicContentData> contentFormat;
    @SerializedName(value = "fileEntity",alternate = "FileEntity")
    private CustomFileEntity fileEntity;
    @SerializedName(value = "fileUrl",alternate = "FileUrl")
    private String fileUrl;
    /**
     * This and the other unannotated fields bind only to their exact field name. A numeric key
     * missing from the JSON leaves the Java default of 0.
     */
    private int from;
    private HyperlinkBean              hyperlink;
    @SerializedName(value = "id",alternate = "Id")
    private String                     id;
    private ImageBean                  image;
    /**
     * Capitalized like Content, so the expected key is exactly "IsGoPersonPage". Its getter
     * returns the raw int with no conversion to boolean.
     */
    private int                        IsGoPersonPage;
    private int                        isAtAll;
    @SerializedName(value = "msgId",alternate = "MsgId")
    private String                     msgId;
    private int                        msgType;
    private String                     province;
    private QuantificationEntity       quantification;
    @SerializedName(value = "sendTime",alternate = "SendTime")
    private String   sendTime;
    @SerializedName(value = "sourceContent",alternate = "SourceContent")
    private String   sourceContent;
    @SerializedName(value = "sourceContentFormat",alternate = "SourceContentFormat")
    private List<TopicContentData> sourceContentFormat;
    /**
     * The source fields play no part in isTheSame or compare; identity and ordering rest only on
     * id, msgId and sendTime.
     */
    @SerializedName(value = "sourceMsgId",alternate = "SourceMsgId")
    private String   sourceMsgId;
    @SerializedName(value = "sourceUserId",alternate = "SourceUserId")
    private String   sourceUserId;
    @SerializedName(value = "sourceUserName",alternate = "SourceUserName")
    private String   sourceUserName;
    private StrategyEntity             strategy;
    /**
     * Both strategy and strategyNew are kept side by side, and nothing in this class chooses
     * between them.
     */
    private StrategyEntityNew strategyNew;
    private String                     tailicon;
    private String                     tailtext;
    @SerializedName(value = "titleIconImgs",alternate = "TitleIconImgs")
    private List<String>               titleIconImgs;
    private String                     type;
    @SerializedName(value = "userIconImgs",alternate = "UserIconImgs")
    private List<String> userIconImgs;
    @SerializedName(value = "userIcons",alternate = "UserIcons")
    private List<Integer>              userIcons;
    @SerializedName(value = "userId",alternate = "UserId")
    private String                     userId;
    @SerializedName(value = "userLogoUrl",alternate = "UserLogoUrl")
    private String   userLogoUrl;
    @SerializedName(value = "userName",alternate = "UserName")
    private String   userName;

    public int getAuditSign() {
        return auditSign;
    }

    public String getContent() {
        return Content;
    }

    public List<TopicContentData> getContentFormat() {
        return contentFormat;
    }

    public CustomFileEntity getFileEntity() {
        return fileEntity;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getFrom() {
        return from;
    }

    public HyperlinkBean getHyperlink() {
        return hyperlink;
    }

    public String getId() {
        return id;
    }

    public ImageBean getImage() {
        return image;
    }

    public int getIsGoPersonPage() {
        return IsGoPersonPage;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getProvince() {
        return province;
    }

    public QuantificationEntity getQuantification() {
        return quantification;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSourceContent() {
        return sourceContent;
    }

    public List<TopicContentData> getSourceContentFormat() {
        return sourceContentFormat;
    }

    public String getSourceMsgId() {
        return sourceMsgId;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getSourceUserName() {
        return sourceUserName;
    }

    public StrategyEntity getStrategy() {
        return strategy;
    }

    public StrategyEntityNew getStrategyNew() {
        return strategyNew;
    }

    public String getTailicon() {
        return tailicon;
    }

    public String getTailtext() {
        return tailtext;
    }

    public List<String> getTitleIconImgs() {
        return titleIconImgs;
    }

    public String getType() {
        return type;
    }

    public List<String> getUserIconImgs() {
        return userIconImgs;
    }

    public List<Integer> getUserIcons() {
        return userIcons;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Only the exact value 1 reads as true. 0, 2 or a negative value all give false, and a message
     * without the key parses to 0 and so also gives false.
     */
    public boolean isAtAll() {
        return isAtAll == 1;
    }

    /**
     * Two messages match only when both id and msgId are equal. TextUtils.equals counts two nulls
     * as equal, so two messages that both lack id and msgId are treated as the same, while a null
     * and a non-null value never match.
     */
    public boolean isTheSame(ChatRoomCustomMessage message) {
        if (message == null) {
            return false;
        }

        return TextUtils.equals(getId(), message.getId()) && TextUtils.equals(getMsgId(), message.getMsgId());
    }

    public void setAuditSign(int auditSign) {
        this.auditSign = auditSign;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setContentFormat(List<TopicContentData> contentFormat) {
        this.contentFormat = contentFormat;
    }

    public void setFileEntity(CustomFileEntity fileEntity) {
        this.fileEntity = fileEntity;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setHyperlink(HyperlinkBean hyperlink) {
        this.hyperlink = hyperlink;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    /**
     * The parameter is lowercase and the field is capitalized, so this assignment writes the field
     * without needing this.
     */
    public void setIsGoPersonPage(int isGoPersonPage) {
        IsGoPersonPage = isGoPersonPage;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQuantification(QuantificationEntity quantification) {
        this.quantification = quantification;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSourceContent(String sourceContent) {
        this.sourceContent = sourceContent;
    }

    public void setSourceContentFormat(List<TopicContentData> sourceContentFormat) {
        this.sourceContentFormat = sourceContentFormat;
    }

    public void setSourceMsgId(String sourceMsgId) {
        this.sourceMsgId = sourceMsgId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public void setSourceUserName(String sourceUserName) {
        this.sourceUserName = sourceUserName;
    }

    public void setStrategy(StrategyEntity strategy) {
        this.strategy = strategy;
    }

    public void setStrategyNew(StrategyEntityNew strategyNew) {
        this.strategyNew = strategyNew;
    }

    public void setTailicon(String tailicon) {
        this.tailicon = tailicon;
    }

    public void setTailtext(String tailtext) {
        this.tailtext = tailtext;
    }

    public void setTitleIconImgs(List<String> titleIconImgs) {
        this.titleIconImgs = titleIconImgs;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserIconImgs(List<String> userIconImgs) {
        this.userIconImgs = userIconImgs;
    }

    public void setUserIcons(List<Integer> userIcons) {
        this.userIcons = userIcons;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The receiver's own fields are never read, so any instance, even an empty one, can be handed
     * to a sort as the comparator. The result is the reverse of natural String order, so a later
     * send time sorts first. For example, with o1 "10:15" and o2 "10:30" it returns a positive
     * number, placing "10:30" ahead. Both send times must be non-null, or compareTo throws
     * NullPointerException.
     */
    @Override
    public int compare(ChatRoomCustomMessage o1, ChatRoomCustomMessage o2) {
        // Equal send times return 0.
        if (o1.getSendTime().compareTo(o2.getSendTime()) == 0) {
            return 0;
        }
        return o2.getSendTime().compareTo(o1.getSendTime());
    }


    /**
     * An inner, not static, class. Code outside a ChatRoomCustomMessage instance has to create it
     * through an enclosing message, unlike QuantificationEntity below.
     */
    public class HyperlinkBean {
        private String src;
        private String text;

        public String getSrc() {
            return src;
        }

        public String getText() {
            return text;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Also an inner class. Its keys src, width and height are matched exactly, and width and
     * height stay 0 when the JSON omits them.
     */
    public class ImageBean {
        private int    height;
        private String src;
        private int    width;

        public int getHeight() {
            return height;
        }

        public String getSrc() {
            return src;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * A static nested holder whose prices and rate all arrive as Strings, so the caller must parse
     * them before doing any arithmetic. priceRange carries extra values as key and value string
     * pairs.
     */
    public static class QuantificationEntity {
        private String bottom;
        private String innercode;
        private String market;
        private String newprice;
        private String nowprice;
        private List<Entity> priceRange;
        private String stockCode;
        private String stockName;
        private String updownRate;

        public String getBottom() {
            return bottom;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getNewprice() {
            return newprice;
        }

        public String getNowprice() {
            return nowprice;
        }

        public List<Entity> getPriceRange() {
            return priceRange;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getUpdownRate() {
            return updownRate;
        }

        public void setBottom(String bottom) {
            this.bottom = bottom;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setNewprice(String newprice) {
            this.newprice = newprice;
        }

        public void setNowprice(String nowprice) {
            this.nowprice = nowprice;
        }

        public void setPriceRange(List<Entity> priceRange) {
            this.priceRange = priceRange;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setUpdownRate(String updownRate) {
            this.updownRate = updownRate;
        }

        /**
         * A single key and value pair of Strings. Nothing here checks that keys in priceRange are
         * unique, so a list may hold the same key twice.
         */
        public static class Entity {
            private String key;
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

        }
    }
}
