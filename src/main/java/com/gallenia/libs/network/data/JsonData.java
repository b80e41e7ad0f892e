/*
 * Wraps a JSON text and the URL it came from, reading single fields by name through JsonParseUtils
 * with caller-supplied defaults. No parsed form is kept, so each getter hands the whole stored
 * string to JsonParseUtils again. The class can be passed between Android components as a
 * Parcelable and also Java-serialized.
 */
package com.gallenia.libs.network.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallenia.libs.utils.JsonParseUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonData implements Parcelable, Serializable {
	
	private static final long serialVersionUID = 6846517986222454775L;

	/**
	 * Both fields start as empty strings rather than null, although the setters accept null.
	 */
	private String mSourceUrl = "";
	private String mJsonString = "";

	public JsonData() {

	}
	
	public void parseJsonData(final String data){
		
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		return JsonParseUtils.parseBooleanFrom(name, getJsonString(), defaultValue);
	}

	public double getDouble(String name, double defaultValue) {
		return JsonParseUtils.parseDoubleFrom(name, getJsonString(), defaultValue);
	}

	public int getInt(String name, int defaultValue) {
		return JsonParseUtils.parseIntFrom(name, getJsonString(), defaultValue);
	}

	public JSONArray getJSONArray(String name) {
		return JsonParseUtils.parseArrayFrom(name, getJsonString());
	}

	public JSONObject getJSONObject(String name) {
		return JsonParseUtils.parseObjectFrom(name, getJsonString());
	}

	public String getJsonString() {
		return mJsonString;
	}

	public long getLong(String name, long defaultValue) {
		return JsonParseUtils.parseLongFrom(name, getJsonString(), defaultValue);
	}

	public String getSourceUrl() {
		return mSourceUrl;
	}

	public String getString(String name) {
		return JsonParseUtils.parseStringFrom(name, getJsonString());
	}

	public void setJsonString(String data) {
		this.mJsonString = data;
	}

	public void setSourceUrl(String sourceUrl) {
		this.mSourceUrl = sourceUrl;
	}

	/**
	 * 从Parcel反序列化。
	 */
	public JsonData(Parcel in) {
		// The read order must match writeToParcel: source URL first, then the JSON text. Swapping
		// either side would exchange the two fields.
		mSourceUrl = in.readString();
		mJsonString = in.readString();
	}

	@Override
	public int describeContents() {
		// The contents hold no file descriptors, so no flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSourceUrl);
		dest.writeString(mJsonString);
	}

	/**
	 * Android uses this creator to rebuild instances through the Parcel constructor, and to
	 * allocate typed arrays of them.
	 */
	public static final Parcelable.Creator<JsonData> CREATOR = new Creator<JsonData>() {

		@Override
		public JsonData createFromParcel(Parcel source) {

			return new JsonData(source);
		}

		@Override
		public JsonData[] newArray(int size) {
			return new JsonData[size];
		}

	};

}
