/*
 * Holds the account data for the bizType 1 login as a lazily created singleton and copies it to
 * and from the db_userinfo store. load reads each field with its current value as the default and
 * rebuilds the saved login accounts from a JSON array; save writes the same keys back. m3rdToken
 * lives only in memory and is cleared by logout.
 */
package cn.ixrira.data;

import android.content.Context;

import com.gallenia.libs.db.GlobalDBHelper;
import com.gallenia.libs.log.Tracer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 普通交易用户信息管理器
 */
public class UserInfoForCT extends AbstractUserInfo {

    /** 业务数据库名称 */
    public static final String USERINFOFORCT_DBNAME = "db_userinfo";

    /** 全局单例 */
    private static UserInfoForCT mInstance = null;

    /** 3rd token */
    private String m3rdToken = "";

    private UserInfoForCT() {

    }

    public static UserInfoForCT getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoForCT();
        }

        return mInstance;
    }

    @Override
    public byte getBizType() {
        // Returns 1 for this user type; UserInfoForMT returns 9.
        return 1;
    }

    public String get3rdToken() {
        return m3rdToken;
    }

    @Override
    public void load(Context ctx) {
        GlobalDBHelper dbHelper = new GlobalDBHelper(ctx, USERINFOFORCT_DBNAME);
        // A key missing from storage keeps the in-memory value, so load never resets a field on
        // its own.
        mClientName = dbHelper.getString("client_name", mClientName);
        mClientId = dbHelper.getString("client_id", mClientId);
        mBranchNo = dbHelper.getString("branch_no", mBranchNo);
        mMainFundAccount = dbHelper.getString("main_fund_account", mMainFundAccount);
        mIdNo = dbHelper.getString("id_no", mIdNo);
        mIdType = dbHelper.getString("id_type", mIdType);
        mIdTypeName = dbHelper.getString("id_type_name", mIdTypeName);
        mIsSaveAccount = dbHelper.getBoolean("key_is_saveaccount", mIsSaveAccount);
        mIsHideAccount = dbHelper.getBoolean("key_is_hideaccount", mIsHideAccount);

        String accountSrc = dbHelper.getString("key_login_accounts", null);
        // The list is cleared first, so an empty or missing entry leaves no accounts.
        mLstLoginAccounts.clear();
        if (accountSrc != null && accountSrc.length() > 0) {
            // A malformed element ends parsing and is logged; accounts parsed before it stay in
            // the list.
            try {
                JSONArray jsonArr = new JSONArray(accountSrc);
                int iLen = jsonArr.length();
                for (int i = 0; i < iLen; ++i) {
                    LoginAccountInfo lai = new LoginAccountInfo();
                    lai.fromJson(jsonArr.getJSONObject(i));

                    mLstLoginAccounts.add(lai);
                }
            } catch (JSONException e) {
                Tracer.printStackTrace(e);
            }
        }
    }

    @Override
    protected void logout() {
        super.logout();

        // m3rdToken is never saved, so it is cleared here after the base logout.
        m3rdToken = "";
    }

    @Override
    public void save(Context ctx) {
        GlobalDBHelper dbHelper = new GlobalDBHelper(ctx, USERINFOFORCT_DBNAME);
        dbHelper.setString("client_name", mClientName);
        dbHelper.setString("client_id", mClientId);
        dbHelper.setString("branch_no", mBranchNo);
        dbHelper.setString("main_fund_account", mMainFundAccount);
        dbHelper.setString("id_no", mIdNo);
        dbHelper.setString("id_type", mIdType);
        dbHelper.setString("id_type_name", mIdTypeName);
        dbHelper.setBoolean("key_is_saveaccount", mIsSaveAccount);
        dbHelper.setBoolean("key_is_hideaccount", mIsHideAccount);

        int iAccountLen = mLstLoginAccounts.size();
        // An empty account list is stored as an empty string, which load treats as no list.
        String joinText = "";
        if (iAccountLen > 0) {
            JSONArray jsonAccountArr = new JSONArray();
            for (int i = 0; i < iAccountLen; ++i) {
                jsonAccountArr.put(mLstLoginAccounts.get(i).toJson());
            }
            joinText = jsonAccountArr.toString();
        }
        dbHelper.setString("key_login_accounts", joinText);
    }

    public void set3rdToken(String token) {
        m3rdToken = token;
    }
}
