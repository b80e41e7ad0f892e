/*
 * Holds an entry-screen configuration that Gson fills from JSON, where the @SerializedName keys
 * decide which field each JSON value lands in. Two lists and one single item share the nested Menu
 * shape. A set of int flags and text fields are passed through plain accessors. Four boolean
 * helpers instead read flags inside two graph-visibility objects, so callers never touch those
 * objects directly.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.data.entity.kotlinData.StockMainTargetData;

import java.util.List;

public class EntranceData {

    /**
     * The JSON key "menu" fills menuList and "hide" fills hMenuList, so both lists use the same
     * Menu element type.
     */
    @SerializedName("menu")
    private List<Menu> menuList;
    @SerializedName("hide")
    private List<Menu> hMenuList;
    private StockFooterPermission mosaic;
    private String layertitle;
    private String layercontent;
    private String layerbtn;
    private String shippingspaceurl;
    /**
     * These int flags stay 0 when their key is absent from the JSON, because Gson leaves the Java
     * default untouched.
     */
    private int isdktest;
    private int hasdkdnindex;
    private int isbuyssjc;
    /**
     * Either spelling of the key fills this one field, so both casings read by the parser end up
     * behind the same getter.
     */
    @SerializedName(value = "isbuysxql", alternate = {"IsBuySxql"})
    private int isbuysxql;
    private int isbuyyysy;
    /**
     * The JSON key "label" fills this single item, which has the same fields as the entries of the
     * two menu lists.
     */
    @SerializedName("label")
    private Menu dkInfo;

    /**
     * These two objects have no getters or setters here and are read only through the isShow*
     * helpers below.
     */
    private GraphVisiableDto showgraph;
    private MainGraphVisiableDto showmaingraph;
    private StockMainTargetData mainmosaic;

    /**
     * Menu is a non-static inner class, so creating one in code needs an enclosing instance, as in
     * entrance.new Menu().
     */
    public class Menu {
        private String menuname;
        private String labelname;
        private String introduceurl;
        private int icontype;
        private String stockpoolurl;
        private String url;
        private String prompt;
        private String buttontext;
        private int courseid;
        private ADLinkData skip;
        private int menutype;
        private int status;

        public String getButtontext() {
            return buttontext;
        }

        public int getCourseid() {
            return courseid;
        }

        public int getIcontype() {
            return icontype;
        }

        public String getIntroduceurl() {
            return introduceurl;
        }

        public String getLabelname() {
            return labelname;
        }

        public String getMenuname() {
            return menuname;
        }

        public int getMenutype() {
            return menutype;
        }

        public String getPrompt() {
            return prompt;
        }

        public ADLinkData getSkip() {
            return skip;
        }

        public int getStatus() {
            return status;
        }

        public String getStockpoolurl() {
            return stockpoolurl;
        }

        public String getUrl() {
            return url;
        }

        public void setButtontext(String buttontext) {
            this.buttontext = buttontext;
        }

        public void setCourseid(int courseid) {
            this.courseid = courseid;
        }

        public void setIcontype(int icontype) {
            this.icontype = icontype;
        }

        public void setIntroduceurl(String introduceurl) {
            this.introduceurl = introduceurl;
        }

        public void setLabelname(String labelname) {
            this.labelname = labelname;
        }

        public void setMenuname(String menuname) {
            this.menuname = menuname;
        }

        public void setMenutype(int menutype) {
            this.menutype = menutype;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStockpoolurl(String stockpoolurl) {
            this.stockpoolurl = stockpoolurl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * A non-static inner class may declare static fields only as compile-time constants such
         * as these, and callers reach them as EntranceData.Menu.MENU_TYPE_....
         */
        public final static int MENU_TYPE_LINK_GOLDE = 3921;//链金
        public final static int MENU_TYPE_CHIP_DISTRIBUTE = 3930;//筹码分布
        public final static int MENU_TYPE_DK_NOTE = 4357;//DK笔记
        public final static int MENU_TYPE_BILLBORD = 4398;//龙虎榜
    }

    public Menu getDkInfo() {
        return dkInfo;
    }

    public int getHasdkdnindex() {
        return hasdkdnindex;
    }

    public int getIsbuysxql() {
        return isbuysxql;
    }

    public int getIsbuyyysy() {
        return isbuyyysy;
    }

    /**
     * This getter returns isbuyssjc, which is the field written by setIsbuyssjc and by the JSON
     * key "isbuyssjc", despite the different getter name.
     */
    public int getIsbuyzqql() {
        return isbuyssjc;
    }

    public int getIsdktest() {
        return isdktest;
    }

    public String getLayerbtn() {
        return layerbtn;
    }

    public String getLayercontent() {
        return layercontent;
    }

    public String getLayertitle() {
        return layertitle;
    }

    public StockMainTargetData getMainmosaic() {
        return mainmosaic;
    }

    public List<Menu> getMenuList() {
        return menuList;
    }

    public StockFooterPermission getMosaic() {
        return mosaic;
    }

    public String getShippingspaceurl() {
        return shippingspaceurl;
    }

    /**
     * Paired with sethMenuList, and both keep the lowercase h that follows the field name.
     */
    public List<Menu> gethMenuList() {
        return hMenuList;
    }

    /**
     * True only when showgraph was delivered and its dkdn is exactly 1. A missing object, 0, or
     * any other number gives false.
     */
    public boolean isShowDkdnSubTarget() {
        return showgraph != null && showgraph.getDkdn() == 1;
    }

    /**
     * Same rule as above, applied to the dkqs flag of showgraph.
     */
    public boolean isShowDkqsSubTarget() {
        return showgraph != null && showgraph.getDkqs() == 1;
    }

    /**
     * Uses showmaingraph rather than showgraph, and is true only when dk equals 1.
     */
    public boolean isShowMainDkTarget() {
        return showmaingraph != null && showmaingraph.getDk() == 1;
    }

    /**
     * True only when showmaingraph exists and its qlx flag equals 1.
     */
    public boolean isShowMainQLXTarget() {
        return showmaingraph != null && showmaingraph.getQlx() == 1;
    }

    public void setDkInfo(Menu dkInfo) {
        this.dkInfo = dkInfo;
    }

    public void setHasdkdnindex(int hasdkdnindex) {
        this.hasdkdnindex = hasdkdnindex;
    }

    public void setIsbuyssjc(int isbuyssjc) {
        this.isbuyssjc = isbuyssjc;
    }

    public void setIsdktest(int isdktest) {
        this.isdktest = isdktest;
    }

    public void setMainmosaic(StockMainTargetData mainmosaic) {
        this.mainmosaic = mainmosaic;
    }

    public void setMenuList(List<Menu> menuList) {
        this.menuList = menuList;
    }

    public void setMosaic(StockFooterPermission mosaic) {
        this.mosaic = mosaic;
    }

    public void setShippingspaceurl(String shippingspaceurl) {
        this.shippingspaceurl = shippingspaceurl;
    }

    public void sethMenuList(List<Menu> hMenuList) {
        this.hMenuList = hMenuList;
    }
}
