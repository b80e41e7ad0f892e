/*
 * Classifies the string market codes found in quote, search and ranking data. It maps each code to
 * a numeric id, a coarse market type, a label or badge view, and the tab titles and fragment lists
 * of the detail screen. Most predicates are plain membership tests on code strings.
 * isAShareMarket, isUsMarket and isHkMarket go through getMarketType instead, so editing its
 * branches changes them and all their aliases. The open methods route a selection to a portfolio,
 * plate or trade screen, passing getMarketId's result along. mobilePeriod and wifiPeriod are
 * process-wide state that loadQuotePeriods fills from the preferences file saveQuotePeriods
 * writes.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hz.hkus.util.SpanUtils;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.mask.DisplayUtil;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.data.entity.StockRankingData;
import com.talrevel.stock.data.entity.StockTagItem;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.detail.futures.FuturesIndexFragment;
import com.talrevel.stock.fragment.BondBriefHomeFragment;
import com.talrevel.stock.fragment.BondSameHomeFragment;
import com.talrevel.stock.fragment.BulletinHomeFragment;
import com.talrevel.stock.fragment.FundBrefHomeFragment;
import com.talrevel.stock.fragment.FundPortfolioHomeFragment;
import com.talrevel.stock.fragment.NewsHomeFragment;
import com.talrevel.stock.fragment.OuterNewsFragment;
import com.talrevel.stock.fragment.ProfileHomeFragment;
import com.talrevel.stock.fragment.ProfileXSBHomeFragment;
import com.talrevel.stock.fragment.StockDetailNeeqTabFragment;
import com.talrevel.stock.fragment.StockElementRankHomeFragment;
import com.talrevel.stock.fragment.UpDownHomeFragment;
import com.talrevel.stock.fragment.WarrantHomeFragment;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.hkus.fragment.StockDetailBottomOfUserFragment;
import com.talrevel.stock.hkus.new_stock_detail.issued.view.StockIssuedFragment;
import com.talrevel.stock.hkus.new_stock_detail.view.StockDetailBottomOfNewsFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.quotes.BlockFragment;
import com.talrevel.stock.quotes.QuoteFinanceDetailsFragment;
import com.talrevel.stock.quotes.QuotesDetailsFinanceFragment;
import com.talrevel.stock.quotes.QuotesDetailsFundFragment;
import com.talrevel.stock.quotes.QuotesDetailsInfoFragment;
import com.talrevel.stock.quotes.StockZijinTabFragment;
import com.talrevel.stock.quotes.WarrantProfitFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.zentalia.futures.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场类型相关工具方法
 */
public class MarketTypeUtil {

  /**
   * Shared refresh periods for mobile and wifi connections. Both start at 5 and change only when
   * loadQuotePeriods runs, which also falls back to 5 for a key that was never saved.
   */
  public static int mobilePeriod = 5;
  public static int wifiPeriod = 5;

  public static String selectedStockMarket = "";

  public static ActivityRequestContext requestContext;

  public static String defaultLimit = "2000";
  /**
   * Relative text size that formatChangeRate applies to the leading sign and the trailing percent
   * sign, so in "+1.23%" the "+" and "%" render at 65% of the digits' size.
   */
  private static float percentTextScale = 0.65F;

  // ====================== 市场编码常量 ======================
  public static final String MARKET_CODE_0 = "0";
  /**
   * Codes are strings so they can be compared with equals and used as switch labels directly
   * against market fields read from responses.
   */
  public static final String MARKET_CODE_1 = "1";
  public static final String MARKET_CODE_2 = "2";
  public static final String MARKET_CODE_3 = "3";
  public static final String MARKET_CODE_4 = "4";
  public static final String MARKET_CODE_5 = "5";
  public static final String MARKET_CODE_6 = "6";
  public static final String MARKET_CODE_7 = "7";
  public static final String MARKET_CODE_8 = "8";
  public static final String MARKET_CODE_9 = "9";

  public static final String MARKET_CODE_10 = "10";
  public static final String MARKET_CODE_11 = "11";
  public static final String MARKET_CODE_12 = "12";
  public static final String MARKET_CODE_13 = "13";
  public static final String MARKET_CODE_14 = "14";
  public static final String MARKET_CODE_15 = "15";
  public static final String MARKET_CODE_16 = "16";
  public static final String MARKET_CODE_17 = "17";
  public static final String MARKET_CODE_18 = "18";
  public static final String MARKET_CODE_19 = "19";

  public static final String MARKET_CODE_20 = "20";
  public static final String MARKET_CODE_21 = "21";
  public static final String MARKET_CODE_22 = "22";
  public static final String MARKET_CODE_100 = "100"; //组合市场

  public static final String MARKET_CODE_26 = "26"; //行业类板块
  public static final String MARKET_CODE_27 = "27"; //概念
  public static final String MARKET_CODE_28 = "28";//地域板块
  public static final String MARKET_CODE_29 = "29";
  public static final String MARKET_CODE_50 = "50";
  /**
   * Holds the same value as MARKET_CODE_100, so the two names are interchangeable in equals
   * checks; a single switch could not use both as case labels.
   */
  public static final String MARKET_CODE_GROUP = "100";

  /**
   * Matches 5, 21, 17 and 18. These are the Hong Kong codes of getMarketType minus code 6 and the
   * "HK" alias. The literal is the receiver, so null simply yields false.
   */
  public static boolean isHkEtfMarket(String stockMarket) {

    return "5".equals(stockMarket) || "21".equals(stockMarket) || "17".equals(stockMarket)
        || "18".equals(stockMarket);
  }

  //是否是港美股
  public static boolean isHkOrUsStock(String stockMarket) {

    // Equals isHkEtfMarket plus code 7. Codes 6 and 8 are not included, so "8" returns false here
    // even though getMarketType classifies it as US.
    return "7".equals(stockMarket) || "5".equals(stockMarket) || "17".equals(stockMarket)
        || "18".equals(stockMarket) ||  "21".equals(stockMarket);
  }

  /**
   * 是否债券市场
   */
  public static boolean isBondMarket(String stockMarket) {
    // Bond codes 12, 13 and 22. getTimelineMinutes relies on this set to switch to a
    // data-length-based minute count.
    return "12".equals(stockMarket) || "13".equals(stockMarket) || "22".equals(stockMarket);
  }

  /**
   * Relies on getMarketType's fallback to MARKET_TYPE_HS, so any code no other type claims counts.
   * That covers 1 to 4, bonds 12, 13 and 22, blocks 26 to 29 and 50, null, the empty string and an
   * unknown value such as "99".
   */
  public static boolean isAShareMarket(String market) {
    return getMarketType(market) == MARKET_TYPE_HS;
  }

  /**
   * Matches 1, 2, 10, 11, 12, 13 and 22. Block codes and index codes 3 and 4 are left out.
   */
  public static boolean isAShareOrFundOrBond(String stockMarket) {
    return "1".equals(stockMarket) || "2".equals(stockMarket) || "10".equals(stockMarket)
        || "11".equals(stockMarket) || "12".equals(stockMarket)  || "13".equals(stockMarket) || "22".equals(stockMarket);
  }

  public static boolean isIndexMarket(String stockMarket) {
    // Precondition: stockMarket must be non-null, because equals is called on the argument rather
    // than on the constant.
    return stockMarket.equals(MARKET_CODE_3) || stockMarket.equals(MARKET_CODE_15) || stockMarket
        .equals(MARKET_CODE_4);
  }


  /**
   * 是否属于基金、组合或板块市场（市场为空时视为是）
   */
  public static boolean isFundOrGroupMarket(String stockMarket) {
    // Null counts as matching, but an empty string does not: "" fails every equals below and
    // returns false.
    if (stockMarket == null) {
      return true;
    }

    // Besides the fund codes 19 and 20 and the group code 100, every block code accepted by
    // isBlockMarket also matches.
    return MARKET_CODE_19.equals(stockMarket) || MARKET_CODE_20.equals(stockMarket)
            || MARKET_CODE_100.equals(stockMarket) || isBlockMarket(stockMarket);
  }

