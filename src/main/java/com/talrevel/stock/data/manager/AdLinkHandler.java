/*
 * Turns a clicked ad record into navigation: its type string is parsed to an int, one branch opens
 * the matching screen or flow, and the banner click is then reported on a background thread. Float
 * ads are stored in shared preferences by joining each record's toString with ";" and are read
 * back by splitting on ";" and ",", so loading only works if toString yields the seven
 * comma-separated fields that parseAdList reads, in that order. getFloatAdByTab filters the loaded
 * ads against the banner IDs that saveBannerId appends under "save_show_bannerid_data".
 * openDkTrend issues an asynchronous request and chooses the page from the reply.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talrevel.stock.BrokerOpenActivity;
import com.talrevel.stock.EmotionDetailsActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.CaiNengPageActivity;
import com.talrevel.stock.request.UserRequest;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.find.TeachersActivity;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.topic.NewTopicActivity;
import com.teldavan.library.mashup.MashupActivity;

import java.util.ArrayList;
import java.util.List;

public class AdLinkHandler {

    /**
     * The type is parsed with Integer.parseInt, so a null or non-numeric type throws into the
     * catch below; then nothing opens and no click is reported. A numeric type that matches no
     * branch opens nothing but is still reported at the end.
     */
    public static void handleAdClick(final ADLinkData linkData, SystemBasicActivity activity){
        if(linkData==null){
            return;
        }

        try {
            // This context only matters for web types, and even there it is replaced by a fresh
            // one, so the title set here is not used by any branch.
            ActivityRequestContext mReqContext=new ActivityRequestContext();
            mReqContext.setTitle(linkData.getTitle());
            int type = Integer.parseInt(linkData.getType());
            if(type==0||type==1){
                // An empty URL returns before the click report, so web ads without a URL are
                // neither opened nor counted.
                if(TextUtils.isEmpty(linkData.getUrl())){
                    return;
                }
                mReqContext = new ActivityRequestContext();
                mReqContext.setRequestID(-1);
                mReqContext.setUrl(linkData.getUrl());
                mReqContext.setTitle(linkData.getTitle());
                mReqContext.setType(type);
                activity.moveNextActivity(WebActivity.class, mReqContext);
            }else if(type==2){

                RequestManager2.openMyStockMatch(
                    99,"",1,true
                );
            }else if(type==3){
                RequestManager2.openMatchRanking1(413, linkData.getMatchID(), linkData.getMatchType(), true);
            }else if(type==4){
                ActivityRequestContext context = new ActivityRequestContext();
                context.setRequestID(120);
                context.setMid(linkData.getMainID());
                context.setType(0);
                context.setContent(linkData.getTitle());
                context.setIndex(1);
                context.setSize(20);
                activity.moveNextActivity(NewTopicActivity.class, context);
            }else if(type==10){
                CoursePayManager.openCourseDetail(activity, linkData.getCourseID());
            }
            else if(type == 200){
                activity.moveNextActivity(BrokerOpenActivity.class, null);
            }else if(type== 300){//港股美股
                ForeignTradeManager.moveToPlayHkUs(activity);
            }else if(type==401){//资产模块
                if (!activity.moveFundBindStep()){
                    FundPageNavigator.openAssetHome(UserSessionManager.getUserId());
                }
            }else if(type==402){
                FundPageNavigator.openSpecialTopic(linkData.getFundMainID());
            }else if(type==403){
                FundPageNavigator.openShopWindow();
            }else if(type==404){
                FundPageNavigator.openRealHome("",  UserSessionManager.getUserId());
            }else if(type==405){//资产
                FundPageNavigator.openAssetHome(UserSessionManager.getUserId());
            }else if(type ==406){
                FundPageNavigator.openCashHomeByUser(UserSessionManager.getUserId());
            }else if(type==407){
                FundPageNavigator.openSpecialTopic(linkData.getFundMainID());
            }else if(type==450){//视频
                LiveManager.moveToVideo(activity, linkData.getVideoid(), linkData.getLiveid(), linkData.getUserID(), linkData.getVideotype(), null, null, linkData.getIndex());
            }else if(type==451){//视频推荐
                LiveManager.moveToRmdLive(activity,0);
            }else if(type==452){
                LiveManager.moveToRmdLive(activity,2);
            }else if(type==453){//文字直播
                LiveManager.moveToTextLive(activity,linkData.getLiveid(),5);
            }else if(type==454){//文字推荐
                LiveManager.moveToRmdLive(activity,1);
            }else if(type ==455){//天才少年
                ForeignTradeManager.moveToGeniusSchool(activity);
            }else if(type == 456){//问股
                AskStockNavigator.openChat(activity);
            }else if(type == 457){//DK趋势
               // The ad's DK source type is sent as text when set, and "8" when it is -1; for
               // example, dkFromType 3 sends "3".
               RequestManager2.checkDkEntranceFrom(linkData.getDkFromType()!=-1?String.valueOf(linkData.getDkFromType()):"8");
            }else if(type==458){
                QuantNavigator.openQuantServiceHome(0);
            }else if(type==459){//量化战法
                RequestManager2.openQuantTacticsHome(UserSessionManager.getUserId(), 1);
            }else if (type == 460) {
                RequestManager2.openStrategy("1");
            } else if (type == 461) {
                RequestManager2.openStrategy("2");
            }else if (type == 462) {
                RequestManager2.openStrategy("3");
            }else if (type == 463) {
                activity.moveNextActivity(EmotionDetailsActivity.class, null);
            }else if (type == 464) {
                //热门股票
                ForeignTradeManager.moveToHotStocks(activity);
            }else if(type == 465){
                RequestManager2.openQuantReverseHome();
            }else if(type == 466){
                // no page is opened for this type
            }else if(type == 468){
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(linkData.getMarket()),linkData.getInnerCode(),linkData.getStockCode(),linkData.getStockName(),linkData.getMarket());
            }else if(type == 469){
                RequestManager2.openQuoteDetail(linkData.getInnerCode(),linkData.getStockCode(),linkData.getStockName(),0, MarketTypeUtil.toMarketCode(linkData.getMarket()));
            }else if (type == 470) {
                Intent intent = new Intent(activity, MashupActivity.class);
                activity.startActivity(intent);
            }else if (type == 471) {
                //DK 趋势
                openDkTrend(linkData);
            }else if (type == 472) {
                QuantNavigator.openBullBaoHome();
            }else if (type == 474) {
                CommonUtils.launchApp(activity, ForeignTradeManager.packageName, "");
            }else if (type == 475) {
                RequestManager2.openT0Page(activity, null);
            }else if (type == 476) {
                //老师列表页
                activity.moveNextActivity(TeachersActivity.class, null);
                StatisticsManager.reportTypeWithData(5, "", "");
            }else if (type == 477) {
                CaiNengPageActivity.start(activity, linkData.getProductID());
            }
            // Runs after every branch that neither returned nor threw, including type 466 and
            // unmatched types.
            reportBannerClick(linkData.getBannerID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input gives "", and so does any exception while building, for example a null
     * element in the list. Two ads whose toString values are "a" and "b" give "a;b".
     */
    private static String serializeAdList(List<ADLinkData> lstads){
        StringBuffer adStr=new StringBuffer();
        if(lstads==null){
            return "";
        }
        try {
            if(lstads.size()<=0){
                return "";
            }
            int len=lstads.size();
            for (int i = 0; i < len; i++) {
                adStr.append(lstads.get(i).toString());
                if(i!=(len-1)){
                    adStr.append(";");
                }
            }
        } catch (Exception e) {
            return "";
        }
        return adStr.toString();
    }

    /**
     * Each ";" record must split on "," into at least seven fields, with fields 1 and 4 being
     * integers; anything past index 6 is ignored. The catch sits outside the loop, so a bad record
     * ends parsing there while the ads parsed before it are still returned. A title or URL that
     * contains "," or ";" shifts the fields and breaks that record.
     */
    private static List<ADLinkData> parseAdList(String strAd){
        List<ADLinkData> lstbaner= new ArrayList<ADLinkData>();
        if(strAd==null){
            return lstbaner;
        }
        if("".equals(strAd)){
            return lstbaner;
        }
        try {
            String[] adArray = strAd.split(";");
            int asize=adArray.length;
            for(int i=0;i<asize;i++){
                ADLinkData bm=new ADLinkData();
                String[] infos= adArray[i].split(",");
                bm.setDisplayContent(infos[0]);
                bm.setDisplayType(Integer.parseInt(infos[1]));
                bm.setType(infos[2]);
                bm.setBannerID(infos[3]);
                bm.setTabid(Integer.parseInt(infos[4]));
                bm.setTitle(infos[5]);
                bm.setUrl(infos[6]);
                lstbaner.add(bm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lstbaner;
    }

    public static List<ADLinkData> getFloatAdList(Context context){
        // Reads the string written by saveFloatAdList under the same key.
        String adstring = SharedPreferencesManager.getStringPreferenceOrEmpty(context, "save_float_ad_data");
        return parseAdList(adstring);
    }



    /**
     * Returns the first ad for the tab whose banner ID is not yet saved as shown, or null. An ad
     * with an empty banner ID is always skipped, because containsBannerId treats empty IDs as
     * contained.
     */
    public static ADLinkData getFloatAdByTab(Context context, int tabid){
        List<ADLinkData> list = getFloatAdList(context);
        for(ADLinkData ad:list){
            if(ad.getTabid()==tabid){
                if(AdLinkHandler.containsBannerId(context, ad.getBannerID(), "save_show_bannerid_data")){
                    continue;
                }
              return ad;
            }
        }
        return null;
    }

    /**
     * Overwrites the whole stored string, so a null or empty list clears the saved ads to "".
     */
    public static void saveFloatAdList(Context context, List<ADLinkData> list){
        SharedPreferencesManager.putStringPreference(context,
            "save_float_ad_data",
            serializeAdList(list)
        );
    }

    /**
     * A stored "" splits into a one-element array holding "", not an empty array; only a null
     * value gives an empty array.
     */
    public static String[] getSavedBannerIds(Context context, String saveKey){
        String strid = SharedPreferencesManager.getStringPreferenceOrEmpty(context, saveKey);
        if(strid==null){
            return new String[0];
        }
        return strid.split(",");
    }
    /**
     * Starts a new thread per click and sends request 297 carrying the banner ID; send failures
     * are only printed, and empty IDs are never sent.
     */
    public static void reportBannerClick(final String bannerId){
        if(CommonUtils.isEmpty(bannerId)){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkClient2.sendPacket(new UserRequest(297, bannerId));
                } catch (Exception e) {
                    e.printStackTrace();;
                }
            }
        }).start();
    }

    /**
     * Appends the ID to the comma-separated list unless a case-insensitive match is already there.
     * For example, with "a,b" stored, saving "B" changes nothing and saving "c" stores "a,b,c".
     * The read and the write are separate preference calls.
     */
    public static void saveBannerId(Context context, String bannerId, String saveKey){
        if(CommonUtils.isEmpty(bannerId)){
            return;
        }
        String strid = SharedPreferencesManager.getStringPreferenceOrEmpty(context, saveKey);
        if(CommonUtils.isEmpty(strid)){
            SharedPreferencesManager.putStringPreference(context, saveKey, bannerId );
            return;
        }

        //检测是否已有，如果有，不追加
        String[] ids = strid.split(",");
        for(String id:ids){
            if(bannerId.equalsIgnoreCase(id)){
                return;
            }
        }

        StringBuffer newids = new StringBuffer(strid).append(",").append(bannerId);
        SharedPreferencesManager.putStringPreference(context, saveKey, newids.toString());
    }

    /**
     * An empty ID counts as already contained, so callers treat ads without an ID as seen.
     * Matching ignores case, in line with saveBannerId.
     */
    public static boolean containsBannerId(Context context, String bannerId, String saveKey){
        if(CommonUtils.isEmpty(bannerId)){
            return true;
        }

        String[] ids = getSavedBannerIds(context, saveKey);
        for(String id:ids){
            if(bannerId.equalsIgnoreCase(id)){
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the same web context as ad types 0 and 1, but without the empty-URL check.
     */
    public static void openWebPage(String tag, String url, int type, SystemBasicActivity activity) {
        ActivityRequestContext mReqContext = new ActivityRequestContext();
        mReqContext.setRequestID(-1);
        mReqContext.setUrl(url);
        mReqContext.setTitle(tag);
        mReqContext.setType(type);
        activity.moveNextActivity(WebActivity.class, mReqContext);

    }

    /**
     * Request 519 carries the user token entry. A null result or missing DK info opens nothing;
     * status 2 opens the DK home, and any other status opens the DK web page with the ad's URL.
     */
    public static void openDkTrend(ADLinkData adLinkData){
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));

        RxHttpRequest.requestTyped(519, list, EntranceData.class, (result) -> {
            if (result!=null && result.getDkInfo()!=null){
                if (result.getDkInfo().getStatus()==2){
                    RequestManager2.openQuantDkHome();
                }else {
                    // Uses the ad's DK source type unless it is -1, else 7, so the default differs
                    // from the "8" used for type 457.
                    int type = adLinkData != null && adLinkData.getDkFromType() != -1 ? adLinkData.getDkFromType(): 7;
                    QuantNavigator.openQuantTypeWebWithExeType(2,"DK趋势",adLinkData.getUrl(),"","","",String.valueOf(type));
                }
            }
        });
    }
}
