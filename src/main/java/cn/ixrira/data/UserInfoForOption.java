/*
 * Keeps one process-wide account profile for business type 10 in its own store, with the same keys
 * and JSON account-list format as UserInfoForMetal, plus an in-memory map of contracts. load fills
 * fields from the store using current values as fallbacks, and save writes them all back. logout
 * runs the base logout and then empties the contract map. Neither save nor load touches the
 * contract map, so it lives only in memory.
 */
package cn.ixrira.data;

import android.content.Context;

import com.gallenia.libs.db.GlobalDBHelper;
import com.gallenia.libs.log.Tracer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoForOption extends AbstractUserInfo {
	public static final String USERINFOFORCT_DBNAME = "db_userinfoforoption";
	private static UserInfoForOption mInstance = null;

	private UserInfoForOption() {}

	public static UserInfoForOption getInstance() {
		if (mInstance == null) {
			mInstance = new UserInfoForOption();
		}
		return mInstance;
	}

	@Override
	public byte getBizType() {
		return 10;
	}

	@Override
	public void load(Context context) {
		GlobalDBHelper dbHelper = new GlobalDBHelper(context,
				USERINFOFORCT_DBNAME);
		// A key absent from the store leaves the field at its current value, because that value is
		// passed as the default.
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
		String accounts = dbHelper.getString("key_login_accounts", null);
		// A missing key and the empty string written for no accounts both leave the list empty. On
		// a JSONException the entries parsed before the bad element are kept.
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
		// An empty list is stored as "", which load reads as no accounts.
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

	/**
	 * Contract entries are keyed by string and iterate in insertion order because the map is a
	 * LinkedHashMap. Each value is a map of named attributes.
	 */
	private LinkedHashMap<String, Map<String, Object>> mLstContracts = new LinkedHashMap<String, Map<String, Object>>();

	/**
	 * Returns the live map, not a copy, so callers' changes show up here and are wiped by logout.
	 */
	public LinkedHashMap<String, Map<String, Object>> getLstContracts() {
		return mLstContracts;
	}

	/**
	 * Replaces the map reference, so the passed map becomes the one logout clears. Passing null
	 * here would make the clear in logout throw a NullPointerException.
	 */
	public void setLstContracts(LinkedHashMap<String, Map<String, Object>> mLstContracts) {
		this.mLstContracts = mLstContracts;
	}
	
	/**
	 * 退出登录后要将基础数据也清理
	 */
	@Override
	protected void logout() {
		super.logout();
		// Clears the current map in place, so a caller still holding the reference from
		// getLstContracts also sees it empty.
		mLstContracts.clear();
	}
}
