/*
 * Turns JSON text from the stock and fund services into typed response objects, with one static
 * method per response class and one shared Gson instance. Every method takes the same path: a
 * CommonUtils.isNull check returns null early, Gson.fromJson maps the string onto the target
 * class, and any exception thrown while parsing is printed and turned into a null result. The
 * three Foreign methods add one step, running the string through TripleDesUtil.decryptMode before
 * Gson sees it. The Gson instance is the only shared state and the methods can be called in any
 * order, so callers must treat a null result as "nothing usable" from every method.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.MD5.TripleDesUtil;
import com.talrevel.stock.data.entity.ForeignAdjustPositionResponse;
import com.talrevel.stock.data.entity.ForeignDataAnalysisResponse;
import com.talrevel.stock.data.entity.ForeignOtherPositionResponse;
import com.talrevel.stock.data.entity.FundAccountResponse;
import com.talrevel.stock.data.entity.FundAdResponse;
import com.talrevel.stock.data.entity.FundAdjustPositionResponse;
import com.talrevel.stock.data.entity.FundAssetHomeResponse;
import com.talrevel.stock.data.entity.FundAuthVirtualResponse;
import com.talrevel.stock.data.entity.FundAvailableResponse;
import com.talrevel.stock.data.entity.FundBankInfoResponse;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundBindStepData;
import com.talrevel.stock.data.entity.FundCityListResponse;
import com.talrevel.stock.data.entity.FundClearListResponse;
import com.talrevel.stock.data.entity.FundDataAnalysisResponse;
import com.talrevel.stock.data.entity.FundDelegateAddResponse;
import com.talrevel.stock.data.entity.FundDelegateCancelResponse;
import com.talrevel.stock.data.entity.FundDelegateListResponse;
import com.talrevel.stock.data.entity.FundDrawDataResponse;
import com.talrevel.stock.data.entity.FundFeeResponse;
import com.talrevel.stock.data.entity.FundFollowResponse;
import com.talrevel.stock.data.entity.FundGuideResponse;
import com.talrevel.stock.data.entity.FundHistoryListResponse;
import com.talrevel.stock.data.entity.FundItemDetailResponse;
import com.talrevel.stock.data.entity.FundListItemResponse;
import com.talrevel.stock.data.entity.FundMoneyProfileResponse;
import com.talrevel.stock.data.entity.FundMoreSelectResponse;
import com.talrevel.stock.data.entity.FundOpenAccountResponse;
import com.talrevel.stock.data.entity.FundOperateResponse;
import com.talrevel.stock.data.entity.FundOtherPositionResponse;
import com.talrevel.stock.data.entity.FundPortfolioEditResponse;
import com.talrevel.stock.data.entity.FundRealHomeResponse;
import com.talrevel.stock.data.entity.FundRealRecordResponse;
import com.talrevel.stock.data.entity.FundRecentResponse;
import com.talrevel.stock.data.entity.FundRecommendResponse;
import com.talrevel.stock.data.entity.FundRecordDetailResponse;
import com.talrevel.stock.data.entity.FundRiskAptResponse;
import com.talrevel.stock.data.entity.FundScheduleDetailResponse;
import com.talrevel.stock.data.entity.FundScheduleOperateResponse;
import com.talrevel.stock.data.entity.FundSpecialTopicResponse;
import com.talrevel.stock.data.entity.FundTradeDetailResponse;
import com.talrevel.stock.data.entity.FundTransactionResponse;
import com.talrevel.stock.data.entity.FundTransformResponse;
import com.talrevel.stock.data.entity.FundTransformTypeResponse;
import com.talrevel.stock.data.entity.FundUniteHomeResponse;
import com.talrevel.stock.data.entity.FundUniteOperateResponse;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 默认解析工具类
 */
public class DefaultDataParseUtil {

    /**
     * Built with default settings and reused by every parse method. With defaults, JSON keys must
     * match the entity field names exactly, unknown keys are ignored, and missing keys leave
     * fields at their Java defaults (null, 0, false).
     */
    private static Gson gson = new Gson();

