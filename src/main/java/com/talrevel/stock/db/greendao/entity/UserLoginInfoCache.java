package com.talrevel.stock.db.greendao.entity;

/**
 * One row of USER_LOGIN_INFO_CACHE. A saved login name and password.
 */
public class UserLoginInfoCache {
    private Long id;
    private String name;
    private String pwd;

    public UserLoginInfoCache(Long id, String name, String pwd) {
        this.id = id;
        this.name = name;
        this.pwd = pwd;
    }

    public UserLoginInfoCache() {
    }

    public UserLoginInfoCache(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return this.pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