  /**
   * 是否是基金
   */
  public static boolean isFundMarket(String stockMarket) {
    // Only 19 and 20. Codes 10 and 11, which getMarketType also maps to MARKET_TYPE_FUND, return
    // false here.
    return MARKET_CODE_19.equals(stockMarket) || MARKET_CODE_20.equals(stockMarket);
  }

  public static boolean isAShareIndexMarket(String stockMarket) {
    // Covers exchange codes 1 and 2, index codes 3 and 4, fund codes 10 and 11 and all block
    // codes. Bond codes are excluded.
    return "1".equals(stockMarket) || "2".equals(stockMarket) ||
            "3".equals(stockMarket) || "4".equals(stockMarket) || "10".equals(stockMarket)
            || "11".equals(stockMarket) || isBlockMarket(stockMarket);
  }

  /**
   * 上证、深圳、板块
   */
  public static boolean isIndexOrBlockMarket(String stockMarket) {
    // The same set as isAShareIndexMarket without the fund codes 10 and 11.
    return "1".equals(stockMarket) || "2".equals(stockMarket) ||
            "4".equals(stockMarket) || "3".equals(stockMarket) || isBlockMarket(stockMarket);
  }

  /**
   * 上证、深圳指数
   */
  public static boolean isShSzIndexMarket(String stockMarket) {
    // Subset of isIndexOrBlockMarket without the block codes.
    return "1".equals(stockMarket) || "2".equals(stockMarket) || "3".equals(stockMarket)
            || "4".equals(stockMarket);
  }

  public static boolean isKnownMarket(String stockMarket) {
    // Switching on a String calls hashCode on it, so a null argument throws NullPointerException;
    // isDetailSupported checks for null before calling this. Codes 16, 19, 20 and 100 have no case
    // and fall to false.
    switch (stockMarket) {
      case MARKET_CODE_1:
        return true;
      case MARKET_CODE_2:
        return true;
      case MARKET_CODE_10:
        return true;
      case MARKET_CODE_11:
        return true;
      case MARKET_CODE_12:
        return true;
      case MARKET_CODE_13:
        return true;
      case MARKET_CODE_22:
        return true;
      case MARKET_CODE_3:
        return true;
      case MARKET_CODE_4:
        return true;
      case MARKET_CODE_5:
        return true;

      case MARKET_CODE_6:
        return true;
      case MARKET_CODE_7:
        return true;
      case MARKET_CODE_8:
        return true;
      case MARKET_CODE_14:
        return true;
      case MARKET_CODE_15:
        return true;
      case MARKET_CODE_17:
        return true;
      case MARKET_CODE_18:
        return true;
      case MARKET_CODE_21:
        return true;
      case MARKET_CODE_26:
        return true;
      case MARKET_CODE_27:
        return true;
      case MARKET_CODE_28:
        return true;
      case MARKET_CODE_29:
        return true;
      case MARKET_CODE_50:
        return true;
      default:
          break;
    }
    return false;
  }


  public static boolean isOverseasStock(String stockMarket) {

    // Code 22 is also in isBondMarket and code 6 is also treated as Hong Kong by getMarketType, so
    // one code can satisfy several of these predicates at once.
    return "5".equals(stockMarket) || "17".equals(stockMarket)
        || "18".equals(stockMarket) || "21".equals(stockMarket)||"6".equals(stockMarket)
        ||"22".equals(stockMarket)||"8".equals(stockMarket)||"7".equals(stockMarket);
  }

  public static boolean isFundOrHkEtfMarket(String stockMarket) {

    // Joins isFundStockMarket's codes 10 and 11 with the isHkEtfMarket codes and bond code 22.
    return "10".equals(stockMarket) || "11".equals(stockMarket)
        || "5".equals(stockMarket) || "17".equals(stockMarket)
        || "18".equals(stockMarket) || "21".equals(stockMarket)||"22".equals(stockMarket);
  }

  public static boolean isFundStockMarket(String stockMarket) {
    return "10".equals(stockMarket) || "11".equals(stockMarket);
  }

  public static boolean isUsMarket(String market) {
    // True for 7, 8 and the string "US" in any letter case, since all three reach MARKET_TYPE_US
    // in getMarketType.
    return MARKET_TYPE_US == getMarketType(market);
  }


  /**
   * 是否美股、美股指数
   */
  public static boolean isUsStockOrIndex(String stockMarket) {
    // Unlike isUsMarket, this matches only the numeric codes, so the string "US" returns false.
    return MARKET_CODE_7.equals(stockMarket) || MARKET_CODE_8.equals(stockMarket);
  }


  public static boolean isThreeBoardMarket(String stockMarket){
    // The same three codes that getMarketType maps to MARKET_TYPE_NEEQ.
    return MARKET_CODE_15.equals(stockMarket)||MARKET_CODE_14.equals(stockMarket)||MARKET_CODE_16.equals(stockMarket);
  }

    /**
     * 是否属于指数市场（市场为空时视为是）
     */
  public static boolean isIndexOrFuturesMarket(String stockMarket) {
    // Apart from the empty case, the codes here are exactly those for which getMarketId returns 6.
    // For example, "" and null both return true, while "7" returns false.
    return CommonUtils.isEmpty(stockMarket) || MARKET_CODE_3.equals(stockMarket) || MARKET_CODE_4.equals(stockMarket)
        || MARKET_CODE_6.equals(stockMarket) || MARKET_CODE_8.equals(stockMarket) || MARKET_CODE_15.equals(stockMarket);
  }

  /**
   * 打开一条搜索记录（跳转到股票交易界面）
   */
  public static void openSearchResult(SearchResponse.SearchData result) {
    String innerCode = result.getInnercode();
    String stockCode = result.getStockcode();
    String stockName = result.getStockname();
    String stockMarket = result.getMarket();
    String fid = result.getFid();
    String beforetradingstatus = result.getBeforetradingstatus();
    // The entry exposes two inner-code accessors. The lowercase one is preferred, and the other is
    // read only when the first is empty.
    if (CommonUtils.isEmpty(innerCode)) {
      innerCode = result.getInnerCode();
    }
    // Branch order matters: group code 100 goes to the portfolio page keyed by fid. Block codes go
    // to the plate page with marketCodeToIndex and the fixed "1". Everything else opens the trade
    // page with getMarketId's numeric id.
    if (isGroupMarket(stockMarket)) {
      FundPageNavigator.openAuthPortfolio(fid);
    } else if (isBlockMarket(result.getMarket())) {
      RequestManager2.openPlateOrStock(innerCode, result.getMarket(), result.getStockname(), result.getStockcode(),
              RequestManager2.marketCodeToIndex(result.getMarket()),"1");
    } else {
      RequestManager2.openStockTrade(getMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket, beforetradingstatus);
    }
  }

  public static void openRankingStock(StockRankingData.Stock result) {
    String innerCode = result.getInnercode();
    String stockCode = result.getStockcode();
    String stockName = result.getStockname();
    String stockMarket = result.getMarket();
    String selType = result.getSeltype();
    String selID = result.getSelid();
    // No group or block routing here. Every ranking entry, whatever its market, goes to
    // openFundOrStockWithSel with its seltype and selid.
    RequestManager2.openFundOrStockWithSel(getMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket,selType,selID);
  }

  /**
   * 跳转到股票交易页面
   *
   * @param sdc 交易关联参数
   */
  public static void openStockDetail(StockDataContext sdc) {
    String innerCode = sdc.getInnerCode();
    String stockCode = sdc.getStockCode();
    String stockName = sdc.getStockName();
    String stockMarket = sdc.getStockMarket();
    String fid = sdc.getFid();
    String beforetradingstatus = sdc.getBeforetradingstatus();
    String otcH5Url = sdc.getOtcH5Url();
    // A non-empty OTC H5 URL overrides all market routing. The literal text "null" is treated as
    // absent, so a value of "null" falls through to the market checks.
    if(!TextUtils.isEmpty(otcH5Url)&&!"null".equals(otcH5Url)){
      RequestManager2.openWebUrl(otcH5Url);
      return;
    }
    // Same three-way routing as openSearchResult: group code 100 to the portfolio page, block
    // codes to the plate page, all others to the trade page.
    if (MarketTypeUtil.isGroupMarket(stockMarket)) {
      FundPageNavigator.openAuthPortfolio(fid);
    } else if (isBlockMarket(sdc.getStockMarket())) {
      RequestManager2.openPlateOrStock(sdc.getInnerCode(), sdc.getStockMarket(), sdc.getStockName(), sdc.getStockCode(),
              RequestManager2.marketCodeToIndex(sdc.getStockMarket()),"1");
    } else {
      RequestManager2.openStockTrade(getMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket, beforetradingstatus);
    }

  }

