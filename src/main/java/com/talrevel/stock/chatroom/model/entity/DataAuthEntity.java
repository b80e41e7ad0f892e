/*
 * Carries a permission result from the server. It holds a code, text for a dialog window and for a
 * tip, button text and a link, a failure reason, two lists of dialog actions and a list of
 * per-item entries. Gson fills it, accepting both the all-lowercase and the camel-case spelling
 * for the annotated fields. The outer class, ListBean and DialogAction all implement Serializable,
 * so the nested items can be written with it through Java serialization.
 */
package com.talrevel.stock.chatroom.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 社区权限相关数据实体
 */
public class DataAuthEntity implements Serializable {
    /**
     * An int left at 0 when the key is absent. This class attaches no meaning to any particular
     * value.
     */
    private int              code;
    @SerializedName(value = "windowtitle",alternate = "windowTitle")
    private String           windowtitle;
    @SerializedName(value = "windowdes",alternate = "windowDes")
    private String           windowdes;
    private String           tiptitle;
    private String           tipcontent;
    /**
     * showtip and showgeneraltip are separate booleans with no check between them, so both may be
     * true. Missing keys read as false.
     */
    private boolean          showtip;
    private boolean          showgeneraltip;
    private String           button;
    private String           url;
    private String           auditfailedreason;
    private List<DialogAction> evaluationbuttons;//评测按钮
    private List<DialogAction> evaluationoptions;//评测选项
    private List<ListBean> list;


    /**
     * 权限itemEnity
     */
    public static class ListBean implements Serializable {
        /**
         * second, secondsuffix, icon and hint have getters but no setters, so only deserialization
         * gives them values. second is a long and reads 0 when absent.
         */
        private long   second;
        @SerializedName(value = "secondsuffix",alternate = "secondSuffix")
        private String secondsuffix;
        @SerializedName(value = "statusdes",alternate = "statusDes")
        private String statusdes;
        private String title;
        /**
         * status is a raw int. This class does not derive statusdes from it; statusdes arrives as
         * separate text and can disagree with it.
         */
        private int    status;
        private String icon;
        private String hint;
        private String auditfailedreason;
        private String url;

        public String getAuditfailedreason() {
            return auditfailedreason;
        }

        public String getHint() {
            return hint;
        }

        public String getIcon() {
            return icon;
        }

        public long getSecond() {
            return second;
        }

        public String getSecondsuffix() {
            return secondsuffix;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusdes() {
            return statusdes;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setAuditfailedreason(String auditfailedreason) {
            this.auditfailedreason = auditfailedreason;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusdes(String statusdes) {
            this.statusdes = statusdes;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Public fields with capitalized names and no annotation, so Gson matches only the exact keys
     * Text, Agree, Url and Type. The class must stay Serializable because it sits inside lists of
     * the outer entity, and a non-serializable element would make writing the outer object fail.
     */
    public static class DialogAction implements Serializable {
        public String Text;
        public boolean Agree;
        public String Url;
        public int Type;
    }

    public String getAuditfailedreason() {
        return auditfailedreason;
    }

    public String getButton() {
        return button;
    }

    public int getCode() {
        return code;
    }

    public List<DialogAction> getEvaluationbuttons() {
        return evaluationbuttons;
    }

    public List<DialogAction> getEvaluationoptions() {
        return evaluationoptions;
    }

    public List<ListBean> getList() {
        return list;
    }


    public String getTipcontent() {
        return tipcontent;
    }

    public String getTiptitle() {
        return tiptitle;
    }

    public String getUrl() {
        return url;
    }

    public String getWindowdes() {
        return windowdes;
    }

    public String getWindowtitle() {
        return windowtitle;
    }

    public boolean isShowgeneraltip() {
        return showgeneraltip;
    }

    public boolean isShowtip() {
        return showtip;
    }

    public void setAuditfailedreason(String auditfailedreason) {
        this.auditfailedreason = auditfailedreason;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEvaluationbuttons(List<DialogAction> evaluationbuttons) {
        this.evaluationbuttons = evaluationbuttons;
    }

    public void setEvaluationoptions(List<DialogAction> evaluationoptions) {
        this.evaluationoptions = evaluationoptions;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setShowgeneraltip(boolean showgeneraltip) {
        this.showgeneraltip = showgeneraltip;
    }

    public void setShowtip(boolean showtip) {
        this.showtip = showtip;
    }


    public void setTipcontent(String tipcontent) {
        this.tipcontent = tipcontent;
    }

    public void setTiptitle(String tiptitle) {
        this.tiptitle = tiptitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWindowdes(String windowdes) {
        this.windowdes = windowdes;
    }

    public void setWindowtitle(String windowtitle) {
        this.windowtitle = windowtitle;
    }

    /**
     * Declared after the methods, but it is still an ordinary field that Gson fills from the key
     * showCloseIcon. It is false when that key is absent.
     */
    private boolean showCloseIcon;

    public boolean isShowCloseIcon() {
        return showCloseIcon;
    }

    public void setShowCloseIcon(boolean showCloseIcon) {
        this.showCloseIcon = showCloseIcon;
    }

    /**
     * Only the window, tip, button and url fields appear. code, auditfailedreason, showCloseIcon
     * and all three lists are left out, so log output does not show them.
     */
    @Override
    public String toString() {
        return "DataAuthEntity{" +
                "windowtitle='" + windowtitle + '\'' +
                ", windowdes='" + windowdes + '\'' +
                ", tiptitle='" + tiptitle + '\'' +
                ", tipcontent='" + tipcontent + '\'' +
                ", showtip=" + showtip +
                ", showgeneraltip=" + showgeneraltip +
                ", button='" + button + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
