/*
 * Plain data holder for a ranking payload: a title with its title list and link, display and
 * trading flags, a user ranking list and a stock ranking list, with each list element modeled by a
 * nested class. Values come in through setters or Gson field mapping and go out through getters.
 * Two helpers turn integer codes into a boolean and an image resource.
 */
package com.teldavan.library.data.model;

import com.google.gson.annotations.SerializedName;
import com.teldavan.library.R;

import java.util.List;

public class MashupDLP {

	/**
	 * Exposed as getUserRankList; Gson matches the JSON key to the field name itemlist, not to the
	 * getter.
	 */
	private List<UserRankList> itemlist;
    private String title;
    /**
     * Integer code that getIsup reads back as a boolean.
     */
    private int isup;
    private List<String> titlelist;
    private String dlpurl;
    /**
     * Flags kept as raw strings; no parsing happens in this class.
     */
    private String isshow;
    private String ustrading;
    private String hktrading;
    private int count;
    private String isUSOpen;
    private String isHKOpen;
    /**
     * Exposed as getTradeRankList, while the serialized key stays symbolList.
     */
    private List<TradeRankList> symbolList;
 
    /**
     * Stores the caller's list reference as given.
     */
    public void setItemlist(List<UserRankList> itemlist){
    	this.itemlist = itemlist;
    }
    /**
     * Returns the held list itself, so later changes through it show up here.
     */
    public List<UserRankList> getUserRankList(){
    	return this.itemlist;
    }
    public void setTitle(String title){
    	this.title = title;
    }
    public String getTitle(){
    	return this.title;
    }
    public void setIsup(int isup){
    	this.isup = isup;
    }
    /**
     * Only the value 1 maps to true; 0, 2 or any other code gives false.
     */
    public boolean getIsup(){
    	return isup == 1 ? true : false;
    }
    public void setTitlelist(List<String> titlelist){
    	this.titlelist = titlelist;
    }
    public List<String> getTitlelist(){
    	return this.titlelist;
    }
    public void setDlpurl(String dlpurl){
    	this.dlpurl = dlpurl;
    }
    public String getDlpurl(){
    	return this.dlpurl;
    }
    public void setIsshow(String isshow){
    	this.isshow = isshow;
    }
    public String getIsshow(){
    	return this.isshow;
    }
    public void setUstrading(String ustrading){
    	this.ustrading = ustrading;
    }
    public String getUstrading(){
    	return this.ustrading;
    }
    public void setHktrading(String hktrading){
    	this.hktrading = hktrading;
    }
    public String getHktrading(){
    	return this.hktrading;
    }
    public void setCount(int count){
    	this.count = count;
    }
    public int getCount(){
    	return this.count;
    }
    public void setIsUSOpen(String isUSOpen){
    	this.isUSOpen = isUSOpen;
    }
    public String getIsUSOpen(){
    	return this.isUSOpen;
    }
    public void setIsHKOpen(String isHKOpen){
    	this.isHKOpen = isHKOpen;
    }
    public String getIsHKOpen(){
    	return this.isHKOpen;
    }
    public void setSymbolList(List<TradeRankList> symbolList){
    	this.symbolList = symbolList;
    }
    public List<TradeRankList> getTradeRankList(){
    	return this.symbolList;
    }
    
    /**
     * One entry of the user ranking: an image link and a dk code.
     */
    public static class UserRankList {

    	private String imgurl;
    	private int dk;  
        public void setImgurl(String imgurl){
        	this.imgurl = imgurl; 
        }
        public String getImgurl(){
        	return this.imgurl;
        }
        public void setDk(int dk){
        	this.dk = dk;
        }
        public int getDk(){
        	return this.dk;
        }
        
        /**
         * 返回dk对应的标签图片
         */
        public int getDkImage() {
        	// Only dk 1 selects the filled label; every other value, including the default 0,
        	// gives the blank label.
        	if (dk == 1) {
        		return R.mipmap.rineibao_lable_many;
        	}
        	return R.mipmap.rineibao_lable_blank;
        }
    }
    
    /**
     * One stock in the trade ranking, with every field held as text exactly as received.
     */
    public static class TradeRankList {
    	/**
    	 * A Java field name cannot begin with a digit, so the annotation binds the JSON key to
    	 * this field.
    	 */
    	@SerializedName("5updownrate")
    	private String _$5updownrate;
        private String amplitude;
        /**
         * Gson's default naming matches keys to field names as written, so the key must keep this
         * leading capital.
         */
        private String DayMaxIncome;
        private String innercode;
        private String isUSOpen;
        private String lastPrice;
        private String market;
        private String stockcode;
        private String stockname;
        private String symbol;
        private String updownrate;
    
        public void set_$5updownrate(String _$5updownrate){
        	this._$5updownrate = _$5updownrate;
        }
        public String get_$5updownrate(){
        	return this._$5updownrate;
        }
        public void setAmplitude(String amplitude){
        	this.amplitude = amplitude;
        }
        public String getAmplitude(){
        	return this.amplitude;
        }
        public void setDayMaxIncome(String DayMaxIncome){
        	this.DayMaxIncome = DayMaxIncome;
        }
        public String getDayMaxIncome(){
        	return this.DayMaxIncome;
        }
        public void setInnercode(String innercode){
        	this.innercode = innercode;
        }
        public String getInnercode(){
        	return this.innercode;
        }
        public void setIsUSOpen(String isUSOpen){
        	this.isUSOpen = isUSOpen;
        }
        public String getIsUSOpen(){
        	return this.isUSOpen;
        }
        public void setLastPrice(String lastPrice){
        	this.lastPrice = lastPrice;
        }
        public String getLastPrice(){
        	return this.lastPrice;
        }
        public void setMarket(String market){
        	this.market = market;
        }
        public String getMarket(){
        	return this.market;
        }
        public void setStockcode(String stockcode){
        	this.stockcode = stockcode;
        }
        public String getStockcode(){
        	return this.stockcode;
        }
        public void setStockname(String stockname){
        	this.stockname = stockname;
        }
        public String getStockname(){
        	return this.stockname;
        }
        public void setSymbol(String symbol){
        	this.symbol = symbol;
        }
        public String getSymbol(){
        	return this.symbol;
        }
        public void setUpdownrate(String updownrate){
        	this.updownrate = updownrate;
        }
        public String getUpdownrate(){
        	return this.updownrate;
        }    

    }
}