  /**
   * 根据stockcode 进入股票交易页面
   */
  public static void openStockByCode(String innerCode, String stockCode, String stockName,
                                     String stockMarket, String fid) {
    // Only group code 100 gets special routing. Block codes and everything else go to
    // openFundOrStock with getMarketId's id.
    if (MarketTypeUtil.isGroupMarket(stockMarket)) {
      FundPageNavigator.openAuthPortfolio(fid);
    } else {
      RequestManager2.openFundOrStock(getMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket);
    }
  }

  /**
   * 是否是属于大陆市场，包括基金、债券市场
   */
  public static boolean isDomesticMarket(String stockMarket) {
    // Null returns false here, unlike isFundOrGroupMarket where null returns true. Bond code 22 is
    // not listed, so it is not domestic even though isBondMarket accepts it.
    if (stockMarket == null) {
      return false;
    }

    return MARKET_CODE_1.equals(stockMarket) || MARKET_CODE_2.equals(stockMarket)
            || MARKET_CODE_3.equals(stockMarket) || MARKET_CODE_4.equals(stockMarket)
            || MARKET_CODE_10.equals(stockMarket) || MARKET_CODE_11.equals(stockMarket)
            || MARKET_CODE_12.equals(stockMarket) || MARKET_CODE_13.equals(stockMarket);
  }

  /**
   * 设置行情刷新时间
   */
  public static void saveQuotePeriods(Context context, int mobile, int wifi) {
    // File name and keys must stay identical to those read in loadQuotePeriods. The static fields
    // are not updated here, so new values take effect only after loadQuotePeriods runs again.
    SharedPreferences preferences = context.getSharedPreferences("quote_period_time",
            Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt("mobile", mobile);
    editor.putInt("wifi", wifi);
    // commit writes synchronously and returns a success flag, which is not checked here.
    editor.commit();
  }

  public static boolean isFundTypeMarket(int stockMarkType, String stockMarket) {
    // True only for fund-type markets other than 19 and 20. For example, (MARKET_TYPE_FUND, "10")
    // gives true and (MARKET_TYPE_FUND, "19") gives false.
    return stockMarkType == MARKET_TYPE_FUND && !"19".equals(stockMarket)
            && !"20".equals(stockMarket);
  }


  /**
   * 是否显示为基金
   */
  @Deprecated
  public static void showFundTag(String stockMarket, TextView fundText) {
    // Codes 19, 20 and 100 get an outlined grey tag; every other code hides the view with GONE so
    // it takes no space.
    if (MARKET_CODE_19.equals(stockMarket) || MARKET_CODE_20.equals(stockMarket)
            || MARKET_CODE_100.equals(stockMarket)) {
      fundText.setVisibility(View.VISIBLE);
      int colorLine = Color.parseColor("#9999A3");
      GradientDrawable gradientDrawable = new GradientDrawable();
      // One dp converted to pixels and truncated by the int cast. At density 2.75 this gives 2.75,
      // stored as 2. The value serves as both corner radius and stroke width.
      int lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
              fundText.getContext().getResources().getDisplayMetrics());
      gradientDrawable.setCornerRadius(lineWidth);
      gradientDrawable.setStroke(lineWidth, colorLine);
      fundText.setBackground(gradientDrawable);
      fundText.setTextColor(colorLine);
    } else {
      fundText.setVisibility(View.GONE);
    }

  }

  public static int getDefaultTimelineMinutes(String stockMarket) {
    // Passing dataLength 0 means bond markets never take the dataLength-based branch and get 1200.
    return getTimelineMinutes(stockMarket, 0);
  }


