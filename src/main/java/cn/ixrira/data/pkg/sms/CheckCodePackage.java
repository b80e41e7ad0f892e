/*
 * Builds the JSON request that submits a phone number and a verification code, together with
 * device, version, network, channel and user fields, and reads back only the reply's code and
 * message. The caller must call both setters before the package is sent. SmsPackageImpl then
 * encodes the request and decodes the reply around these two methods.
 */
package cn.ixrira.data.pkg.sms;

import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.UserInfo;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCodePackage extends SmsPackageImpl {
	/**
	 * These default to "", so an unset value is sent as an empty string rather than the key being
	 * left out.
	 */
	private String mPhoneNumber = "";
	private String mCheckCode = "";

	public CheckCodePackage(DataHeadImpl head) {
		super(head);
	}

	public void setPhoneNumber(String phoneNumber) {
		mPhoneNumber = phoneNumber;
	}

	public void setCheckCode(String checkCode) {
		this.mCheckCode = checkCode;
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
			jsonObject.put(KEY_DEVICEVINFO, configInfo.getDeviceId());
			jsonObject.put(KEY_SYSVER, configInfo.getSysVersion());
			jsonObject.put(KEY_SOFTVER, ConfigInfo.getVersionName());
			jsonObject.put(KEY_NET, configInfo.getNetworkTypeName());
			jsonObject.put(KEY_CHANNEL, configInfo.getChannel());
			// Unlike CheckCode2Package, no market id is sent; the user id from UserInfo is the
			// last field.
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
			// Only code and msg are required; a reply missing either makes this return false.
			mCode = Integer.parseInt(jsonObject.getString(KEY_CODE));
			mMsg = jsonObject.getString(KEY_MSG);
		} catch (JSONException e) {
			Tracer.printStackTrace(e);
			return false;
		}
		return true;
	}
}
