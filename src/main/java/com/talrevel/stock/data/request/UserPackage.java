/*
 * Builds the parameters of user-account calls, keyed by requestID, such as those sending a phone
 * and code, a user name and password, profile values or push tokens. Each constructor stores its
 * arguments in fields, and some put the same argument into a different field depending on
 * requestID. getRequestData then reads the fields that belong to that requestID. Most requests
 * become key=value pairs joined by &. Only requestID 29 is sent by POST, with a JSON body
 * describing the device and its push tokens. The user token is read from UserManager when the
 * parameters are built, and it is empty when no user is signed in.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.push.SubmitTokenManager;
import com.talrevel.stock.tool.CommonUtils;

import org.json.JSONObject;

public class UserPackage extends DataPackage{
	private String access_secret;
	
	private String expires_in;
	
	private String access_key;
	
	public UserPackage(int requestID)
    {
    	this.requestID= requestID;
    }
	
	/**
	 * Used by requestID 169, which sends _type, pushid and state as pushtype, pushid and
	 * thirdparty.
	 */
	public UserPackage(int requestID,int _type,int pushid ,int state)
    {
    	this.requestID= requestID;
		this.type=_type;
		this.pushId=pushid;
		this.state=state;//第三方标志
    }
	
	/**
	 * The two strings are read according to requestID. For 28 they are the old and new password,
	 * sent as op and np. For 130 they are the phone and channel, sent as m and channel. For any
	 * other ID they are a phone and a verification code, which requests 22, 25, 26 and 128 read.
	 */
	public UserPackage(int requestID, String phoneNum,String vcode )
    {
    	this.requestID= requestID;
    	if(requestID == 28){
    		this.oldPw = phoneNum;
    		this.userPw = vcode;
    	}
        else if(requestID == 130){
            this.userPhone = phoneNum;
            this.channel = vcode;
        }
    	else{
    		this.userPhone = phoneNum;
    		this.vCode = vcode;
    	}
    }
    /**
     * For requestID 27 the first argument is a verification code, so request 27 sends it as vcode
     * next to the phone (m) and the password (pw). For any other requestID it is the user name.
     */
    public UserPackage(int requestID, String userName,String userPw,String userPhone )
    {
    	this.requestID= requestID;
    	if(requestID == 27){ //修改密码接口是username字段存放的是验证码
    		this.vCode = userName;
    	}
    	else{
    		this.userName = userName;
    	}
    	this.userPw = userPw;
    	this.userPhone = userPhone;
    }

    public UserPackage(int requestID, String userName,String userPw,String userPhone,String vCode)
    {
    	this.requestID= requestID;
    	this.userName = userName;
    	this.userPw = userPw;
    	this.userPhone = userPhone;
    	this.vCode =vCode;
    }

    public UserPackage(int requestID,int type ,String userId)
    {
    	this.requestID= requestID;
    	this.type = type;
    	this.userId = userId;
    }
    
    /**
     * Carries the third-party values that requestID 94 sends as uid, access_secret, expires_in,
     * access_key and type.
     */
    public UserPackage(int requestID,String userId, String access_secret, String expires_in, String access_key,int type)
    {
    	this.requestID= requestID;
    	this.userId = userId;
    	this.access_secret = access_secret;
    	this.expires_in = expires_in;
    	this.access_key = access_key;
    	this.type = type;
    }
    
    public UserPackage(int requestID,int type )
    {
    	this.requestID= requestID;
    	this.type = type;
    }

    /**
     * The single string goes to a different field depending on requestID: 64 stores it as slogan,
     * 139 as userName, and 297 as channel, which request 297 sends as bannerid. Every other ID
     * stores it as userId.
     */
    public UserPackage(int requestID,String userId )
    {
    	this.requestID= requestID;
    	if(requestID == 64){
    		slogan = userId;
    	}else if(requestID == 139){
    		userName = userId;
    	}else if(requestID == 297){
            channel = userId;
        }else{
    		this.userId = userId;
    	}
    }

    /**
     * Request 112 reads both the channel name and the type set here.
     */
    public UserPackage(int requestID,String channelName,int type )
    {
        this.requestID= requestID;
        this.channel = channelName;
        this.type = type;
    }

    
    private String userPhone;
    private String vCode;
    private String userName;
    private String oldPw;
    private String userPw;
    private String userId;
    private final String Tag_mobile ="mobile";
    private final String Tag_user ="user";
    private final String Tag_pwd ="pwd";
    /**
     * type is reused per request: it is sent as gender for 63, as warnstate for 65, as pushtype
     * for 169, and as a plain type parameter elsewhere.
     */
    private int type;
    private int pushId;
    private String slogan;

    private String channel;
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		// Only requestID 29 is sent by POST, which matches the JSON body built for it. Every other
		// ID uses GET.
		return (requestID == 29 ? "POST" : "GET");
	}
	
	

	@Override
	public String getRequestData() {
		String userToken = "";
		if(UserManager.userInfo != null){
			userToken = UserManager.userInfo.getUserToken();
		}
		// Each branch appends key=value pairs joined by &. For example, request 22 with phone P,
		// code C and token T gives mobile=P&vcode=C&usertoken=T. A requestID not matched below
		// leaves the buffer empty, so the result is an empty string.
		StringBuffer param = new StringBuffer();
		if (requestID == 22)
		{
			param.append(Tag_mobile).append("=").append(userPhone).append("&").append("vcode").append("=").append(vCode).append("&").append("usertoken").append("=").append(getString(userToken));
		}
		else if (requestID == 26)
		{
			param.append(Tag_mobile).append("=").append(userPhone).append("&").append("f").append("=").append("1").append("&").append("vcode").append("=").append(vCode);
		}
		else if (requestID == 24)
		{ 
			 // Alongside user and pwd, request 24 sends the device token, a fixed type of 1 and
			 // the version name from CommonDataManager.
			 param.append("user").append("=").append(getString(userName)).append("&").append("pwd").append("=").append(getString(userPw)).append("&").append("token").append("=").append(getString(CommonDataManager.deviceToken))
			 .append("&").append("type").append("=").append("1").append("&").append("v").append("=").append(getString(CommonDataManager.VERSIONNAME));
		} 
		else if (requestID == 23)
		{
			param.append("user").append("=").append(getString(userName)).append("&").append("pwd").append("=").append(getString(userPw)).append("&").append("mobile").append("=").append(getString(userPhone)).append("&").append("code")
			.append("=").append(vCode);
		}
		else if (requestID == 25)
		{
			param.append("mobile").append("=").append(userPhone).append("&").append("code").append("=").append(vCode);
		}
		else if (requestID == 128)
		{
			param.append(Tag_mobile).append("=").append(userPhone).append("&").append("code").append("=").append(vCode).append("&").append("usertoken").append("=").append(getString(userToken));
		}
		else if (requestID == 130)
		{
			param.append("m").append("=").append(userPhone).append("&").append("usertoken").append("=").append(getString(userToken)).append("&").append("channel").append("=").append(channel);
		}
		else if (requestID == 21)
		{
			param.append(Tag_mobile).append("=").append(userPhone).append("&").append("username").append("=").append(userName);
		}
		else if (requestID == 27)
		{
			param.append("m").append("=").append(getString(userPhone)).append("&").append("pw").append("=").append(getString(userPw)).append("&").append("vcode").append("=").append(getString(vCode));
		}
		else if (requestID == 28)
		{
			param.append("op").append("=").append(getString(oldPw)).append("&").append("np").append("=").append(getString(userPw)).append("&").append("usertoken").append("=").append(getString(userToken));
		}
		else if (requestID == 136)
		{
			// Request 136 sends no user data, only the screen size held by CommonDataManager.
			param.append("width").append("=").append(CommonDataManager.screenWight).append("&").append("height").append("=").append(CommonDataManager.screenHeight);
		}
		else if (requestID == 29 )
		{
			// The push-token fields go through getToken, with 1 passed for xiaomitoken, 0 for
			// huaweitoken and 2 for xgtoken.
			JSONObject jsonObj = new JSONObject(); 
			try {
				jsonObj.put("usertoken",userToken);
				jsonObj.put("token",CommonDataManager.deviceToken);
				jsonObj.put("type","1");
				jsonObj.put("v",CommonDataManager.VERSIONNAME);
				jsonObj.put("mobile",CommonDataManager.DEVICE);
				jsonObj.put("sv",CommonDataManager.DEVICEVERSION);
				jsonObj.put("xiaomitoken",getToken(1,CommonDataManager.xiaomiToken));
				jsonObj.put("huaweitoken",getToken(0,CommonDataManager.huaweiToken));
				jsonObj.put("xgtoken",getToken(2,CommonDataManager.xgToken));
				jsonObj.put("imei",CommonDataManager.DEVICEID);
				param.append(jsonObj.toString());
			}
			catch (Exception ex)
			{
				// The JSON is appended only after every put succeeds, so on a failure request 29
				// sends an empty body.
				ex.printStackTrace();
			}
		}
		else if (requestID == 107 || requestID == 51 || requestID == 88)
		{
			param.append("userid").append("=").append(userId);
		}
		else if (requestID == 50)
		{
			// Request 50 reads the token through UserManager.userToken() rather than the local
			// userToken value.
			param.append("userid").append("=").append(userId).append("&").append("usertoken").append("=").append(UserManager.userToken());
		}
		else if (requestID == 62)
		{
			param.append("userToken").append("=").append(getString(userToken)).append("&").append("token").append("=").append(getString(CommonDataManager.deviceToken));
		}
		else if (requestID == 63)
		{
			param.append("userToken").append("=").append(getString(userToken)).append("&").append("gender").append("=").append(type);
		}
		else if (requestID == 64)
		{
			param.append("userToken").append("=").append(getString(userToken)).append("&").append("slogan").append("=").append(getString(slogan));
		}
		else if (requestID == 66)
		{
			param.append("userToken").append("=").append(getString(userToken)).append("&").append("mobiletoken").append("=").append(getString(CommonDataManager.deviceToken));
		}
		else if (requestID == 65)
		{
			param.append("userToken").append("=").append(getString(userToken)).append("&").append("mobiletoken").append("=").append(getString(CommonDataManager.deviceToken)).append("&").append("warnstate").append("=").append(type);
		}
		else if (requestID == 83)
		{
			param.append("userToken").append("=").append(getString(userToken));
		}
		else if (requestID == 67)
		{
			// UserManager.isOwn decides the parameter. When userId is the current user's own, the
			// user token is sent; for anyone else, the plain userid is sent.
			if(UserManager.isOwn(userId)){
				param.append("userToken").append("=").append(getString(userToken));
			}
			else{//他人	
				param.append("userid").append("=").append(userId);
			}
		}
		else if(requestID == 86){
			param.append("usertoken").append("=").append(getString(userToken)).append("&")
					.append("type").append("=").append(type).append("&").append("id").append("=").append(userId);
		}else if(requestID == 87){
			param.append("usertoken").append("=").append(getString(userToken)).append("&").append("uname").append("=").append(getString(userId));
		}else if (requestID == 94)
		{
			param.append("usertoken").append("=").append(getString(userToken)).append("&").append("uid").append("=").append(userId).append("&")
				 .append("access_secret").append("=").append(access_secret)
			     .append("&").append("expires_in").append("=").append(expires_in)
			     .append("&").append("access_key").append("=").append(access_key)
			     .append("&").append("type").append("=").append(type);
		}
		else if (requestID == 100)
		{
			param.append("usertoken").append("=").append(getString(userToken)).append("&").append("type").append("=").append(type);
		}else if(requestID == 101){
			param.append("p").append("=").append(getString(userPw)).append("&").append("usertoken").append("=").append(getString(userToken));
		}else if(requestID == 112){
			param.append("usertoken").append("=").append(userToken).append("&")
					.append("channel").append("=").append(channel).append("&")
					.append("type").append("=").append(type);
		}else if(requestID == 126)
		{
			param.append("usertoken").append("=").append(getString(userToken));
		}
		else if(requestID == 127 || requestID == 129 || requestID == 123 || requestID == 292)
		{
			param.append("usertoken").append("=").append(getString(userToken));
		}
		else if(requestID == 139)
		{
			param.append("usertoken").append("=").append(getString(userToken)).append("&").append("username").append("=").append(userName);
		}
		else if(requestID == 169)
		{
			// All three values come from the four-int constructor; this branch sends no user
			// token.
			param.append("pushtype").append("=").append(type).append("&").append("pushid").append("=").append(pushId).append("&").append("thirdparty").append("=").append(state);
		}
		else if(requestID == 297)
		{
			// Here channel holds the value that the single-string constructor stored for requestID
			// 297.
			param.append("usertoken").append("=").append(getString(userToken)).append("&").append("bannerid").append("=").append(channel);
		}
		else if(requestID == 310 || requestID == 312)
		{
			param.append("usertoken").append("=").append(getString(userToken));
		}
		return param.toString();
	}
	
	

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	/**
	 * Returns the given token as it is, unless CommonUtils.isNull reports it null. In that case
	 * SubmitTokenManager supplies a token for the given type code.
	 */
	private String getToken(int type, String token){
		if(CommonUtils.isNull(token)){
			return SubmitTokenManager.getInstance().getToken(type, token);
		}else{
			return token;
		}
	}
}
