/*
 * Requests the server list and reads it back together with optional app update information.
 * writeJSONString sends version, channel and device fields. readJSONString stores the list's
 * version as an int and re-packs version and list into a compact JSON string for getServerList.
 * When the reply has an update block, readJSONString also fills the four update fields read by the
 * getters at the end.
 */
package cn.ixrira.data.pkg.sms;

import cn.ixrira.data.ConfigInfo;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerListPackage extends SmsPackageImpl {

	/**
	 * These are string values matched against the tip field returned by getUpdateTip, not ints.
	 */
	public static final String UPDATE_TIP_NO_UPDATE = "0";// 没检测到新版本
	public static final String UPDATE_TIP_SHOW_UPDATE = "1";
	public static final String UPDATE_TIP_OPTIONAL_UPDATE = "2";// 选择更新
	public static final String UPDATE_TIP_FOCUS_UPDATE = "3";// 强制更新，不可取消
	public static final String UPDATE_TIP_NOTIP_UPDATE = "4";// 不提示更新

	private String mPhoneNumber = "";
	/**
	 * Stays null until a reply has been parsed, so callers must check for null before using it.
	 */
	private String mServerList = null;
	private int mVersion = 0;

	private String mUpdateTip = "";
	private String mUpdateUrl = "";
	private String mUpdateAlertType = "";
	private String mUpdateNewVersion = "";

	public ServerListPackage(DataHeadImpl head) {
		super(head);
	}

	public void setPhoneNumber(String phoneNumber) {
		mPhoneNumber = phoneNumber;
	}

	public String getServerList() {
		return mServerList;
	}

	public int getVersion() {
		return mVersion;
	}

	@Override
	protected String writeJSONString() {
		JSONObject jsonObject = new JSONObject();

		try {
			ConfigInfo configInfo = ConfigInfo.getInstance();
			jsonObject.put(KEY_FUNCID, String.valueOf(this.getRequestType()));
			jsonObject.put(KEY_SOFTVER, ConfigInfo.getVersionName());
			jsonObject.put(KEY_CHANNEL, configInfo.getChannel());
			// Only this package sends the app channel under KEY_APPCHANNEL and the package name
			// under KEY_APPID; it sends no user id or verification code.
			jsonObject.put(KEY_APPCHANNEL, configInfo.getAppChannel());
			jsonObject.put(KEY_PHONE, mPhoneNumber);// 手机号码
			jsonObject.put(KEY_DEVICENAME, configInfo.getPlatform());// 手机系统名称(例
																		// : Android)
			jsonObject.put(KEY_DEVICETYPE, configInfo.getModel());// 手机型号
			jsonObject.put(KEY_DEVICEVINFO, configInfo.getDeviceId());// 保存所有客户端的唯一标识
			jsonObject.put(KEY_SYSVER, configInfo.getSysVersion());// 手机操作系统版本
			jsonObject.put(KEY_NET, configInfo.getNetworkTypeName());
			jsonObject.put(KEY_APPID, configInfo.getPackageName());
		} catch (JSONException e) {
			Tracer.printStackTrace(e);
		}
		return jsonObject.toString();
	}

	@Override
	protected boolean readJSONString(String json) {
		Tracer.V("ZYL", "sms:" + json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			mCode = Integer.parseInt(jsonObject.getString(KEY_CODE));
			mMsg = jsonObject.getString(KEY_MSG);

			// Both version and list are read before any field is assigned, so a reply missing
			// either leaves mVersion and mServerList untouched.
			String version = jsonObject.getString(KEY_VERSION);
			JSONArray array = jsonObject.getJSONArray(KEY_LIST);

			// A non-numeric version such as "v3" throws NumberFormatException, which is caught
			// further out in SmsPackageImpl.readData.
			mVersion = Integer.parseInt(version);

			// 服务器列表
			JSONObject subJson = new JSONObject();
			// The stored list keeps only these two keys, for example {"version":"3","list":[...]},
			// and drops code, msg and update.
			subJson.put(KEY_VERSION, version);
			subJson.put(KEY_LIST, array);
			mServerList = subJson.toString();

			// 检查更新内容
			if (jsonObject.has(KEY_UPDATE)) {
				JSONObject upObject = jsonObject.getJSONObject(KEY_UPDATE);
				mUpdateTip = upObject.getString(KEY_TIP);
				mUpdateUrl = upObject.getString(KEY_URL);
				mUpdateAlertType = upObject.getString(KEY_ALERTTYPE);
				mUpdateNewVersion = upObject.getString(KEY_FILEVERSION);
			}

		} catch (JSONException e) {
			Tracer.printStackTrace(e);
			return false;
		}
		return true;
	}

	public String getUpdateTip() {
		return mUpdateTip;
	}

	public String getUpdateUrl() {
		return mUpdateUrl;
	}

	public String getUpdateAlertType() {
		return mUpdateAlertType;
	}

	public String getUpdateNewVersion() {
		return mUpdateNewVersion;
	}

}
