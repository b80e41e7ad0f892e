package com.talrevel.stock.data.entity;

import java.util.List;

public class F10Data {

    private List<Object> list;
    private String name;
    private int more;
    private int type;
    private int keepleft;
    private String title;
    private String url;

    public int getKeepleft() {
        return keepleft;
    }

    public List<Object> getList() {
        return list;
    }

    public int getMore() {
        return more;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setKeepleft(int keepleft) {
        this.keepleft = keepleft;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
