/*
 * Turns raw response strings into typed entity objects, with one static method per entity class
 * and one shared Gson instance behind all of them. Each method takes the same path: it returns
 * null when CommonUtils.isEmpty flags the input, otherwise it hands the string and target class to
 * Gson, and on any exception it prints the stack trace and returns null. The three Foreign methods
 * first pass the string through ResponseDecoder.decode, so they expect encoded input rather than
 * plain JSON. Apart from that Gson, no state is kept, so the methods can be called in any order.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.data.entity.ForeignAdjustPositionResponse;
import com.talrevel.stock.data.entity.ForeignDataAnalysisResponse;
import com.talrevel.stock.data.entity.ForeignOtherPositionResponse;
import com.talrevel.stock.data.entity.FundAdResponse;
import com.talrevel.stock.data.entity.FundAdjustPositionResponse;
import com.talrevel.stock.data.entity.FundAssetHomeResponse;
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
import com.talrevel.stock.data.entity.FundTradeDetailResponse;
import com.talrevel.stock.data.entity.FundTransactionResponse;
import com.talrevel.stock.data.entity.FundTransformResponse;
import com.talrevel.stock.data.entity.FundTransformTypeResponse;
import com.talrevel.stock.data.entity.FundUniteHomeResponse;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.tool.CommonUtils;

/**
 * Every method is static, so callers use the class directly, for example
 * GsonResponseParser.parseSearchResponse(body). A caller cannot tell an empty input from a
 * malformed or undecodable one, because each of these cases ends in null.
 */
public class GsonResponseParser {
    /**
     * One Gson instance serves every method. Gson holds no per-call state while deserializing, so
     * sharing it across threads is fine. Only Gson's default settings apply: JSON field names must
     * match the entity's Java field names, unknown JSON keys are ignored, and absent keys leave
     * fields at their Java defaults.
     */
    private static Gson gson = new Gson();


    /**
     * This method sets the template that every other method here follows, except that three
     * Foreign methods add a decode step. To add a parser for a new entity, copy this method and
     * change only the return type and the class literal.
     */
    public static FundOperateResponse parseFundOperateResponse(String resultStr) {
        // The empty check runs before Gson is touched, so a blank response never reaches the
        // parser. It also means callers must handle null even when the server replied successfully
        // with an empty body.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        // Gson throws an unchecked exception when the text is not valid JSON or a value does not
        // fit the declared field type, for example a string where a number is expected. The try
        // block is there to catch that.
        try {
            return gson.fromJson(resultStr, FundOperateResponse.class);
        } catch (Exception e) {
            // The stack trace goes only to standard error and the caller is not told why parsing
            // failed. Any richer error handling would have to replace this line in each method
            // separately.
            e.printStackTrace();
        }

        // This line is reached only through the catch path. A successful parse returns inside the
        // try, and an empty input returns earlier.
        return null;
    }

