/*
 * Holds an int hascouse and two lists of TextRmdLiveData.DataEntity, coursegraphic and
 * publicgraphic, with plain getters and setters and no other logic.
 */
package com.talrevel.stock.chatroom.model.entity;

import java.util.List;

public class TextCourse {

    private int hascouse;
    /**
     * Both getters return the stored list itself, so a caller's edits change this object.
     */
    private List<TextRmdLiveData.DataEntity> coursegraphic;
    private List<TextRmdLiveData.DataEntity> publicgraphic;

    public int getHascouse() {
        return hascouse;
    }

    public void setHascouse(int hascouse) {
        this.hascouse = hascouse;
    }

    public List<TextRmdLiveData.DataEntity> getCoursegraphic() {
        return coursegraphic;
    }

    public void setCoursegraphic(List<TextRmdLiveData.DataEntity> coursegraphic) {
        this.coursegraphic = coursegraphic;
    }

    public List<TextRmdLiveData.DataEntity> getPublicgraphic() {
        return publicgraphic;
    }

    public void setPublicgraphic(List<TextRmdLiveData.DataEntity> publicgraphic) {
        this.publicgraphic = publicgraphic;
    }
}
