/*
 * Models the newer fund home-page response. Gson fills income, asset, flag, link and text fields
 * plus three stock lists, and getDatas merges those lists into one list tagged by source. Apart
 * from isInvestment, no field has a setter here, so values come in only through deserialization.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:基金首页接口响应
 */

public class FundAssetNewHomeResponse extends FundBaseResponse {
    /**
     * Flags such as isInvestment and istip are strings, not booleans, so compare them as text.
     */
    private String addincome; //当日收益
    private String assets;//总资产金额
    private String contentname; //变现按钮内容
    private String contenttype;// 为空则用网页，类型:basic
    private String isInvestment;//智能组合 是否有 0：无 1：有
    /**
     * The JSON keys group and selection map to groupList and selectList; the other fields take
     * their own names as keys.
     */
    @SerializedName("group")
    private List<FundGoupData> groupList;// 仓位信息
    private List<FundRealCompoundData> groupdatas;// 恒星计划列表
    private String groupupdatetime;// 恒星计划左侧小字
    private String istip; // 是否有资金异动  0:无 1:有
    private String jump; //跳转下次操作半年后页面的url
    private String onpassageassets; // 在途资产金额
    private List<FundRealCompoundData> positiondatas;// 北斗引力列表
    @SerializedName("selection")
    private List<FundSelectData> selectList;// 智选仓位信息
    private String testurl; // 跳转风险评测
    private String tip; //资金异动文本内容
    private String updatetime; //仓位右侧小字
    private String yestincome; // 昨日收益
    private List<FundRealCompoundData> xjbdatas;// 变现股票列表

    private List<FundRealCompoundData> datas;


    /**
     * Builds a fresh list on each call from xjbdatas, positiondatas and groupdatas, in that order.
     * It sets each element's listType to 0, 1 or 2 by source and skips any list that
     * CommonUtils.isListEmpty rejects, so lists of 2, 0 and 1 items give 3 entries typed 0, 0, 2.
     * The tags are written onto the shared elements, so the source lists see them too.
     */
    public List<FundRealCompoundData> getDatas() {
        List<FundRealCompoundData> totalList = new ArrayList<>();
        if (!CommonUtils.isListEmpty(getXjbdatas())) {
            for (FundRealCompoundData companyData : getXjbdatas()) {
                companyData.setListType(0);
                totalList.add(companyData);
            }
        }
        if (!CommonUtils.isListEmpty(getPositiondatas())) {
            for (FundRealCompoundData companyData : getPositiondatas()) {
                companyData.setListType(1);
                totalList.add(companyData);
            }
        }
        if (!CommonUtils.isListEmpty(getGroupdatas())) {
            for (FundRealCompoundData companyData : getGroupdatas()) {
                companyData.setListType(2);
                totalList.add(companyData);
            }
        }
        return totalList;
    }

    public String getAddincome() {
        return addincome;
    }

    public String getAssets() {
        return assets;
    }

    public String getContentname() {
        return contentname;
    }

    public String getContenttype() {
        return contenttype;
    }

    public List<FundGoupData> getGroupList() {
        return groupList;
    }

    public List<FundRealCompoundData> getGroupdatas() {
        return groupdatas;
    }

    public String getGroupupdatetime() {
        return groupupdatetime;
    }

    public String getIsInvestment() {
        return isInvestment;
    }

    public String getIstip() {
        return istip;
    }

    public String getJump() {
        return jump;
    }

    public String getOnpassageassets() {
        return onpassageassets;
    }

    public List<FundRealCompoundData> getPositiondatas() {
        return positiondatas;
    }

    public List<FundSelectData> getSelectList() {
        return selectList;
    }

    public String getTesturl() {
        return testurl;
    }

    public String getTip() {
        return tip;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public List<FundRealCompoundData> getXjbdatas() {
        return xjbdatas;
    }

    public String getYestincome() {
        return yestincome;
    }

    /**
     * The only setter here; it lets callers change the isInvestment flag after parsing.
     */
    public void setIsInvestment(String isInvestment) {
        this.isInvestment = isInvestment;
    }

}
