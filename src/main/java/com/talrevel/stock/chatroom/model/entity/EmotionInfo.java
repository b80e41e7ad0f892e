/*
 * A plain holder for one emotion entry: a code, a title, a static image link and a GIF link, each
 * a String with a getter and setter and no other logic. The fields are capitalized while the
 * setter parameters are not.
 */
package com.talrevel.stock.chatroom.model.entity;

public class EmotionInfo {

    private String Code;
    private String Title;
    private String ImgUrl;
    private String GifUrl;

    public String getCode() {
        return Code;
    }

    public String getGifUrl() {
        return GifUrl;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setGifUrl(String gifUrl) {
        GifUrl = gifUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
