/*
 * Groups what a page shows: a top image URL, a main video, share data, and lists of persons,
 * highlighted videos and replays. It exposes getters only, and no method of its own assigns the
 * fields, so each stays null unless populated from outside the class.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class CNPageInfo {

    private String topImage;
    private CNVideoInfo mainVideo;
    private CNShareInfo share;
    private List<CNPersonInfo> persons;
    private List<CNVideoInfo> fantastic;
    private List<CNVideoInfo> replay;

    public String getTopImage() {
        return topImage;
    }

    public CNVideoInfo getMainVideo() {
        return mainVideo;
    }

    public CNShareInfo getShare() {
        return share;
    }

    public List<CNPersonInfo> getPersons() {
        return persons;
    }

    public List<CNVideoInfo> getFantastic() {
        return fantastic;
    }

    public List<CNVideoInfo> getReplay() {
        return replay;
    }
}
