/*
 * Plain holder of seven strings describing a subscribed user, with a getter and setter for each
 * and no validation or conversion.
 */
package com.talrevel.stock.data.entity;

public class SubscribeGeniusData {
	
	/**
	 * This flag is kept as text rather than a boolean, so callers compare the string themselves;
	 * it is null when never set.
	 */
	private String isshow;//是否显示
	private String subuserid;//牛人id
	private String subuserinfo;
	private String subuserlogo;
	private String userid;
	/**
	 * This value is also raw text and is never parsed into a date or duration here.
	 */
	private String timelimit;
	private String subusername;
	
	
	
	
	public String getIsshow() {
		return isshow;
	}
	public String getSubuserid() {
		return subuserid;
	}
	public String getSubuserinfo() {
		return subuserinfo;
	}
	public String getSubuserlogo() {
		return subuserlogo;
	}
	public String getSubusername() {
		return subusername;
	}
	public String getTimelimit() {
		return timelimit;
	}
	public String getUserid() {
		return userid;
	}
	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}
	public void setSubuserid(String subuserid) {
		this.subuserid = subuserid;
	}
	public void setSubuserinfo(String subuserinfo) {
		this.subuserinfo = subuserinfo;
	}
	public void setSubuserlogo(String subuserlogo) {
		this.subuserlogo = subuserlogo;
	}
	public void setSubusername(String subusername) {
		this.subusername = subusername;
	}
	public void setTimelimit(String timelimit) {
		this.timelimit = timelimit;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	

}
