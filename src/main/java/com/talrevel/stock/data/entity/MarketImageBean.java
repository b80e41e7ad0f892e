/*
 * Holds five public image strings and gives them value semantics. equals compares two beans of the
 * same class field by field, treating null as equal only to null. hashCode mixes the same five
 * fields, so equal beans hash alike.
 */
package com.talrevel.stock.data.entity;

public class MarketImageBean {

    public String bigPic;
    public String littlePic;

    public String imgtext;
    public String imgtype;
    public String imgurl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // MarketImageBean.
        if (o == null || getClass() != o.getClass()) return false;

        MarketImageBean that = (MarketImageBean) o;

        if (bigPic != null ? !bigPic.equals(that.bigPic) : that.bigPic != null)
            return false;
        if (littlePic != null ? !littlePic.equals(that.littlePic) : that.littlePic != null)
            return false;
        if (imgtext != null ? !imgtext.equals(that.imgtext) : that.imgtext != null)
            return false;
        if (imgtype != null ? !imgtype.equals(that.imgtype) : that.imgtype != null)
            return false;
        return imgurl != null ? imgurl.equals(that.imgurl) : that.imgurl == null;

    }

    @Override
    public int hashCode() {
        // An all-null bean hashes to 0, since each null field adds 0 at every 31 step; the fields
        // are public and mutable, so changing one alters the hash.
        int result = bigPic != null ? bigPic.hashCode() : 0;
        result = 31 * result + (littlePic != null ? littlePic.hashCode() : 0);
        result = 31 * result + (imgtext != null ? imgtext.hashCode() : 0);
        result = 31 * result + (imgtype != null ? imgtype.hashCode() : 0);
        result = 31 * result + (imgurl != null ? imgurl.hashCode() : 0);
        return result;
    }
}