    /**
     * Serves as the template for the rest: maps resultStr onto FundBaseResponse and returns null
     * both for input that CommonUtils.isNull rejects and for text Gson cannot parse, so a null
     * result does not tell the caller which of the two happened.
     */
    public static FundBaseResponse parseBaseResponse(String resultStr) {
        // Runs before Gson, so input rejected here never reaches fromJson; what counts as rejected
        // is decided by CommonUtils.isNull alone.
        if (CommonUtils.isNull(resultStr))
            return null;
        // Declared without a value, so the compiler forces both the success path and the catch
        // path to assign it before the return.
        FundBaseResponse baseResponse;
        try {
            // fromJson creates a new FundBaseResponse and fills its fields from matching keys;
            // malformed text such as {"a": makes Gson throw, and the catch below absorbs that.
            baseResponse = gson.fromJson(resultStr, FundBaseResponse.class);
        } catch (Exception e) {
            // Catching Exception also covers Gson's runtime errors, such as a string value like
            // "abc" where the field is an int, so none of them reach the caller; only the stack
            // trace is printed.
            e.printStackTrace();
            // Setting null here makes a failed parse look the same to the caller as empty input.
            baseResponse = null;
        }
        // May be null as well as a populated object; the JSON text null also parses to a null
        // result here.
        return baseResponse;
    }

