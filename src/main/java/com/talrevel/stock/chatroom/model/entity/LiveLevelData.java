/*
 * Pairs an image URL with an integer position, kept as plain fields.
 */
package com.talrevel.stock.chatroom.model.entity;

public class LiveLevelData {

    private String ImageUrl;
    private int Pos;

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getPos() {
        return Pos;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setPos(int Pos) {
        this.Pos = Pos;
    }
}
