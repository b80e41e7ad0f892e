/*
 * A plain holder for one course record, with a getter and setter per field and no logic of its
 * own. Every field, including price and the ischeck and hasbuy flags, is a String. Callers
 * therefore parse or compare text themselves, and an unset field reads as null rather than 0 or
 * false.
 */
package com.talrevel.stock.chatroom.model.entity;

public class Course2 {

    private String coursename;
    private String saledes;
    /**
     * Because the price is a String, it cannot be summed or compared numerically without parsing.
     * String comparison puts "10.00" before "9.90".
     */
    private String price;
    private String ischeck;
    private String courseid;
    private String hasbuy;
    private String inshort;
    private String topintro;
    private String nrintro;
    private String zbtag;

    public String getCourseid() {
        return courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getHasbuy() {
        return hasbuy;
    }

    public String getInshort() {
        return inshort;
    }

    public String getIscheck() {
        return ischeck;
    }

    public String getNrintro() {
        return nrintro;
    }

    public String getPrice() {
        return price;
    }

    public String getSaledes() {
        return saledes;
    }

    public String getTopintro() {
        return topintro;
    }

    public String getZbtag() {
        return zbtag;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public void setHasbuy(String hasbuy) {
        this.hasbuy = hasbuy;
    }

    public void setInshort(String inshort) {
        this.inshort = inshort;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public void setNrintro(String nrintro) {
        this.nrintro = nrintro;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSaledes(String saledes) {
        this.saledes = saledes;
    }

    public void setTopintro(String topintro) {
        this.topintro = topintro;
    }

    public void setZbtag(String zbtag) {
        this.zbtag = zbtag;
    }
}
