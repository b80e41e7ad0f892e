/*
 * Keeps one process-wide account profile for business type 12 and copies it to and from a
 * key-value store named by USERINFOFORCT_DBNAME. load reads each field with its current value as
 * the fallback, so keys that were never written leave the in-memory value unchanged. save writes
 * every field back and turns the login-account list into one JSON array string, which load reads
 * back from the same key.
 */
package cn.ixrira.data;

import android.content.Context;

import com.gallenia.libs.db.GlobalDBHelper;
import com.gallenia.libs.log.Tracer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoForMetal extends AbstractUserInfo {
	public static final String USERINFOFORCT_DBNAME = "db_userinfoformetal";
	private static UserInfoForMetal mInstance = null;

	/**
	 * Lazily creates the one instance on first use and returns that same object on every later
	 * call.
	 */
	public static UserInfoForMetal getInstance() {
		if (mInstance == null) {
			mInstance = new UserInfoForMetal();
		}
		return mInstance;
	}

	@Override
	public byte getBizType() {
		return 12;
	}

	@Override
	public void load(Context context) {
		GlobalDBHelper dbHelper = new GlobalDBHelper(context,
				USERINFOFORCT_DBNAME);
		// Each read passes the field's current value as the default, so a key missing from the
		// store keeps whatever the field held before load.
		mClientName = dbHelper.getString("client_name", mClientName);
		mClientId = dbHelper.getString("client_id", mClientId);
		mBranchNo = dbHelper.getString("branch_no", mBranchNo);
		mMainFundAccount = dbHelper.getString("main_fund_account",
				mMainFundAccount);
		mIdNo = dbHelper.getString("id_no", mIdNo);
		mIdType = dbHelper.getString("id_type", mIdType);
		mIdTypeName = dbHelper.getString("id_type_name", mIdTypeName);
		mIsSaveAccount = dbHelper.getBoolean("key_is_saveaccount", mIsSaveAccount);
		mIsHideAccount = dbHelper.getBoolean("key_is_hideaccount", mIsHideAccount);
		// A null default lets a missing key skip parsing. The empty string that save writes for an
		// empty list skips it too, so the list ends up empty after the clear below.
		String accounts = dbHelper.getString("key_login_accounts", null);
		// Clearing first makes load replace the list rather than append to it. If parsing throws
		// part way, accounts added before the bad element stay and the rest are dropped.
		mLstLoginAccounts.clear();
		if (accounts != null && accounts.length() > 0) {
			try {
				JSONArray jsonAccounts = new JSONArray(accounts);
				int size = jsonAccounts.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsonObject = jsonAccounts.getJSONObject(i);
					LoginAccountInfo info = new LoginAccountInfo();
					info.fromJson(jsonObject);
					mLstLoginAccounts.add(info);
				}
			} catch (JSONException e) {
				Tracer.printStackTrace(e);
			}
		}
	}

	@Override
	public void save(Context context) {
		GlobalDBHelper dbHelper = new GlobalDBHelper(context,
				USERINFOFORCT_DBNAME);
		dbHelper.setString("client_name", mClientName);
		dbHelper.setString("client_id", mClientId);
		dbHelper.setString("branch_no", mBranchNo);
		dbHelper.setString("main_fund_account", mMainFundAccount);
		dbHelper.setString("id_no", mIdNo);
		dbHelper.setString("id_type", mIdType);
		dbHelper.setString("id_type_name", mIdTypeName);
		dbHelper.setBoolean("key_is_saveaccount", mIsSaveAccount);
		dbHelper.setBoolean("key_is_hideaccount", mIsHideAccount);
		int size = mLstLoginAccounts.size();
		// An empty list is stored as an empty string rather than "[]", and load treats that as no
		// accounts. For example, zero accounts store "", while two accounts store a two-element
		// JSON array string.
		String strAccounts = "";
		if (size > 0) {
			JSONArray jsonAccounts = new JSONArray();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = mLstLoginAccounts.get(i).toJson();
				jsonAccounts.put(jsonObject);
			}
			strAccounts = jsonAccounts.toString();
		}
		dbHelper.setString("key_login_accounts", strAccounts);
	}

	private UserInfoForMetal() {
	}
}
