package com.teldavan.library.data.model;

import java.io.Serializable;

public class HKRealTimeTips implements Serializable {
    private String title;
    private String content;

    public HKRealTimeTips(String content, String title) {
        this.content = content;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