    /**
     * Parses plain JSON with no decoding step. Compare parseForeignOtherPositionResponse further
     * down, which decodes before parsing a similarly named type.
     */
    public static FundOtherPositionResponse parseFundOtherPositionResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundOtherPositionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundPortfolioEditResponse parseFundPortfolioEditResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundPortfolioEditResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Gson also returns null when the input is the JSON literal null. A null from this method is
     * therefore not always the result of an exception.
     */
    public static FundRealHomeResponse parseFundRealHomeResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundRealHomeResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundRealRecordResponse parseFundRealRecordResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundRealRecordResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundRecentResponse parseFundRecentResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundRecentResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundRecommendResponse parseFundRecommendResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundRecommendResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The caller gets a fresh object on each call, built from the string alone. Nothing is cached,
     * so parsing the same text twice yields two separate instances.
     */
    public static FundRecordDetailResponse parseFundRecordDetailResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundRecordDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundRiskAptResponse parseFundRiskAptResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundRiskAptResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundTradeDetailResponse parseFundTradeDetailResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundTradeDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundTransactionResponse parseFundTransactionResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundTransactionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundTransformResponse parseFundTransformResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundTransformResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundTransformTypeResponse parseFundTransformTypeResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundTransformTypeResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundUniteHomeResponse parseFundUniteHomeResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundUniteHomeResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same pattern as the Fund parsers. The class has no prefix-based dispatch, so the caller
     * picks the right method for the endpoint it called.
     */
    public static SearchResponse parseSearchResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, SearchResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parsing into FundBaseResponse reads only the fields that class declares. Any extra fields in
     * the payload are ignored rather than rejected.
     */
    public static FundBaseResponse parseFundBaseResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundBaseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundClearListResponse parseFundClearListResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundClearListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * This is the first of three methods that decode before parsing. The others are
     * parseForeignDataAnalysisResponse and parseForeignOtherPositionResponse. Each expects encoded
     * text and hands Gson the decoded result.
     */
    public static ForeignAdjustPositionResponse parseForeignAdjustPositionResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        // The decode call sits inside the try, so a decoding failure goes through the same catch
        // as a JSON error and also yields null.
        try {
            // The parameter is overwritten with the decoded text. The empty check above therefore
            // tested the encoded string, and the decoded output is not checked again. If decoding
            // produces an empty string, Gson returns null for it rather than throwing.
            resultStr = ResponseDecoder.decode(resultStr);
            // Decoding must come first: handing the raw encoded text straight to Gson would fail
            // as malformed JSON and return null.
            return gson.fromJson(resultStr, ForeignAdjustPositionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The decode step makes this method differ from parseFundDataAnalysisResponse, which parses
     * its input directly. Swapping the two would hand encoded text to Gson, or plain JSON to the
     * decoder.
     */
    public static ForeignDataAnalysisResponse parseForeignDataAnalysisResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            // As in the other Foreign methods, the decoded text replaces the input before parsing,
            // and the empty check applied only to the original string.
            resultStr = ResponseDecoder.decode(resultStr);
            return gson.fromJson(resultStr, ForeignDataAnalysisResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * This is the last of the three decoding methods. Apart from the target class, its steps match
     * parseForeignAdjustPositionResponse exactly.
     */
    public static ForeignOtherPositionResponse parseForeignOtherPositionResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            // If ResponseDecoder.decode throws, the exception is caught below, so this method
            // never lets a decode error escape to the caller.
            resultStr = ResponseDecoder.decode(resultStr);
            return gson.fromJson(resultStr, ForeignOtherPositionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The file returns to the plain-JSON pattern from here on. None of the remaining methods call
     * ResponseDecoder.
     */
    public static FundAdResponse parseFundAdResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundAdResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * This method expects plain JSON even though parseForeignAdjustPositionResponse, for the
     * Foreign variant, expects encoded input. The two cannot be swapped.
     */
    public static FundAdjustPositionResponse parseFundAdjustPositionResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundAdjustPositionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundAssetHomeResponse parseFundAssetHomeResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundAssetHomeResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundAvailableResponse parseFundAvailableResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundAvailableResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundBankInfoResponse parseFundBankInfoResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundBankInfoResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The target type here is FundBindStepData rather than a class named with Response, but it
     * goes through the same empty check, Gson parse and null-on-failure path.
     */
    public static FundBindStepData parseFundBindStepData(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundBindStepData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundCityListResponse parseFundCityListResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundCityListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * This is the plain counterpart of parseForeignDataAnalysisResponse. The text must already be
     * JSON when it arrives here.
     */
    public static FundDataAnalysisResponse parseFundDataAnalysisResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundDataAnalysisResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundDelegateAddResponse parseFundDelegateAddResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundDelegateAddResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundDelegateCancelResponse parseFundDelegateCancelResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundDelegateCancelResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundDelegateListResponse parseFundDelegateListResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundDelegateListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Any collections in FundDrawDataResponse are filled by Gson from JSON arrays. If the array
     * key is absent, the field keeps its default, which for an uninitialised field is null.
     */
    public static FundDrawDataResponse parseFundDrawDataResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundDrawDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundFeeResponse parseFundFeeResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundFeeResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundFollowResponse parseFundFollowResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundFollowResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundGuideResponse parseFundGuideResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundGuideResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same template as every other method here. An empty body, invalid JSON or a type mismatch all
     * lead to null, so callers should null-check before reading fields.
     */
    public static FundHistoryListResponse parseFundHistoryListResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundHistoryListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundItemDetailResponse parseFundItemDetailResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundItemDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Gson fills the fields through reflection, so FundListItemResponse's field names decide which
     * JSON keys are read. Renaming a field without a Gson naming annotation stops that key from
     * being filled.
     */
    public static FundListItemResponse parseFundListItemResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundListItemResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static FundMoneyProfileResponse parseFundMoneyProfileResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundMoneyProfileResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * No decode step applies here. Only the three Foreign methods call ResponseDecoder.
     */
    public static FundMoreSelectResponse parseFundMoreSelectResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        try {
            return gson.fromJson(resultStr, FundMoreSelectResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * This is the last parser in the class and follows the same template. Its catch also covers
     * runtime faults while Gson builds the object, and those return null as well.
     */
    public static FundOpenAccountResponse parseFundOpenAccountResponse(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        // A successful parse returns straight from the try. Control falls through to the final
        // return null only after an exception has been caught and printed.
        try {
            return gson.fromJson(resultStr, FundOpenAccountResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
