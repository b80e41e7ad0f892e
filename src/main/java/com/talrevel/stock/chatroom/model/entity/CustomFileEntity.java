/*
 * Describes an attached file by its extension, original name and size, each read from either a
 * lower-camel or a capitalized JSON key through Gson's SerializedName alternate. size is a long,
 * so values beyond the int range parse, and a missing size stays 0.
 */
package com.talrevel.stock.chatroom.model.entity;

import com.google.gson.annotations.SerializedName;

public class CustomFileEntity {
    @SerializedName(value = "extension",alternate = "Extension")
    private String extension;
    @SerializedName(value = "originalName",alternate = "OriginalName")
    private String originalName;
    @SerializedName(value = "size",alternate = "Size")
    private long size;

    public String getExtension() {
        return extension;
    }

    public String getOriginalName() {
        return originalName;
    }

    public long getSize() {
        return size;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