    /**
     * Uses the same guard, parse and null-on-failure steps as parseBaseResponse, targeting
     * FundAccountResponse; each successful call returns a freshly built object.
     */
    public static FundAccountResponse parseFundAccount(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundAccountResponse response;
        try {
            response = gson.fromJson(resultStr, FundAccountResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Maps onto FundListItemResponse; if the JSON carries only some of the class's fields, the
     * rest stay at Java defaults and the parse still succeeds.
     */
    public static FundListItemResponse parseFundListItem(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundListItemResponse response;
        try {
            response = gson.fromJson(resultStr, FundListItemResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Targets FundItemDetailResponse; a top-level JSON array instead of an object makes Gson
     * throw, so the result is null.
     */
    public static FundItemDetailResponse parseFundItemDetail(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundItemDetailResponse response;
        try {
            response = gson.fromJson(resultStr, FundItemDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundAvailableResponse with the shared Gson; the method keeps no state between
     * calls.
     */
    public static FundAvailableResponse parseFundAvailable(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundAvailableResponse response;
        try {
            response = gson.fromJson(resultStr, FundAvailableResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundFeeResponse; extra JSON keys with no matching field are skipped, so added
     * server fields do not make this call fail.
     */
    public static FundFeeResponse parseFundFeeResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundFeeResponse response;
        try {
            response = gson.fromJson(resultStr, FundFeeResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Targets FundDelegateAddResponse; because of the catch around fromJson, a caller cannot tell
     * a malformed payload from rejected input, since both give null.
     */
    public static FundDelegateAddResponse parseFundDelegateAdd(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundDelegateAddResponse response;
        try {
            response = gson.fromJson(resultStr, FundDelegateAddResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Same steps into FundDelegateCancelResponse; a payload of the wrong shape for that class
     * yields null rather than an exception.
     */
    public static FundDelegateCancelResponse parseFundDelegateCancel(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundDelegateCancelResponse response;
        try {
            response = gson.fromJson(resultStr, FundDelegateCancelResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundDelegateListResponse, a single object rather than a Java collection; any
     * list data is whatever Gson fills into that class's fields.
     */
    public static FundDelegateListResponse parseFundDelegateList(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundDelegateListResponse response;
        try {
            response = gson.fromJson(resultStr, FundDelegateListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Targets FundHistoryListResponse; as with every method here, the caller must null-check the
     * result before reading fields.
     */
    public static FundHistoryListResponse parseFundHistoryList(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundHistoryListResponse response;
        try {
            response = gson.fromJson(resultStr, FundHistoryListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Target class is FundClearListResponse; the guard-parse-catch steps match parseBaseResponse.
     */
    public static FundClearListResponse parseClearFundList(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundClearListResponse response;
        try {
            response = gson.fromJson(resultStr, FundClearListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Returns a single FundTransformResponse object, not a collection, built from the whole input
     * string.
     */
    public static FundTransformResponse parseFundTransformList(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundTransformResponse response;
        try {
            response = gson.fromJson(resultStr, FundTransformResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Maps onto SearchResponse; an empty JSON object {} still parses to a non-null instance with
     * all fields at defaults.
     */
    public static SearchResponse parseSearchList(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        SearchResponse response;
        try {
            response = gson.fromJson(resultStr, SearchResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    public static FundRecentResponse parseFundRecentList(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundRecentResponse response;
        try {
            response = gson.fromJson(resultStr, FundRecentResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundTradeDetailResponse; a failure anywhere in the text discards the whole
     * result, with no partial object returned.
     */
    public static FundTradeDetailResponse parseFundTradeDetail(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundTradeDetailResponse response;
        try {
            response = gson.fromJson(resultStr, FundTradeDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Targets FundDataAnalysisResponse; it takes the input as plain JSON, unlike
     * parseForeignDataAnalysis, which decrypts first.
     */
    public static FundDataAnalysisResponse parseFundDataAnalysis(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundDataAnalysisResponse response;
        try {
            response = gson.fromJson(resultStr, FundDataAnalysisResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    public static FundOtherPositionResponse parseFundOtherPosition(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundOtherPositionResponse response;
        try {
            response = gson.fromJson(resultStr, FundOtherPositionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    public static FundAdjustPositionResponse parseFundAdjustPosition(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundAdjustPositionResponse response;
        try {
            response = gson.fromJson(resultStr, FundAdjustPositionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundDrawDataResponse; a numeric value that does not fit a field's type, such as
     * 3.5 for an int field, makes Gson throw and the whole result null.
     */
    public static FundDrawDataResponse parseFundDrawData(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundDrawDataResponse response;
        try {
            response = gson.fromJson(resultStr, FundDrawDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Same steps into FundGuideResponse.
     */
    public static FundGuideResponse parseFundGuide(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundGuideResponse response;
        try {
            response = gson.fromJson(resultStr, FundGuideResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundMoneyProfileResponse with the shared Gson and returns null on any parse
     * exception.
     */
    public static FundMoneyProfileResponse parseFundMoneyProfile(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundMoneyProfileResponse response;
        try {
            response = gson.fromJson(resultStr, FundMoneyProfileResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * First of the three methods that decrypt before parsing: the isNull guard checks the
     * still-encrypted input, then decryptMode output goes to Gson as ForeignOtherPositionResponse.
     */
    public static ForeignOtherPositionResponse parseForeignOtherPosition(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        ForeignOtherPositionResponse response;
        try {
            // Reassigning resultStr means Gson parses what decryptMode returns, not the input.
            // Because this call sits inside the try, an exception from decryptMode also ends in a
            // null result. A decrypted string that CommonUtils.isNull would reject is not
            // re-checked.
            resultStr = TripleDesUtil.decryptMode(resultStr);
            // Gets the decrypted text; if decryptMode returned something that is not JSON, this
            // throws and the catch yields null.
            response = gson.fromJson(resultStr, ForeignOtherPositionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Uses the same decrypt-then-parse order as parseForeignOtherPosition, into
     * ForeignDataAnalysisResponse; plain JSON passed here still goes through decryptMode first.
     */
    public static ForeignDataAnalysisResponse parseForeignDataAnalysis(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        ForeignDataAnalysisResponse response;
        try {
            // Must run before fromJson, since Gson cannot read the undecrypted input.
            resultStr = TripleDesUtil.decryptMode(resultStr);
            response = gson.fromJson(resultStr, ForeignDataAnalysisResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Third decrypt-then-parse method, targeting ForeignAdjustPositionResponse; its guard and
     * catch behave as in the two above.
     */
    public static ForeignAdjustPositionResponse parseForeignAdjustPosition(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        ForeignAdjustPositionResponse response;
        try {
            resultStr = TripleDesUtil.decryptMode(resultStr);
            response = gson.fromJson(resultStr, ForeignAdjustPositionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Back to direct parsing: FundTransformTypeResponse gets the raw string with no decryptMode
     * step.
     */
    public static FundTransformTypeResponse parseFundTransformType(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundTransformTypeResponse response;
        try {
            response = gson.fromJson(resultStr, FundTransformTypeResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundOpenAccountResponse; the result is null whenever the guard or Gson rejects
     * the input.
     */
    public static FundOpenAccountResponse parseFundOpenAccountResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundOpenAccountResponse response;
        try {
            response = gson.fromJson(resultStr, FundOpenAccountResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Targets FundBankInfoResponse with the same guard, parse and catch steps.
     */
    public static FundBankInfoResponse parseFundBankInfoResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundBankInfoResponse response;
        try {
            response = gson.fromJson(resultStr, FundBankInfoResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundCityListResponse, returning one object that Gson fills from the whole
     * string.
     */
    public static FundCityListResponse parseFundCityListResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundCityListResponse response;
        try {
            response = gson.fromJson(resultStr, FundCityListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Targets FundTransactionResponse; field names in the JSON must match the class's fields
     * exactly for values to land.
     */
    public static FundTransactionResponse parseFundTransactionResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundTransactionResponse response;
        try {
            response = gson.fromJson(resultStr, FundTransactionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Same steps into FundRecordDetailResponse.
     */
    public static FundRecordDetailResponse parseFundRecordDetailResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundRecordDetailResponse response;
        try {
            response = gson.fromJson(resultStr, FundRecordDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Targets FundBindStepData; the return type is not a Response class, but the guard, parse and
     * null-on-failure steps are the same.
     */
    public static FundBindStepData parseFundBindStepData(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundBindStepData response;
        try {
            response = gson.fromJson(resultStr, FundBindStepData.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundRiskAptResponse; missing keys leave fields at defaults, so a 0 or false may
     * mean "absent" rather than a real value.
     */
    public static FundRiskAptResponse parseFundRiskAptResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundRiskAptResponse response;
        try {
            response = gson.fromJson(resultStr, FundRiskAptResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Targets FundRecommendResponse with the shared Gson.
     */
    public static FundRecommendResponse parseFundRecommendResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundRecommendResponse response;
        try {
            response = gson.fromJson(resultStr, FundRecommendResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundRealRecordResponse; any exception is printed and converted to null.
     */
    public static FundRealRecordResponse parseFundRealRecordResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundRealRecordResponse response;
        try {
            response = gson.fromJson(resultStr, FundRealRecordResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Same steps into FundRealHomeResponse.
     */
    public static FundRealHomeResponse parseFundRealHomeResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundRealHomeResponse response;
        try {
            response = gson.fromJson(resultStr, FundRealHomeResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Targets FundOperateResponse; a null result covers rejected input, malformed text and the
     * JSON literal null alike.
     */
    public static FundOperateResponse parseFundOperateResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundOperateResponse response;
        try {
            response = gson.fromJson(resultStr, FundOperateResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundPortfolioEditResponse.
     */
    public static FundPortfolioEditResponse parseFundPortfolioEditResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundPortfolioEditResponse response;
        try {
            response = gson.fromJson(resultStr, FundPortfolioEditResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Targets FundFollowResponse with the usual guard and catch.
     */
    public static FundFollowResponse parseFundFollowResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundFollowResponse response;
        try {
            response = gson.fromJson(resultStr, FundFollowResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundAuthVirtualResponse; the input is read as plain JSON with no decryptMode
     * step.
     */
    public static FundAuthVirtualResponse parseFundAuthVirtualResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundAuthVirtualResponse response;
        try {
            response = gson.fromJson(resultStr, FundAuthVirtualResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Same steps into FundAssetHomeResponse.
     */
    public static FundAssetHomeResponse parseFundAssetHomeResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundAssetHomeResponse response;
        try {
            response = gson.fromJson(resultStr, FundAssetHomeResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Targets FundSpecialTopicResponse; each call builds a new object, so changing one result does
     * not affect others.
     */
    public static FundSpecialTopicResponse parseFundSpecialTopicResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundSpecialTopicResponse response;
        try {
            response = gson.fromJson(resultStr, FundSpecialTopicResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundAdResponse.
     */
    public static FundAdResponse parseFundAdResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundAdResponse response;
        try {
            response = gson.fromJson(resultStr, FundAdResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Targets FundUniteHomeResponse with the guard-parse-catch steps.
     */
    public static FundUniteHomeResponse parseFundUniteHomeResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundUniteHomeResponse response;
        try {
            response = gson.fromJson(resultStr, FundUniteHomeResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses into FundUniteOperateResponse.
     */
    public static FundUniteOperateResponse parseFundUniteOperateResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundUniteOperateResponse response;
        try {
            response = gson.fromJson(resultStr, FundUniteOperateResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Same steps into FundMoreSelectResponse.
     */
    public static FundMoreSelectResponse parseFundMoreSelectResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundMoreSelectResponse response;
        try {
            response = gson.fromJson(resultStr, FundMoreSelectResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Targets FundScheduleOperateResponse; callers must null-check before use.
     */
    public static FundScheduleOperateResponse parseFundScheduleOperateResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundScheduleOperateResponse response;
        try {
            response = gson.fromJson(resultStr, FundScheduleOperateResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Last parser, into FundScheduleDetailResponse; it follows the same guard, parse and
     * null-on-failure path as parseBaseResponse.
     */
    public static FundScheduleDetailResponse parseFundScheduleDetailResponse(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FundScheduleDetailResponse response;
        try {
            response = gson.fromJson(resultStr, FundScheduleDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }
}
