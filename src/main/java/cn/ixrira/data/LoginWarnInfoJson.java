package cn.ixrira.data;

import android.text.TextUtils;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.data.JsonData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON array of login warnings or notices into models, which accumulate in mLstWarnInfo.
 */
public class LoginWarnInfoJson extends JsonData {
    ArrayList<LoginWarnInfoModel> mLstWarnInfo = new ArrayList<LoginWarnInfoModel>();

    public ArrayList<LoginWarnInfoModel> getLstWarnInfos(){
        return mLstWarnInfo;
    }

    /**
     * Entries are appended and never cleared, so a second call adds to the earlier ones. A null
     * input leaves the list unchanged.
     */
    @Override
    public void parseJsonData(String jsonData) {
        if ( null == jsonData )
            return;
        // If the text is not an array, or an element is not an object, the exception is only
        // logged. Entries parsed before the failure stay in the list.
        try {
            JSONArray array = new JSONArray(jsonData);
            JSONObject obj;
            LoginWarnInfoModel m;
            for ( int i = 0; i < array.length(); i++ ) {
                obj = array.getJSONObject(i);
                m = new LoginWarnInfoModel();
                m.mWarnCode = obj.optString("warn_code", "");
                m.mWarnMsg = obj.optString("warn_msg", "");
                m.mBizType = obj.optString("biz_type", "");
                m.mFuncId = obj.optString("funcid", "");
                m.mExtendData = obj.optString("extend_data", "");
                m.mJump = obj.optString("jump", "");
                m.mAction = obj.optString("action", "");
                m.mPopFlag = obj.optString("pop_flag", "0");
                m.mPopTimesPerDay = obj.optInt("times_perday", 0);
                m.mReadNecessFlag = obj.optInt("read_necess_flag", 0);

                // optString returns a present but empty value as is, so the default text is put
                // back here.
                String temp = obj.optString("caption_yes", "点开看看");
                if ( TextUtils.isEmpty(temp) )
                    temp = "点开看看";
                m.mCaptionYes = temp;

                temp = obj.optString("caption_no", "下次再说");
                if ( TextUtils.isEmpty(temp) )
                    temp = "下次再说";
                m.mCaptionNo = temp;

                m.mPopTimesTotal = obj.optInt("total_times", 0);

                mLstWarnInfo.add(m);
            }
        }
        catch ( JSONException e ) {
            Tracer.printStackTrace(e);
        }
    }
}
