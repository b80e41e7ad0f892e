/*
 * Parses a login-interaction dialog description from JSON into four dialog strings and a list of
 * ClickInfoModel buttons, and reports failure through isError(). parseJsonData fills fields in
 * order and leaves whatever it has already set when it fails partway.
 */
package cn.ixrira.data;

import android.text.TextUtils;

import com.gallenia.libs.network.data.JsonData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录交互弹窗数据，字段：
 * show_dlg, show_dlg_content, show_dlg_data, title,
 * action: [{caption, action, extend_data, show_err_msg(1为需要错误提示)}]
 */
public class LoginInteractInfoJson extends JsonData {
    public static class ClickInfoModel {
        public String mCaption = "";
        public String mAction = "";
        public String mExtendData = "";
        public boolean mShowErrMsg = false;

        public String getExtendUsable() {
            // 格式：usable*0|loginjump*1
            String oriString = mExtendData;
            // Falls back to the whole extend_data when no part matches, so "loginjump*1" returns
            // "loginjump*1" while "usable*0|loginjump*1" returns "usable*0".
            String result = oriString;

            String[] children = oriString.split("\\|");
            for (int i = 0; i < children.length; i++) {
                String item = children[i];
                if (item != null) {
                    if (item.trim().length() != 0) {
                        // The prefix is tested on the untrimmed part, so " usable*0" with a
                        // leading space does not match.
                        if (item.startsWith("usable*")) {
                            result = item;
                            break;
                        }
                    }
                }
            }

            return result;
        }
    }

    public String mDlgType = "";
    public String mDlgContent = "";
    public String mDlgData = "";
    public String mDlgTitle = "";


    /**
     * Items are appended and never cleared, so parsing twice on the same instance accumulates
     * buttons.
     */
    public ArrayList<ClickInfoModel> mLstClickInfo = new ArrayList<>();
    /**
     * Once set to true, it is never reset to false.
     */
    private boolean mIsError = false;

    public boolean isError() {
        return mIsError;
    }

    @Override
    public void parseJsonData(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            mIsError = true;
            return;
        }

        try {
            JSONObject jsonData = new JSONObject(jsonString);
            mDlgType = jsonData.optString("show_dlg", "");
            mDlgContent = jsonData.optString("show_dlg_content", "");
            mDlgData = jsonData.optString("show_dlg_data", "");
            mDlgTitle = jsonData.optString("title", "");
            // action is required: a missing or non-array value throws and sets the error flag,
            // while the four dialog strings already read stay set.
            JSONArray ary = jsonData.getJSONArray("action");
            for (int i = 0; i < ary.length(); i++) {
                JSONObject itemJson = ary.getJSONObject(i);

                ClickInfoModel itemModel = new ClickInfoModel();
                itemModel.mCaption = itemJson.optString("caption", "");
                itemModel.mAction = itemJson.optString("action", "");
                itemModel.mExtendData = itemJson.optString("extend_data", "");
                // Only the value 1 enables the error message; any other number, or a missing key,
                // gives false.
                itemModel.mShowErrMsg = itemJson.optInt("show_err_msg", 0) == 1;

                mLstClickInfo.add(itemModel);
            }
        } catch (JSONException e) {
            mIsError = true;
        }
    }
}