  public static void setMarketLabel(String marketCode, TextView marketImg, SystemBasicActivity context) {
    // marketCode must be non-null, since equals is called on it. HK covers index code 6 too, and
    // US covers 8. The three-board label covers only 14, bonds only 12 and 13, and funds only 19
    // and 20.
    if (marketCode.equals(MARKET_CODE_5) || marketCode.equals(MARKET_CODE_21) || marketCode
            .equals(MARKET_CODE_17) || marketCode.equals(MARKET_CODE_18) || marketCode.equals(MARKET_CODE_6)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("HK");
      marketImg.setBackgroundColor(context.getResColor(R.color.color_hk));
    } else if (marketCode.equals(MARKET_CODE_7) || marketCode.equals(MARKET_CODE_8)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("US");
      marketImg.setBackgroundColor(context.getResColor(R.color.color_us));
    } else if (marketCode.equals(MARKET_CODE_14)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("三板");
      marketImg.setBackgroundColor(context.getResColor(R.color.color_xsb));
    } else if (marketCode.equals(MARKET_CODE_12)||marketCode.equals(MARKET_CODE_13)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("债券");
      marketImg.setBackgroundColor(context.getResColor(R.color.color_bond));
    } else if (marketCode.equals(MARKET_CODE_19) || marketCode.equals(MARKET_CODE_20)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("基金");
      marketImg.setBackgroundColor(context.getResColor(R.color.color_fund));
    } else if (marketCode.equals(MARKET_CODE_100)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("组合");
      // The group badge here uses color_hgt, while setMarketShape uses color_group for the same
      // code.
      marketImg.setBackgroundColor(context.getResColor(R.color.color_hgt));
    } else {
      // Unmatched codes become INVISIBLE, which keeps the label's space in layout, whereas
      // setMarketShape uses GONE.
      marketImg.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * 获取指定市场走势图的分钟数量
   *
   * @param stockMarket 市场
   */
  public static int getTimelineMinutes(String stockMarket, int dataLength) {
    // Fixed minute counts per market: Hong Kong codes 6, 5, 17, 18 and 21 give 1650, code 7 gives
    // 1950 and code 8 gives 1955. These returns come before the bond check.
    if (MARKET_CODE_6.equals(stockMarket) || MARKET_CODE_5.equals(stockMarket)
            || MARKET_CODE_17.equals(stockMarket) || MARKET_CODE_18.equals(stockMarket)
            || MARKET_CODE_21.equals(stockMarket)) {
      return 1650;
    }else if(MARKET_CODE_7.equals(stockMarket)){
      return 1950;
    } else if(MARKET_CODE_8.equals(stockMarket)){
      return 1955;
    }

    if (MarketTypeUtil.isBondMarket(stockMarket)) {
      // Only a positive dataLength changes the bond result. For example, 48 points gives 48 * 5 =
      // 240, while 0 or a negative length falls through to 1200 like any other market.
      if (dataLength > 0) {
        return dataLength * 5;
      }
    }

    return 1200;
  }

  /**
   * 绑定市场标签
   */
  public static boolean bindTagView(String colorString, String tagName,  TextView tagView,SystemBasicActivity context) {
      // Returns whether the tag is shown. An empty or null tagName hides it with GONE and returns
      // false without touching its style.
      if (TextUtils.isEmpty(tagName)) {
          tagView.setVisibility(View.GONE);
      }else{
          tagView.setVisibility(View.VISIBLE);
          int tempColor = Color.WHITE;
          // Any exception from parsing, including a malformed or null colorString, is printed, and
          // the tag keeps white for both stroke and text.
          try {
              tempColor = Color.parseColor(colorString);
          } catch (Exception e) {
              e.printStackTrace();
          }
          GradientDrawable gradientDrawable = new GradientDrawable();
          int lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, tagView.getContext().getResources().getDisplayMetrics());
          gradientDrawable.setCornerRadius(lineWidth);
          gradientDrawable.setStroke(lineWidth, tempColor);
          tagView.setBackground(gradientDrawable);
          tagView.setTextColor(tempColor);
          tagView.setText(tagName);
          return true;
      }
      return false;
  }

  public static String[] getHkIpoTitles(Context context){
    // Reads the string-array resource in the given context's current configuration.
    return context.getResources().getStringArray(R.array.HK_TITLES_ANPAN_OR_IPO);
  }

  //设置市场类型标签
  public static boolean setMarketShape(String marketCode, TextView tv_market, View shape_market,SystemBasicActivity context) {
    // Precondition: shape_market's background must be a GradientDrawable, or the cast throws
    // ClassCastException. The drawable is changed in place. The corner radius of 2 is in pixels,
    // because setCornerRadius takes pixels.
    GradientDrawable drawable = (GradientDrawable) shape_market.getBackground();
    drawable.setCornerRadius(2);
    // Only shape_market's visibility changes; tv_market is only given text. Each matching branch
    // returns true, and an unmatched code hides the shape with GONE and returns false.
    if (marketCode.equals(MARKET_CODE_5) || marketCode.equals(MARKET_CODE_21) || marketCode
        .equals(MARKET_CODE_17) || marketCode.equals(MARKET_CODE_18) || marketCode.equals(MARKET_CODE_6)) {
      shape_market.setVisibility(View.VISIBLE);
      tv_market.setText("HK");
      ((GradientDrawable) shape_market.getBackground())
          .setColor(context.getResColor(R.color.color_hk));
      return true;
    } else if (marketCode.equals(MARKET_CODE_7) || marketCode.equals(MARKET_CODE_8)) {
      shape_market.setVisibility(View.VISIBLE);
      tv_market.setText("US");
      ((GradientDrawable) shape_market.getBackground())
          .setColor(context.getResColor(R.color.color_us));
      return true;
    } else if (marketCode.equals(MARKET_CODE_14)) {
      shape_market.setVisibility(View.VISIBLE);
      tv_market.setText("三板");
      ((GradientDrawable) shape_market.getBackground())
          .setColor(context.getResColor(R.color.color_xsb));
      return true;
    } else if (marketCode.equals(MARKET_CODE_12)||marketCode.equals(MARKET_CODE_13) || marketCode.equals(MARKET_CODE_22)) {
      shape_market.setVisibility(View.VISIBLE);
      tv_market.setText("债券");
      ((GradientDrawable) shape_market.getBackground())
              .setColor(context.getResColor(R.color.color_bond));
      return true;
    } else if (marketCode.equals(MARKET_CODE_12)||marketCode.equals(MARKET_CODE_13) || marketCode.equals(MARKET_CODE_22)) {
      shape_market.setVisibility(View.VISIBLE);
      tv_market.setText("债券");
      ((GradientDrawable) shape_market.getBackground())
          .setColor(context.getResColor(R.color.color_bond));
      return true;
    } else if (marketCode.equals(MARKET_CODE_19) || marketCode.equals(MARKET_CODE_20)) {
      shape_market.setVisibility(View.VISIBLE);
      tv_market.setText("基金");
      ((GradientDrawable) shape_market.getBackground())
          .setColor(context.getResColor(R.color.color_fund));
      return true;
    } else if (marketCode.equals(MARKET_CODE_10)||marketCode.equals(MARKET_CODE_11)) {
      shape_market.setVisibility(View.VISIBLE);
      tv_market.setText("基金");
      ((GradientDrawable) shape_market.getBackground())
              .setColor(context.getResColor(R.color.color_fund));
      return true;
    } else if (marketCode.equals(MARKET_CODE_100)) {
      shape_market.setVisibility(View.VISIBLE);
      tv_market.setText("组合");
      ((GradientDrawable) shape_market.getBackground())
          .setColor(context.getResColor(R.color.color_group));
      return true;
    } else {
      shape_market.setVisibility(View.GONE);
    }
    return false;
  }



  /**
   * 根据类型和ID生成不同的Fragment
   * 包括股票（分类）、基金（分类）等
   */
  public static List<BaseFragment> createDetailFragments(
          String stockMarket, String innerCode,
          String stockName, String stockCode, int otherStockType, boolean isHST
  ) {
    // isKeChuangPlate is fixed to true, so codes 1 and 2 always get QuotesDetailsFinanceFragment
    // as their finance tab.
    return createDetailFragmentList(stockMarket, innerCode, stockName, stockCode, otherStockType,
            isHST, true);
  }

  /**
   * 根据市场设置不同的标签颜色
   *
   * @param securityName 板块名称
   * @param marketCode   市场
   * @param marketImg    标签视图
   */
  public static boolean setBoardLabel(String securityName, String marketCode, TextView marketImg,
                                      SystemBasicActivity context) {
    // -1 as an ARGB int is opaque white. It is used only on the hidden branch, where the stroke
    // and text colour are still applied.
    int color = -1;
    GradientDrawable gradientDrawable = new GradientDrawable();
    int lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
        marketImg.getContext().getResources().getDisplayMetrics());
    gradientDrawable.setCornerRadius(lineWidth);
    // The board name is checked before the market code, so a name match wins regardless of code. A
    // null marketCode throws only when securityName matches neither name.
    if ("科创板".equals(securityName)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("科创");
      color = context.getResColor(R.color.NC12);
    } else if ("创业板".equals(securityName)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("创业");
      color = context.getResColor(R.color.NC12);
    } else if (marketCode.equals(MARKET_CODE_5) || marketCode.equals(MARKET_CODE_21)
        || marketCode.equals(MARKET_CODE_17) || marketCode.equals(MARKET_CODE_18)
        || marketCode.equals(MARKET_CODE_6)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("港股");
      color = context.getResColor(R.color.C504);
    } else if (marketCode.equals(MARKET_CODE_7) || marketCode.equals(MARKET_CODE_8)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("美股");
      color = context.getResColor(R.color.C13);
    } else if (marketCode.equals(MARKET_CODE_14)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("三板");
      color = context.getResColor(R.color.NC12);
    } else if (marketCode.equals(MARKET_CODE_26)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("行业");
      color = context.getResColor(R.color.C512);
    } else if (marketCode.equals(MARKET_CODE_27)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("概念");
      color = context.getResColor(R.color.C512);
    } else if (marketCode.equals(MARKET_CODE_28)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("地域");
      color = context.getResColor(R.color.C512);
    } else if(  marketCode.equals(MARKET_CODE_29)){
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("板块");
      color = context.getResColor(R.color.NC12);
    } else if (marketCode.equals(MARKET_CODE_3) || marketCode.equals(MARKET_CODE_15) || marketCode
        .equals(MARKET_CODE_4)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("指数");
      color = context.getResColor(R.color.NC12);
    } else if (marketCode.equals(MARKET_CODE_1)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("沪A");
      color = context.getResColor(R.color.NC12);
    } else if (marketCode.equals(MARKET_CODE_2)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("深A");
      color = context.getResColor(R.color.NC12);
    }  else if (marketCode.equals(MARKET_CODE_12) || marketCode
        .equals(MARKET_CODE_13)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("债券");
      color = context.getResColor(R.color.C514);
    } else if (marketCode.equals(MARKET_CODE_19) || marketCode.equals(MARKET_CODE_10)
            || marketCode.equals(MARKET_CODE_11) || marketCode
            .equals(MARKET_CODE_20)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("基金");
      color = context.getResColor(R.color.C15);
    } else if (marketCode.equals(MARKET_CODE_100)) {
      marketImg.setVisibility(View.VISIBLE);
      marketImg.setText("组合");
      // The group colour is parsed from a literal rather than read from resources like the other
      // branches.
      color = Color.parseColor("#6C84FF");
    } else {
      marketImg.setVisibility(View.GONE);
    }
    // Stroke, text colour and background are set on every path, including the hidden one, so a
    // reused view never keeps an old style.
    gradientDrawable.setStroke(lineWidth, color);
    marketImg.setTextColor(color);
    marketImg.setBackground(gradientDrawable);
    // The result is read back from the view, so it is true exactly when one of the branches above
    // made it VISIBLE.
    return marketImg.getVisibility() == View.VISIBLE;
  }

