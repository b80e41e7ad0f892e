/*
 * Builds the JSON body of POST requests for a real-name check and for trade-password and SMS-code
 * actions. A constructor stores its arguments in fields, and getRequestData later turns them into
 * JSON. For requestID 250 the body carries the name and ID card number. For 251 the type field
 * picks one action and the fields it sends. Every body carries the current user token, or an empty
 * string when no user is signed in.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

import org.json.JSONObject;

public class UserIdentityPackage extends DataPackage{


	public UserIdentityPackage(int requestID)
    {
    	this.requestID= requestID;
    }

	public UserIdentityPackage(int requestID,String name,String id)
    {
    	this.requestID= requestID;
		this.userName=name;
		this.idCardNo=id;
    }

    /**
     * The two string arguments mean different things depending on _type. For example, (251, 2,
     * "a", "b") stores a as the new password and b as the old one, so the body gets newpwd a and
     * oldpwd b. Types 6 and 8, or any other value, leave every string field null.
     */
    public UserIdentityPackage(int requestID,int _type,String tradePwd,String value)
    {
    	this.requestID= requestID;
		this.type=_type;
		if(this.type==1||this.type==7){
			this.tradePwd=tradePwd;
		}else if(this.type==2){
			this.tradePwd=tradePwd;
			this.oldPwd=value;
		}else if(this.type==4){
			this.idCardNo=tradePwd;
			this.verifyCode=value;
		}else if(this.type==5){
			this.tradePwd=tradePwd;
			this.verifyCodeId=value;
		}else if(this.type==3){
			this.mobileNo=tradePwd;
		}

    }
    private String tradePwd;
    private String oldPwd;
    private String idCardNo;
    private String verifyCode;

    private String verifyCodeId;

    private String mobileNo;
	private String userName;
	

	@Override
	public int headerSize() {
		return 0;
	}

	private int type;

	@Override
	public String getRequestMethod() {
		return "POST";
	}
	
	

	@Override
	public String getRequestData() {
		String userToken = "";
		if(UserManager.userInfo != null){
			userToken = UserManager.userInfo.getUserToken();
		}
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("usertoken", userToken);
		// Any requestID other than 250 or 251 yields a body that holds only usertoken.
		if (requestID == 250) {
			jsonObj.put("action", "realauthcheckbyutoken");//操作方法

			jsonObj.put("id", idCardNo);//身份证号

			jsonObj.put("realname", userName);//姓名

			jsonObj.put("type", 1);

		} else if(requestID== 251 ){//设置交易密码
				if (type == 1) {
					jsonObj.put("action", "tradepwdset");//操作方法

					jsonObj.put("tradepwd", tradePwd);//交易密码

				} else if(type == 2){
					jsonObj.put("action", "updatepwdset");//操作方法 修改密码

					jsonObj.put("newpwd",tradePwd);//交易密码

					jsonObj.put("oldpwd",oldPwd);//旧密码

				}else if(type == 3){

					jsonObj.put("action", "sendsmsmessage");//操作方法 发送短信 (获取验证码)

					jsonObj.put("phone",mobileNo);//手机号码

				}else if(type == 4){

					jsonObj.put("action", "smsmessagecheck");//操作方法 验证短信验证码

					jsonObj.put("idcode",idCardNo);//身份证号

					jsonObj.put("code",verifyCode);//验证码

				}else if(type == 5){

					jsonObj.put("action", "updatepwd");//操作方法  修改交易密码

					jsonObj.put("pid",verifyCodeId);//检测返回ID

					jsonObj.put("newtrade", tradePwd);//交易密码
				}else if(type == 6){
					jsonObj.put("action", "getphone");//获取电话号
				}else if(type == 7){
					jsonObj.put("action", "checktradelogin");//校验交易密码
					jsonObj.put("tradepwd", tradePwd);
				}else if(type == 8){
					jsonObj.put("action", "isexsitpwd");//是否有交易密码
				}
			}
		}
		catch (Exception ex)
		{
			// If a put throws, the body is still returned with the keys that were put before the
			// failure.
			ex.printStackTrace();
		}

		return jsonObj.toString();
	}

	
	

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
