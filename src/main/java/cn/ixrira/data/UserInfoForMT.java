/*
 * Holds the account data for the bizType 9 login as a lazily created singleton, stored separately
 * in db_userinfoformt. load reads the same field keys as the other user type, using current values
 * as defaults, and rebuilds the login accounts from a JSON array; save writes them back under the
 * same keys. The stock-right flag and the suit info are set from outside, kept only in memory, and
 * reset by logout.
 */
package cn.ixrira.data;

import android.content.Context;

import com.gallenia.libs.db.GlobalDBHelper;
import com.gallenia.libs.log.Tracer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 综合交易用户信息管理器
 */
public class UserInfoForMT extends AbstractUserInfo {

    /** 业务数据库名称 */
    public static final String USERINFOFORMT_DBNAME = "db_userinfoformt";

    /** 全局单例 */
    private static UserInfoForMT mInstance = null;

    /**
     * Neither field is written by save or read by load, so both last only until logout or until
     * the process ends.
     */
    private boolean mHasPrivStockRight = false;
    private String mSuitInfo = "";

    private UserInfoForMT() {

    }

    public static UserInfoForMT getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoForMT();
        }

        return mInstance;
    }

    @Override
    public byte getBizType() {
        // Returns 9 for this user type; UserInfoForCT returns 1.
        return 9;
    }

    public String getSuitInfo() {
        return mSuitInfo;
    }

    public boolean hasPrivStockRight() {
        return mHasPrivStockRight;
    }

    @Override
    public void load(Context ctx) {
        GlobalDBHelper dbHelper = new GlobalDBHelper(ctx, USERINFOFORMT_DBNAME);
        // A key missing from storage keeps the in-memory value, so calling load twice changes
        // nothing the second time.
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
        // Cleared before parsing, so an empty or missing entry leaves the account list empty
        // rather than stale.
        mLstLoginAccounts.clear();
        if (accountSrc != null && accountSrc.length() > 0) {
            // A malformed element stops parsing and is logged; the accounts already added are
            // kept.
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

        // Resets the in-memory-only fields after the base logout clears the shared ones.
        mHasPrivStockRight = false;
        mSuitInfo = "";
    }

    @Override
    public void save(Context ctx) {
        GlobalDBHelper dbHelper = new GlobalDBHelper(ctx, USERINFOFORMT_DBNAME);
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
        // Zero accounts are stored as an empty string, which load skips, so the list comes back
        // empty.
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

    public void setPrivStockRight(boolean hasPriv) {
        mHasPrivStockRight = hasPriv;
    }

    public void setSuitInfo(String info) {
        mSuitInfo = info;
    }
}