  /**
   * 生成详情页 Fragment 列表
   *
   */
  public static List<BaseFragment> createDetailFragmentList(
          String stockMarket, String innerCode, String stockName,
          String stockCode,
          int otherStockType, boolean isHST,
          boolean isKeChuangPlate
  ) {
    // Switching on a String makes a null stockMarket throw NullPointerException. An unlisted code
    // such as "16" or "100" returns an empty list. getTabTitles switches over the same set of
    // codes but throws for an unlisted one.
    List<BaseFragment> fragments = new ArrayList<>();
    switch (stockMarket) {
      case MARKET_CODE_1:
      case MARKET_CODE_2:
        fragments.add(StockZijinTabFragment.Companion.newInstance(innerCode));
        // 个股资讯
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMarket,false));
        // 公告
        fragments.add(BulletinHomeFragment.newInstance(innerCode));
        // 财务分析
        if(isKeChuangPlate){
          fragments.add(QuotesDetailsFinanceFragment.newInstance(innerCode, stockMarket, stockCode));
        }else{
          fragments.add(QuoteFinanceDetailsFragment.Factory.createInstance(innerCode, stockMarket, stockCode));
        }

        // 公司档案
        fragments.add(ProfileHomeFragment.newInstance(innerCode, stockName));
        break;
      case MARKET_CODE_3:
      case MARKET_CODE_4:
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMarket,false));
        // Three UpDownHomeFragment instances differ only in their first argument: 1, 2 and 3.
        fragments.add(UpDownHomeFragment.newInstance(1, innerCode, stockCode, stockName, stockMarket));
        fragments.add(UpDownHomeFragment.newInstance(2, innerCode, stockCode, stockName, stockMarket));
        fragments.add(UpDownHomeFragment.newInstance(3, innerCode, stockCode, stockName, stockMarket));
        //期货指数
        fragments.add(FuturesIndexFragment.newInstance());

        break;
      case MARKET_CODE_5:
        fragments.add(QuotesDetailsFundFragment.newInstance(innerCode, stockMarket));
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMarket,false));
        fragments.add(NewsHomeFragment.newInstance(17,innerCode,stockMarket));
        fragments.add(WarrantHomeFragment.newInstance(stockCode,stockName, stockMarket));
        fragments.add(QuotesDetailsFinanceFragment.newInstance(innerCode, stockMarket, stockCode));
        fragments.add(QuotesDetailsInfoFragment.newInstance(innerCode, stockMarket, stockName, stockCode, 0));
        break;
      case MARKET_CODE_6:
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMarket,false));
        // Codes 6 and 8 each add two rank fragments. Code 6 passes first argument 0 and code 8
        // passes 1, with second arguments 0 then 1.
        fragments.add(StockElementRankHomeFragment.newInstance(0, 0, innerCode, stockCode, stockName, stockMarket));
        fragments.add(StockElementRankHomeFragment.newInstance(0, 1, innerCode, stockCode, stockName, stockMarket));
        break;
      case MARKET_CODE_7:
        fragments.add(QuotesDetailsFundFragment.newInstance(innerCode, stockMarket));
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMarket,false));
        // When otherStockType is 1, a rank fragment replaces the finance fragment. Both branches
        // pass otherStockType on to QuotesDetailsInfoFragment.
        if (otherStockType == 1){
          fragments.add(StockElementRankHomeFragment.newInstance(2, 1, innerCode, stockCode, stockName, stockMarket));
          fragments.add(QuotesDetailsInfoFragment.newInstance(innerCode, stockMarket, stockName, stockCode, otherStockType));
        }else{
          fragments.add(QuotesDetailsFinanceFragment.newInstance(innerCode, stockMarket, stockCode)); // 财务
          fragments.add(QuotesDetailsInfoFragment.newInstance(innerCode, stockMarket, stockName, stockCode, otherStockType)); // 资料
        }

        break;
      case MARKET_CODE_8:
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMarket,false));
        fragments.add(StockElementRankHomeFragment.newInstance(1, 0, innerCode, stockCode, stockName, stockMarket));
        fragments.add(StockElementRankHomeFragment.newInstance(1, 1, innerCode, stockCode, stockName, stockMarket));
        break;
      case MARKET_CODE_10:
      case MARKET_CODE_11:
        fragments.add(FundBrefHomeFragment.newInstance(innerCode));
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMarket,false));
        fragments.add(FundPortfolioHomeFragment.newInstance(innerCode));
        break;
      case MARKET_CODE_12:
      case MARKET_CODE_13:
      case MARKET_CODE_22:
        //债券简介
        fragments.add(BondBriefHomeFragment.newInstance(innerCode));
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMarket,false));

        fragments.add(BondSameHomeFragment.newInstance(innerCode));
        break;
      case MARKET_CODE_14:
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMarket,false));
        //详细新闻
        fragments.add(NewsHomeFragment.newInstance(17,innerCode,stockMarket));
        fragments.add(ProfileXSBHomeFragment.newInstance(innerCode));
        break;
      case MARKET_CODE_15://新三板

        // The news tab ignores the given innerCode and market and always passes the fixed pair
        // "2318" and "3".
        fragments.add(OuterNewsFragment.newInstance("2318", "3", false));

        fragments.add(StockDetailNeeqTabFragment.newInstance(1));
        fragments.add(StockDetailNeeqTabFragment.newInstance(2));
        fragments.add(StockDetailNeeqTabFragment.newInstance(3));
        break;
      case MARKET_CODE_17:
      case MARKET_CODE_18:
        fragments.add(StockDetailBottomOfUserFragment.newInstance(stockCode,innerCode,stockMarket,stockName));
        fragments.add(QuotesDetailsFundFragment.newInstance(innerCode, stockMarket));
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMarket,false));
        //新闻
        fragments.add(NewsHomeFragment.newInstance(17,innerCode,stockMarket));
        fragments.add(WarrantHomeFragment.newInstance(stockCode,stockName, stockMarket));

        fragments.add(WarrantProfitFragment.newInstance(innerCode));
        break;
      case MARKET_CODE_21:
        fragments.add(QuotesDetailsFundFragment.newInstance(innerCode, stockMarket));
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMarket,false));
        //新闻
        fragments.add(NewsHomeFragment.newInstance(17,innerCode,stockMarket));
        //权证
        fragments.add(WarrantHomeFragment.newInstance(stockCode,stockName, stockMarket));
        // 资料
        fragments.add(QuotesDetailsInfoFragment.newInstance(innerCode, stockMarket, stockName, stockCode, 1));
        break;
      case MARKET_CODE_26://行业类板块
      case MARKET_CODE_27://概念
      case MARKET_CODE_28://地域板块
      case MARKET_CODE_29:
      case MARKET_CODE_50:
         // All block codes share one BlockFragment that receives the full identity of the block.
         fragments.add(BlockFragment.Companion.newInstance(innerCode, stockMarket, stockName, stockCode));
        break;
    }
    return fragments;
  }
  public static void renderTags(List<StockTagItem> arrTags, final LinearLayout layout, Context ctx) {
    // An empty list hides the layout and leaves its existing children untouched. A non-empty list
    // removes all children before adding fresh tags, so repeated calls do not accumulate views.
    if(ListUtils.isEmpty(arrTags)) {
      layout.setVisibility(View.GONE);
      return;
    }
    layout.setVisibility(View.VISIBLE);
    layout.removeAllViews();
    for(int i = 0; i < arrTags.size(); i++) {
      TextView tagview = new TextView(ctx);
      tagview.setPadding(DisplayUtil.dpToPx(2f), 0, DisplayUtil.dpToPx(2f), 0);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Every tag except the last gets a 3dp right margin. With three tags, indices 0 and 1 get
      // the margin and index 2 does not.
      if(arrTags.size() - 1 != i) lp.setMargins(0, 0, DisplayUtil.dpToPx(3f), 0);
      tagview.setLayoutParams(lp);
      int tempColor = Color.WHITE;
      // A tag colour that fails to parse is printed and that tag alone falls back to white; the
      // loop continues with the rest.
      try {
        tempColor = Color.parseColor(arrTags.get(i).getTagColor());
      } catch(Exception e) {
        e.printStackTrace();
      }
      GradientDrawable gradientDrawable = new GradientDrawable();
      int lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, tagview.getContext().getResources().getDisplayMetrics());
      gradientDrawable.setCornerRadius(lineWidth);
      gradientDrawable.setStroke(lineWidth, tempColor);
      tagview.setBackground(gradientDrawable);
      tagview.setTextColor(tempColor);
      // The single-argument setTextSize uses scaled pixels, so this is 9sp.
      tagview.setTextSize(9f);
      tagview.setText(arrTags.get(i).getTagDisplay());
      layout.addView(tagview);
    }
  }
  /**
   * 根据类型获取Tab名称列表
   *
   * @param stockMarket 市场
   */
  public static String[] getTabTitles(Context context, String stockMarket, int otherStockType, boolean isHST) {
      // Null throws NullPointerException from the String switch. An unlisted code reaches the
      // RuntimeException below with the code in its message, unlike createDetailFragmentList,
      // which returns an empty list.
      switch (stockMarket){
        case MARKET_CODE_1:
        case MARKET_CODE_2:
          // isHST changes only the titles for codes 1 and 2.
          return context.getResources().getStringArray(isHST ? R.array.A_HST_TITLES : R.array.A_TITLES);
        case MARKET_CODE_3:
        case MARKET_CODE_4:
          return context.getResources().getStringArray(R.array.A_INDEX_TITLES_WITH_FUTURES);
        case MARKET_CODE_5:
          return context.getResources().getStringArray(R.array.HK_TITLES);
        case MARKET_CODE_6:
          return context.getResources().getStringArray(R.array.HK_INDEX_TITLES);
        case MARKET_CODE_7:
          // Mirrors createDetailFragmentList, where otherStockType 1 for code 7 switches to the
          // ETF fragment layout.
          if(otherStockType == 1){
            return context.getResources().getStringArray(R.array.US_ETF_TITLES);
          }else{
            return context.getResources().getStringArray(R.array.US_TITLES);
          }
        case MARKET_CODE_8:
          return context.getResources().getStringArray(R.array.US_INDEX_TITLES);
        case MARKET_CODE_10:
        case MARKET_CODE_11:
          return context.getResources().getStringArray(R.array.A_TITLE_FUND);
        case MARKET_CODE_12://债券
        case MARKET_CODE_13:
        case MARKET_CODE_22:
          return context.getResources().getStringArray(R.array.TITLE_BOND);

        case MARKET_CODE_14:
          return context.getResources().getStringArray(R.array.A_XSB_TITLES);
        case MARKET_CODE_15:
          return context.getResources().getStringArray(R.array.A_INDEX_TITLES);
        case MARKET_CODE_17:
        case MARKET_CODE_18:
        case MARKET_CODE_21:
          return context.getResources().getStringArray(R.array.HK_ETF_TITLES);

        case  MARKET_CODE_26://行业类板块
        case  MARKET_CODE_27://概念
        case  MARKET_CODE_28://地域板块
        case  MARKET_CODE_29:
        case  MARKET_CODE_50:
          return context.getResources().getStringArray(R.array.A_TITLE_BLOCK);
      }
    throw new RuntimeException("没有规定的股票类型,stockMarket 为" + stockMarket);
  }

  /**
   * 根据名称长度设置字体大小
   */
  public static void setStockNameView(String stockName, TextView stockNameText) {
    // A fixed limit of 15 is passed. A 16-character name is drawn at 10sp, and a name of 15
    // characters or fewer at 15sp.
    if (stockName == null) {
      return;
    }
    setStockNameText(stockName, stockNameText, 15);
  }

  /**
   * 根据不同股票类型创建不同的底部栏
   */
  public static List<BaseFragment> createBottomFragments(String stockMarket, String innerCode,
                                                         String stockName, String stockCode
  ) {
    List<BaseFragment> fragments = new ArrayList<>();
    // Only code 5 produces bottom fragments. Any other non-null code gets an empty list, and null
    // throws from the String switch.
    switch (stockMarket) {
      case MARKET_CODE_5:
        // The news fragment is created and configured first but added second. The resulting order
        // is issued, news, then finance.
        StockDetailBottomOfNewsFragment fragmentNews = StockDetailBottomOfNewsFragment.newInstance(stockCode,innerCode,stockMarket,stockName,0);
        fragmentNews.setHasReport(false);
        fragments.add(StockIssuedFragment.newInstance(stockCode,stockMarket,stockName));
        fragments.add(fragmentNews);
        fragments.add(QuotesDetailsFinanceFragment.newInstance(innerCode, stockMarket, stockCode));
        break;
     }
    return fragments;
  }

  /**
   * 设置名称字体大小
   *
   * @param stockName     股票名称
   * @param stockNameText 字段视图
   */
  public static void setStockNameText(String stockName, TextView stockNameText, int limit) {
    if (stockName == null) {
      return;
    }
    // The comparison is strict. With limit 15, a 15-character name stays at 15sp and a
    // 16-character name shrinks to 10sp. Null returns early and leaves the view's text as it was.
    if (stockName.length() > limit) {
      stockNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    } else {
      stockNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }
    stockNameText.setText(stockName);
  }

  /**
   * 获取市场缩写
   *
   * @param stockMarket 市场
   */
  public static String getMarketAbbr(String stockMarket) {
    // The literal text "null" is treated like an empty code. The integer comparisons rely on
    // MARKET_TYPE_HK, MARKET_TYPE_US and MARKET_TYPE_HS being 1, 2 and 0. getMarketType may run up
    // to three times per call.
    if (CommonUtils.isEmpty(stockMarket)|| "null".equals(stockMarket)) {
      return "";
    } else if (getMarketType(stockMarket) == 1) {
      return "HK";
    } else if (getMarketType(stockMarket) == 2) {
      return "US";
    } else if (getMarketType(stockMarket) == 0) {
      return "HS";
    }
    // Reached only for fund, three-board and group codes. Because getMarketType falls back to HS,
    // for example "26" or "99" gives "HS", while "19" returns "19" unchanged.
    return stockMarket;
  }

  public static boolean isNotXsbOrNeeq(String stockMarket) {
    return !MARKET_CODE_14.equals(stockMarket) && !MARKET_CODE_15.equals(stockMarket);
  }

  /**
   * 排除指数、三板、B股及板块市场
   */
  public static boolean supportsPriceChart(String market, String stockCode) {
    // Precondition: market must be non-null, since isBShareCode calls equals on it. stockCode must
    // be non-null when market is "1" or "2". Excluded are codes 3, 4, 6, 14 and 15, B-share codes
    // and block codes.
    return !MARKET_CODE_6.equals(market) && !MARKET_CODE_15.equals(market) && !MARKET_CODE_4
        .equals(market) && !MARKET_CODE_3.equals(market) && !MarketTypeUtil.isBShareCode(market,
        stockCode) && !MARKET_CODE_14.equals(market) && !isBlockMarket(market);
  }

  /**
   * 获取交易所名称
   *
   * @param stockMarket 市场
   */
  public static String getExchangeCode(String stockMarket) {
    // Empty or null returns "". Code 14 and every unlisted code return the input unchanged, so "3"
    // gives "3", "21" gives "HK" and "1" gives "SH".
    if (CommonUtils.isEmpty(stockMarket)) {
      return "";
    }
    switch (stockMarket) {
      case "5":
      case "17":
      case "18":
      case "21":
        return "HK";
      case "7":
      case "8":
        return "US";
      case "1":
        return "SH";
      case "2":
        return "SZ";
      case "14":
        return stockMarket;
      case "6":
        return "HK";
    }
    return stockMarket;
  }

  /**
   * getMarketAbbr compares getMarketType's result with the literals 0, 1 and 2, so renumbering
   * these constants would change its output.
   */
  public static final int MARKET_TYPE_HS = 0;//沪深市场
  public static final int MARKET_TYPE_HK = 1;//港股市场
  public static final int MARKET_TYPE_US = 2;//美股市场
  public static final int MARKET_TYPE_FUND = 3;//基金市场
  public static final int MARKET_TYPE_NEEQ = 4;//新三板
  public static final int MARKET_TYPE_GROUP = 5;//组合

  /**
   * 获取市场类别，是港股，美股等等
   *
   * @param market 股票市场
   */
  public static int getMarketType(String market) {
    // Also accepts the letter codes "HK" and "US" in any case, the form toMarketCode converts
    // from. The code sets of the branches do not overlap. Anything unmatched, including null and
    // empty, falls back to MARKET_TYPE_HS.
    if (MARKET_CODE_5.equals(market) || "6".equals(market) || MARKET_CODE_17.equals(market) || MARKET_CODE_18.equals(market)
        || MARKET_CODE_21.equals(market) || "HK".equalsIgnoreCase(market)) {
      return MARKET_TYPE_HK;
    } else if (MARKET_CODE_7.equals(market) || "8".equals(market) || "US".equalsIgnoreCase(market)) {
      return MARKET_TYPE_US;
    } else if (MARKET_CODE_14.equals(market) || MARKET_CODE_15.equals(market) || MARKET_CODE_16.equals(market)) {
      return MARKET_TYPE_NEEQ;
    } else if (MARKET_CODE_19.equals(market) || "20".equals(market) || MARKET_CODE_10.equals(market) || MARKET_CODE_11.equals(market)) {
      return MARKET_TYPE_FUND;
    } else if (MARKET_CODE_100.equals(market)) {
      return MARKET_TYPE_GROUP;
    }
    return MARKET_TYPE_HS;
  }

  /**
   * 获取市场编号
   */
  public static int getMarketCategory(String market) {
    // Returns one of five fixed values: 11, 31, 41, 21 or 1. Fund codes 10 and 11, which
    // getMarketType treats as funds, fall to the default 1 here along with every other code.
    if (MARKET_CODE_14.equals(market) || MARKET_CODE_15.equals(market) || MARKET_CODE_16.equals(market)) {
      return 11;
    } else if (MARKET_CODE_5.equals(market) || MARKET_CODE_17.equals(market) || MARKET_CODE_18.equals(market) || MarketTypeUtil.MARKET_CODE_6.equals(market)
        || MarketTypeUtil.MARKET_CODE_21.equals(market)) {
      return 31;
    } else if (MARKET_CODE_7.equals(market) || MARKET_CODE_8.equals(market)) {
      return 41;
    } else if (MARKET_CODE_19.equals(market) || MARKET_CODE_20.equals(market)) {
      return 21;
    } else {
      return 1;
    }
  }

  /**
   * 获取市场ID，数字型
   */
  public static int getMarketId(String market) {
    // Examples traced through the branches: "3" gives 6, "10" gives 102, "14" gives 146, "21"
    // gives 7, "19" gives 170. Codes 1 and 7 and any unknown value reach the default and give 5.
    if (MARKET_CODE_3.equals(market) || MARKET_CODE_4.equals(market)
            || MARKET_CODE_6.equals(market) || MARKET_CODE_8.equals(market) || MARKET_CODE_15.equals(market)) {
      return 6;
    } else if (MARKET_CODE_10.equals(market) || MARKET_CODE_11.equals(market)) {
      return 102;
    } else if (MARKET_CODE_14.equals(market)) {
      return 146;
    } else if (MARKET_CODE_5.equals(market) || MARKET_CODE_17.equals(market) || MARKET_CODE_18.equals(market)|| MARKET_CODE_21.equals(market)) {
      return 7;
    } else if (MARKET_CODE_19.equals(market) || MARKET_CODE_20.equals(market)) {
      return 170;
    } else {
      return 5;
    }
  }

  public static SpannableStringBuilder formatChangeRate(String changeRate) {
    // An empty or null input yields an empty builder rather than null.
    if (TextUtils.isEmpty(changeRate)) {
      return new SpannableStringBuilder();
    }
    if (!changeRate.endsWith("%")) {
      changeRate += "%";
    }
    int length = changeRate.length();
    // Only a leading "+" or "-" is scaled along with the "%". For example, "-2.5" becomes "-2.5%",
    // with "-" and "%" at 0.65 and "2.5" at full size. An input of just "+" becomes "+%" with an
    // empty middle part.
    if (changeRate.startsWith("+") || changeRate.startsWith("-")) {
      return SpanUtils.from(changeRate.substring(0, 1)).setRelativeSize(percentTextScale)
              .appendText(changeRate.substring(1, length - 1)).setRelativeSize(1.0f).appendText("%").setRelativeSize(percentTextScale).create();
    } else {
      return SpanUtils.from(changeRate.substring(0, length - 1)).setRelativeSize(1.0f).appendText("%").setRelativeSize(percentTextScale)
              .create();
    }
  }

  public static String buildTradeText(String entrust_bs, String matchtime, String stockname, String stockcode, String
          disanwei, String matchqty, String yield) {
    // StringBuffer.append of a null String appends the text "null", so any missing field shows up
    // literally in the sentence.
    StringBuffer str = new StringBuffer();
    str.append(matchtime);
    // Only "2" selects the sell wording; any other value, including null, reads as a buy.
    if ("2".equals(entrust_bs)) {
      str.append("卖出");
    } else {
      str.append("买入");
    }
    str.append(stockname);
    str.append("(");
    str.append(stockcode);
    str.append(")");
    str.append(matchqty);
    str.append("股,成交价格");
    str.append(disanwei);
    str.append("元");
    // The profit clause is added only for sells with a non-empty yield, formatted by
    // formatPercentString.
    if ("2".equals(entrust_bs) && !CommonUtils.isEmpty(yield)) {
      str.append("盈利了");
      str.append(StockDisplayUtils.formatPercentString(yield, false));
    }
    return str.toString();
  }

  /**
   * 港股美股代码转换（HK-5）
   *
   * @param StockMark 索引
   */
  public static String toMarketCode(String StockMark) {
    // Empty or null returns null. The match is case-sensitive, unlike getMarketType, so "HK" gives
    // "5" but "hk" is returned unchanged. Numeric codes pass through as they are.
    if (CommonUtils.isEmpty(StockMark)) {
      return null;
    }
    switch (StockMark) {
      case "US":
        return "7";
      case "SZ":
        return "2";
      case "SH":
        return "1";
      case "HK":
        return "5";
    }
    return StockMark;
  }

  public static void loadQuotePeriods(Context context) {
    // Reads the same file and keys that saveQuotePeriods writes. A missing key falls back to 5,
    // matching the fields' initial values.
    SharedPreferences sp = context.getSharedPreferences("quote_period_time", Context.MODE_PRIVATE);
    mobilePeriod = sp.getInt("mobile", 5);
    wifiPeriod = sp.getInt("wifi", 5);
  }

  /**
   * 是否是指数市场（含港美指数）
   */
  public static boolean isBoardOrIndexMarket(String stockMarket) {
    // equals is called on the argument, so stockMarket must be non-null. Matches index codes 3 and
    // 4, three-board code 15, and codes 6 and 8.
    return stockMarket.equals(MARKET_CODE_3) || stockMarket.equals(MARKET_CODE_15) || stockMarket
        .equals(MARKET_CODE_6) || stockMarket.equals(MARKET_CODE_8) || stockMarket
        .equals(MARKET_CODE_4);
  }

  public static boolean isBShareCode(String market, String stockCode) {
    // Requires market "1" or "2", a code of at least 6 characters and a "200" or "900" prefix.
    // ("2", "200002") gives true, while ("1", "900") gives false because of its length.
    return ((market.equals("1") || market.equals("2")) && stockCode.length() > 5 && (stockCode
        .startsWith("200") || stockCode.startsWith("900")));
  }

  /**
   * 是否是板块指数
   *
   */
  public static boolean isBlockMarket(String marker) {
    // The constant is the receiver, so a null argument returns false.
    return MARKET_CODE_26.equals(marker) || MARKET_CODE_27.equals(marker) || MARKET_CODE_50
        .equals(marker) || MARKET_CODE_29.equals(marker) || MARKET_CODE_28.equals(marker);
  }

  /**
   * 是否是沪深、三板、基金、债券市场
   *
   * @param market 市场代号
   */
  public static boolean isTradableMarket(String market) {
    // Matches 1, 2, 10, 11, 12, 13, 14 and 22. Index codes and block codes are not included.
    return MARKET_CODE_1.equals(market) || MARKET_CODE_2.equals(market) || MARKET_CODE_14
        .equals(market) || MARKET_CODE_22.equals(market) || MARKET_CODE_11.equals(market) || MARKET_CODE_10
        .equals(market) || MARKET_CODE_12.equals(market) || MARKET_CODE_13.equals(market);
  }

  /**
   * 是否是组合市场
   */
  public static boolean isGroupMarket(String stockMarket) {
    // TextUtils.equals accepts null on either side, so a null market returns false without
    // throwing.
    if (TextUtils.equals(MarketTypeUtil.MARKET_CODE_100, stockMarket)) {
      return true;
    }
    return false;
  }

  /**
   * 是否是港股市场
   */
  public static boolean isHkMarket(String market) {
    return MARKET_TYPE_HK == getMarketType(market);
  }

  public static boolean isHkDerivativeMarket(String stockMarket) {
    // Only codes 5 and 21, a subset of isHkEtfMarket.
    return "5".equals(stockMarket) || MARKET_CODE_21.equals(stockMarket);
  }

  /**
   * 是否是与详情相关的请求
   */
  public static boolean isDetailRequest(int requestID) {
    // A fixed set of fifteen request ids; any other id, including 0 or a negative value, returns
    // false.
    return requestID == 9 || requestID == 10 || requestID == 11 || requestID == 453 || requestID == 454
        || requestID == 455 || requestID == 456 || requestID == 457 || requestID == 12 || requestID == 13
        || requestID == 14 || requestID == 170 || requestID == 806 || requestID == 807 || requestID == 822;
  }

  public static boolean isMinuteTimeType(int timeType) {
    // Five accepted values: 1 to 4 and 11.
    return timeType == 11 || timeType == 1 || timeType == 2 || timeType == 3 || timeType == 4;
  }

  public static boolean isListRequest(int requestID) {
    // Of these ids, 5, 7, 102 and 146 are also possible results of getMarketId; its other results,
    // 6 and 170, are not listed.
    return requestID == 5 || requestID == 102 || requestID == 146 || requestID == 7 || requestID == 576;
  }

  public static String getMarketTypeName(int type) {
    // Any int without a case keeps the initial text, so -1 or 6 both give "全部".
    String name = "全部";
    switch (type) {
      case MARKET_TYPE_HS:
        name = "沪深";
        break;
      case MARKET_TYPE_HK:
        name = "港股";
        break;
      case MARKET_TYPE_US:
        name = "美股";
        break;
      case MARKET_TYPE_FUND:
        name = "基金";
        break;
      case MARKET_TYPE_NEEQ:
        name = "新三板";
        break;
      case MARKET_TYPE_GROUP:
        name = "组合";
        break;
    }
    return name;
  }

  // ====================== 其他名称（调用方使用的名称） ======================

  public static boolean isUSMarket(String market) {
    // Delegates to isUsMarket, so the index code 8 and the string "US" in any case also match.
    return isUsMarket(market);
  }

  /**
   * Same delegation as isUSMarket, with the same matches.
   */
  public static boolean isUSStock(String market) {
    return isUsMarket(market);
  }

  /**
   * Delegates to isHkMarket, so code 6 and the string "HK" in any case also match.
   */
  public static boolean isHKMarket(String market) {
    return isHkMarket(market);
  }

  public static boolean isAMarket(String market) {
    // Inherits the HS fallback of getMarketType, so null and unknown codes return true.
    return isAShareMarket(market);
  }

  public static boolean isAStock(String market) {
    // Same delegation as isAMarket, including the fallback for null and unknown codes.
    return isAShareMarket(market);
  }

  public static boolean isHKDerivative(String stockMarket) {
    // Delegates to isHkDerivativeMarket, so only codes 5 and 21 match.
    return isHkDerivativeMarket(stockMarket);
  }

  /**
   * 港股（不含港股指数），美股由调用方另行判断
   */
  public static boolean isForeignMarket(String stockMarket) {
    // Exactly isHkEtfMarket, so code 6 and the string "HK" return false.
    return isHkEtfMarket(stockMarket);
  }

  /**
   * 与港股一起走外盘持仓页面的美股市场
   */
  public static boolean isForeignTradeMarket(String stockMarket) {
    // Through isUsMarket this accepts 7, 8 and "US".
    return isUsMarket(stockMarket);
  }

  /**
   * 展示完整五档数据的市场（港股）
   */
  public static boolean isFullQuoteMarket(String stockMarket) {
    // Same code set as isForeignMarket: 5, 17, 18 and 21.
    return isHkEtfMarket(stockMarket);
  }

  /**
   * 板块不展示指数信息栏
   */
  public static boolean isIndexHidden(String stockMarket) {
    // Delegates to isBlockMarket, so only codes 26 to 29 and 50 match.
    return isBlockMarket(stockMarket);
  }

  /**
   * 沪深及板块支持全部指标
   */
  public static boolean supportsAllTargets(String stockMarket) {
    // Includes fund codes 10 and 11 as well as the block codes, because isAShareIndexMarket
    // contains them.
    return isAShareIndexMarket(stockMarket);
  }

  /**
   * 横屏时右侧预留盘口的市场
   */
  public static boolean hasSidePanel(String stockMarket) {
    // Same set as isTradableMarket: 1, 2, 10 to 14 and 22.
    return isTradableMarket(stockMarket);
  }

  /**
   * 基金走势图不留左边距，宽度100%
   */
  public static boolean isFullWidthChart(String stockMarket) {
    // Only 19 and 20; fund codes 10 and 11 are not covered.
    return isFundMarket(stockMarket);
  }

  /**
   * 是否大陆市场
   */
  public static boolean isMainlandMarket(String stockMarket) {
    // Delegates to isDomesticMarket, so null returns false and code 22 is excluded.
    return isDomesticMarket(stockMarket);
  }

  /**
   * 本应用的市场编码中没有日本市场
   */
  public static boolean isJapanMarket(String stockMarket) {
    // Returns false for every input, including null.
    return false;
  }

  /**
   * 详情页支持的市场
   */
  public static boolean isDetailSupported(String stockMarket) {
    // The null check must come first, because isKnownMarket's String switch throws on null.
    return stockMarket != null && isKnownMarket(stockMarket);
  }

  /**
   * 不计入沪深类型的市场（债券）
   */
  public static boolean isExcludedMarket(String stockMarket) {
    // Delegates to isBondMarket, so 12, 13 and 22 match.
    return isBondMarket(stockMarket);
  }

  /**
   * 五日分时数据容量
   */
  public static int getFiveDayCapacity(String stockMarket, int dataLength) {
    // Passes dataLength through, which changes the result only for bond markets with a positive
    // length.
    return getTimelineMinutes(stockMarket, dataLength);
  }

  public static int getRequestIdByMarket(String market) {
    // This and the following eight int methods all return getMarketId unchanged, so "19" gives 170
    // through any of them.
    return getMarketId(market);
  }

  public static int getRequestCode(String market) {
    return getMarketId(market);
  }

  public static int getStockType(String market) {
    return getMarketId(market);
  }

  public static int getStockTypeByMarket(String market) {
    return getMarketId(market);
  }

  public static int getStockMarketType(String market) {
    return getMarketId(market);
  }

  public static int toStockType(String market) {
    return getMarketId(market);
  }

  public static int parseStockType(String market) {
    return getMarketId(market);
  }

  public static int parseMarket(String market) {
    return getMarketId(market);
  }

  public static int parseMarketType(String market) {
    return getMarketId(market);
  }

  public static String getQuoteMarketType(String stockMark) {
    // Same conversion as toMarketCode, including the null result for empty input.
    return toMarketCode(stockMark);
  }

  public static String[] getTabTitles(Context context) {
    // This one-argument overload returns the Hong Kong IPO titles and shares nothing with the
    // four-argument getTabTitles.
    return getHkIpoTitles(context);
  }

  public static List<BaseFragment> getTabFragments(String stockMarket, String innerCode,
                                                   String stockName, String stockCode) {
    // Same as createBottomFragments, so only code 5 yields fragments.
    return createBottomFragments(stockMarket, innerCode, stockName, stockCode);
  }

  public static List<BaseFragment> createTabFragments(String stockMarket, String innerCode,
                                                      String stockName, String stockCode) {
    // A second alias of createBottomFragments with identical results.
    return createBottomFragments(stockMarket, innerCode, stockName, stockCode);
  }

  public static void openStockDetail(String innerCode, String stockCode, String stockName,
                                     String stockMarket, String fid) {
    // Unlike the StockDataContext overload, there is no OTC URL check and no block routing, so
    // block codes open through openFundOrStock.
    openStockByCode(innerCode, stockCode, stockName, stockMarket, fid);
  }
}
