package com.talrevel.stock.data.entity;

public class CollectData {

    private int collectType;
    private String id;
    private String title;
    private String collectTime;
    private String replyNum;
    private String collect;
    private String addTime;
    private String collectID;
    private String url;
    private String userId;

    public int getCollectType() {
        return collectType;
    }

    public String getId() {
        return id;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * Reads one stored entry written by {@link #toString()}: URL-encoded collectType, id, title,
     * collectTime and replyNum joined by ",". Returns false (fields untouched) for a malformed entry.
     */
    public boolean setCollect(String collect) {
        this.collect = collect;
        if (collect == null) {
            return false;
        }
        String[] parts = collect.split(",", -1);
        if (parts.length < 5) {
            return false;
        }
        try {
            int type = Integer.parseInt(decode(parts[0]));
            String entryId = decode(parts[1]);
            if (entryId == null || entryId.length() == 0) {
                return false;
            }
            this.collectType = type;
            this.id = entryId;
            this.title = decode(parts[2]);
            this.collectTime = decode(parts[3]);
            this.replyNum = decode(parts[4]);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Stored form read back by {@link #setCollect(String)}; holds no ';' or ','. */
    @Override
    public String toString() {
        return encode(String.valueOf(collectType)) + "," + encode(id) + "," + encode(title) + ","
                + encode(collectTime) + "," + encode(replyNum);
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String decode(String value) throws java.io.UnsupportedEncodingException {
        return java.net.URLDecoder.decode(value, "UTF-8");
    }

    public void setCollectID(String collectID) {
        this.collectID = collectID;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
