/*
 * Parses an app-update JSON response into UpdateSoftData and requires all eight keys from appname
 * to forceupdate. Input rejected by CommonUtils.isNull, invalid JSON or any missing key yields
 * null, and a failure also prints the stack trace.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.UpdateSoftData;
import com.talrevel.stock.tool.CommonUtils;

import org.json.JSONObject;

public class UpdateSoftDataParseUtil {

	public static UpdateSoftData parseUpdateSoft(String resultStr){
		if(CommonUtils.isNull(resultStr)){
			return null;
		}
		
		UpdateSoftData updateSoftData = new UpdateSoftData();
		
		try {

			JSONObject jsonObject= new JSONObject(resultStr);
			
			updateSoftData.setAppName(jsonObject.getString("appname"));
			updateSoftData.setUpdatetitle(jsonObject.getString("updatetitle"));
			updateSoftData.setUpdatecontent(jsonObject.getString("updatecontent"));
			updateSoftData.setUrl(jsonObject.getString("url"));
			updateSoftData.setPacksize(jsonObject.getString("packsize"));
			updateSoftData.setVersion(jsonObject.getString("version"));
			updateSoftData.setVersionnum(jsonObject.getString("versionnum"));
			// forceupdate is kept as the raw string, and the caller must interpret it.
			updateSoftData.setForceupdate(jsonObject.getString("forceupdate"));

		} catch (Exception e) {
			e.printStackTrace();
			updateSoftData = null;
		}

		return updateSoftData;
	}
}
