/*
 * Holds an int hascourse and two VideoEntity lists, pubilcvideo and coursevideo, with plain
 * getters and setters and no other logic.
 */
package com.talrevel.stock.chatroom.model.entity;

import java.util.List;

public class VideoCourse {

    private int hascourse;
    private List<VideoEntity> pubilcvideo;
    private List<VideoEntity> coursevideo;

    public int getHascourse() {
        return hascourse;
    }

    public void setHascourse(int hascourse) {
        this.hascourse = hascourse;
    }

    /**
     * The accessor names follow the field spelling pubilcvideo, so renaming the field also means
     * renaming these methods and their callers.
     */
    public List<VideoEntity> getPubilcvideo() {
        return pubilcvideo;
    }

    public void setPubilcvideo(List<VideoEntity> pubilcvideo) {
        this.pubilcvideo = pubilcvideo;
    }

    public List<VideoEntity> getCoursevideo() {
        return coursevideo;
    }

    public void setCoursevideo(List<VideoEntity> coursevideo) {
        this.coursevideo = coursevideo;
    }
}
