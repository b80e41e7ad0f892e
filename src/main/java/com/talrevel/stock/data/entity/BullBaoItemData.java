package com.talrevel.stock.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class BullBaoItemData implements MultiItemEntity, Serializable {

    private String score;
    private String assignmentid;
    private String groupid;
    private String cardtype;
    private String title;
    private String worth;
    private String cardname;
    private String iconurl;
    private String cost;
    private List<BullBaoItemData> templates;
    private String status;
    private String taskname;
    private String treeTitle;
    private String groupTaskid;
    private String userrecordstatus;
    private String url;
    private int type;
    private String accountID;
    private BullBaoItemData.Extension extension;
    private String templatename;
    private String templatedescription;
    private String button;
    private String typedesc;
    private List<BullBaoItemData> tasklist;
    private int itemType;
    private List<BullBaoItemData> gifts;
    private List<ADLinkData> banner;
    private String carddesctext;
    private String carddescurl;
    private String dialogtitle;
    private String ruledesc;
    private String id;
    /** 任务已保存的内容（JSON 文本，如填写过的地址） */
    private String content;
    /** 弹窗提示文字，空时用默认提示 */
    private String text;
    /** 按钮或标题文字 */
    private String tip;
    /** 今天得到的牛宝数 */
    private String todayscore;
    /** 明天签到可得的牛宝数 */
    private String tomscore;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTodayscore() {
        return todayscore;
    }

    public void setTodayscore(String todayscore) {
        this.todayscore = todayscore;
    }

    public String getTomscore() {
        return tomscore;
    }

    public void setTomscore(String tomscore) {
        this.tomscore = tomscore;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getAssignmentid() {
        return assignmentid;
    }

    public List<ADLinkData> getBanner() {
        return banner;
    }

    public String getButton() {
        return button;
    }

    public String getCarddesctext() {
        return carddesctext;
    }

    public String getCarddescurl() {
        return carddescurl;
    }

    public String getCardname() {
        return cardname;
    }

    public String getCardtype() {
        return cardtype;
    }

    public String getCost() {
        return cost;
    }

    public String getDialogtitle() {
        return dialogtitle;
    }

    public BullBaoItemData.Extension getExtension() {
        return extension;
    }

    public List<BullBaoItemData> getGifts() {
        return gifts;
    }

    public String getGroupTaskid() {
        return groupTaskid;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getRuledesc() {
        return ruledesc;
    }

    public String getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }

    public List<BullBaoItemData> getTasklist() {
        return tasklist;
    }

    public String getTaskname() {
        return taskname;
    }

    public String getTemplatedescription() {
        return templatedescription;
    }

    public String getTemplatename() {
        return templatename;
    }

    public List<BullBaoItemData> getTemplates() {
        return templates;
    }

    public String getTitle() {
        return title;
    }

    public String getTreeTitle() {
        return treeTitle;
    }

    public int getType() {
        return type;
    }

    public String getTypedesc() {
        return typedesc;
    }

    public String getUrl() {
        return url;
    }

    public String getUserrecordstatus() {
        return userrecordstatus;
    }

    public String getWorth() {
        return worth;
    }

    public void setGroupTaskid(String groupTaskid) {
        this.groupTaskid = groupTaskid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTreeTitle(String treeTitle) {
        this.treeTitle = treeTitle;
    }

    public static class Extension implements Serializable {

        private String userid;

        public String getUserid() {
            return userid;
        }
    }
}
