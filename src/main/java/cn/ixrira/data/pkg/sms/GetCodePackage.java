/*
 * Asks the server to send a verification code for a phone number and keeps the code returned in
 * the reply. Only the phone number is set before sending. The request's yzm field goes out as the
 * still-empty mCheckCode, and readJSONString overwrites it with the reply's value so that
 * getCheckCode can return it afterwards.
 */
package cn.ixrira.data.pkg.sms;

import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.UserInfo;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求验证码
 */
public class GetCodePackage extends SmsPackageImpl {
	private String mPhoneNumber = "";
	/**
	 * Holds "" until a reply is parsed, then holds the reply's yzm value.
	 */
	private String mCheckCode = "";

	public GetCodePackage(DataHeadImpl head) {
		super(head);
	}

	public String getCheckCode() {
		return mCheckCode;
	}
	

	public void setPhoneNumber(String phoneNumber) {
		mPhoneNumber = phoneNumber;
	}

	@Override
	protected String writeJSONString() {
		JSONObject jsonObject = new JSONObject();

		try {
			ConfigInfo configInfo = ConfigInfo.getInstance();
			jsonObject.put(KEY_FUNCID, String.valueOf(this.getRequestType()));
			jsonObject.put(KEY_PHONE, mPhoneNumber);
			jsonObject.put(KEY_YZM, mCheckCode);
			jsonObject.put(KEY_DEVICENAME, configInfo.getPlatform());
			jsonObject.put(KEY_DEVICETYPE, configInfo.getModel());
			jsonObject.put(KEY_DEVICEVINFO, configInfo.getDeviceId());// 保存所有客户端的唯一标识
			jsonObject.put(KEY_SYSVER, configInfo.getSysVersion());// 手机操作系统版本
			jsonObject.put(KEY_SOFTVER, ConfigInfo.getVersionName());// 手机APP的版本号
			jsonObject.put(KEY_NET, configInfo.getNetworkTypeName());
			jsonObject.put(KEY_CHANNEL, configInfo.getChannel());
			jsonObject.put(KEY_USERID, UserInfo.getInstance().getUserId());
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
			// The yzm key is required here; a reply without it fails the whole read even when code
			// and msg were present.
			mCheckCode = jsonObject.getString(KEY_YZM);
			// The value is discarded, but a missing funcid throws JSONException, so a reply
			// without it makes this method return false.
			jsonObject.getString(KEY_FUNCID);
		} catch (JSONException e) {
			Tracer.printStackTrace(e);
			return false;
		}
		return true;
	}

}
