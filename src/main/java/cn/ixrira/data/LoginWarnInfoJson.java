/*
 * Turns a JSON array text of warning or notice entries into LoginWarnInfoModel objects, collected
 * in a list that callers read through getLstWarnInfos. parseJsonData walks each array element,
 * copies its keys into a fresh model with a fallback for each key, and appends it. The list is
 * never cleared, so repeated parses accumulate entries.
 */
package cn.ixrira.data;

import android.text.TextUtils;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.data.JsonData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginWarnInfoJson extends JsonData {
    /**
     * Filled only by parseJsonData; getLstWarnInfos returns this same list object.
     */
    ArrayList<LoginWarnInfoModel> mLstWarnInfo = new ArrayList<LoginWarnInfoModel>();

    public ArrayList<LoginWarnInfoModel> getLstWarnInfos(){
        return mLstWarnInfo;
    }

    @Override
    public void parseJsonData(String jsonData) {
        // A null input leaves the list unchanged; text that is not a JSON array raises
        // JSONException, which is logged below.
        if ( null == jsonData )
            return;
        try {
            JSONArray array = new JSONArray(jsonData);
            JSONObject warnJson;
            LoginWarnInfoModel model;
            for ( int i = 0; i < array.length(); i++ ) {
                warnJson = array.getJSONObject(i);
                model = new LoginWarnInfoModel();
                model.mWarnCode = warnJson.optString("warn_code", "");
                model.mWarnMsg = warnJson.optString("warn_msg", "");
                model.mBizType = warnJson.optString("biz_type", "");
                model.mFuncId = warnJson.optString("funcid", "");
                model.mExtendData = warnJson.optString("extend_data", "");
                model.mJump = warnJson.optString("jump", "");
                model.mAction = warnJson.optString("action", "");
                model.mPopFlag = warnJson.optString("pop_flag", "0");
                model.mPopTimesPerDay = warnJson.optInt("times_perday", 0);
                model.mReadNecessFlag = warnJson.optInt("read_necess_flag", 0);

                // The optString default covers only a missing key; an empty value is swapped for
                // the same default caption by the check that follows.
                String caption = warnJson.optString("caption_yes", "点开看看");
                if ( TextUtils.isEmpty(caption) )
                    caption = "点开看看";
                model.mCaptionYes = caption;

                caption = warnJson.optString("caption_no", "下次再说");
                if ( TextUtils.isEmpty(caption) )
                    caption = "下次再说";
                model.mCaptionNo = caption;

                model.mPopTimesTotal = warnJson.optInt("total_times", 0);

                mLstWarnInfo.add(model);
            }
        }
        catch ( JSONException e ) {
            // A malformed element stops the loop, but models appended before it stay in the list.
            Tracer.printStackTrace(e);
        }
    }
}
