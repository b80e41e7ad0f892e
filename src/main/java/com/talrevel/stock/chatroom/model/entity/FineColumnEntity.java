/*
 * A plain holder for one column record: id, name, tag, image, a free flag and an update time. All
 * are Strings with matching getters and setters and no logic.
 */
package com.talrevel.stock.chatroom.model.entity;

public class FineColumnEntity {

    private String Id;
    private String PartName;
    private String PartTag;
    private String PartImg;
    /**
     * The free flag is text, not a boolean, so callers must compare it against whatever value the
     * source uses. An unset flag reads as null.
     */
    private String IsFree;
    private String UpdateTime;


    public String getId() {
        return Id;
    }

    public String getIsFree() {
        return IsFree;
    }

    public String getPartImg() {
        return PartImg;
    }

    public String getPartName() {
        return PartName;
    }

    public String getPartTag() {
        return PartTag;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setIsFree(String IsFree) {
        this.IsFree = IsFree;
    }

    public void setPartImg(String PartImg) {
        this.PartImg = PartImg;
    }

    public void setPartName(String PartName) {
        this.PartName = PartName;
    }

    public void setPartTag(String PartTag) {
        this.PartTag = PartTag;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
}
