/*
 * Converts a server response code string into this component's integer error codes, falling back
 * to the refresh error code for missing or unrecognised values.
 */
package com.melrelix.hbsecuritycomponent.authentication.errorcode;

import com.melrelix.hbsecuritycomponent.authentication.xutils.config.ErrorCodes;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;

public class ErrorCodeMapper {

	public static int toErrorCode(String code){
		if(!ObjectUtils.isValid(code)){
			return ErrorCodes.getInstance().refreshErrorCode();
		}
		// Matching ignores case, so "403" yields rejectedErrorCode(), "801" yields
		// handShakeErrorCode() and "500" falls through to refreshErrorCode().
		if("600".equalsIgnoreCase(code) || "400".equalsIgnoreCase(code) || "403".equalsIgnoreCase(code)){
			return ErrorCodes.getInstance().rejectedErrorCode();
		}else if("801".equalsIgnoreCase(code)){
			return ErrorCodes.getInstance().handShakeErrorCode();
		}else{
			return ErrorCodes.getInstance().refreshErrorCode();
		}
	}
}
