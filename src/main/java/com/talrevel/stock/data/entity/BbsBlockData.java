package com.talrevel.stock.data.entity;

public class BbsBlockData {

    private String id;
    private int forumStatus;
    private String forumName;
    private String forumLogo;
    private String hide;
    private String introduction;
    private String mainCount;
    private String replyCount;

    public String getForumLogo() {
        return forumLogo;
    }

    public String getForumName() {
        return forumName;
    }

    public int getForumStatus() {
        return forumStatus;
    }

    public String getId() {
        return id;
    }

    public void setForumLogo(String forumLogo) {
        this.forumLogo = forumLogo;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public void setForumStatus(int forumStatus) {
        this.forumStatus = forumStatus;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMainCount(String mainCount) {
        this.mainCount = mainCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }
}
