/*
 * HTTP request description that adds URL, GET/POST method, charset, content type, page number and
 * optional params to the base model, defaulting to GET, UTF-8 and form encoding. It can be sent
 * through an Android Parcel: writeToParcel writes a fixed sequence of fields and the Parcel
 * constructor reads them back in the same order, with a one-byte flag telling whether params
 * follow. Only method, cache type, URL, charset, content type and params travel this way, so page
 * number, headers, alias, tag and request id come back as their defaults.
 */
package com.gallenia.libs.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HttpModel extends AbstractModel implements Parcelable, Serializable {
    private static final long serialVersionUID = 1707420773845919705L;

    public static final int GET = 0;
    public static final int POST = 1;

    public static final String CONTENTTYPE_FORM = "application/x-www-form-urlencoded";
    public static final String CONTENTTYPE_JSON = "application/json";

    /**
     * Parcel rebuilds instances through the Parcel constructor; newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<HttpModel> CREATOR = new Parcelable.Creator<HttpModel>() {
        @Override
        public HttpModel createFromParcel(Parcel source) {
            return new HttpModel(source);
        }

        @Override
        public HttpModel[] newArray(int size) {
            return new HttpModel[size];
        }
    };

    // Instance Fields
    protected String mSourceUrl = "";
    /**
     * setMethod accepts any int, and a value other than GET or POST makes both isGetMethod and
     * isPostMethod false.
     */
    private int mRequestMethod = GET;
    private HttpModelParams mRequestParams = null;
    private String mCharSet = "UTF-8";
    private String mContentType = CONTENTTYPE_FORM;
    private int mPageNo = 0;

    public HttpModel() {
        super();
    }

    public HttpModel(Parcel source) {
        // The reads must follow writeToParcel's order exactly, or every later field is read from
        // the wrong position.
        mRequestMethod = source.readInt();
        mCacheType = source.readInt();
        mSourceUrl = source.readString();
        mCharSet = source.readString();
        mContentType = source.readString();

        // Zero means the params were null when written, so mRequestParams stays null.
        int flag_object = source.readByte();
        if (flag_object != 0) {
            mRequestParams = (HttpModelParams) source.readParcelable(HttpModelParams.class.getClassLoader());
        }
    }

    /**
     * Leaves the other fields at their defaults: GET, UTF-8 and the form content type.
     */
    public HttpModel(String aUrl) {
        mSourceUrl = aUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCharSet() {
        return mCharSet;
    }

    /**
     * @return the ContentType
     */
    public String getContentType() {
        return mContentType;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public HttpModelParams getRequestParams() {
        return mRequestParams;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    /**
     * 是否GET网络请求
     * 
     * @return boolean
     */
    public boolean isGetMethod() {
        return mRequestMethod == GET;
    }

    /**
     * 是否POST网络请求
     * 
     * @return boolean
     */
    public boolean isPostMethod() {
        return mRequestMethod == POST;
    }

    public void setCharSet(String aCharSet) {
        mCharSet = aCharSet;
    }

    /**
     * @param contentType
     *            the ContentType to set
     */
    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    /**
     * 设置请求方法
     * 
     * @param aMethodType
     *            int
     */
    public void setMethod(int aMethodType) {
        mRequestMethod = aMethodType;
    }

    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }

    /**
     * @param aRequestParams
     *            the RequestParams to set
     */
    public void setRequestParams(HttpModelParams aRequestParams) {
        mRequestParams = aRequestParams;
    }

    /**
     * @param aSourceUrl
     *            the SourceUrl to set
     */
    public void setSourceUrl(String aSourceUrl) {
        mSourceUrl = aSourceUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRequestMethod);
        dest.writeInt(mCacheType);
        dest.writeString(mSourceUrl);
        dest.writeString(mCharSet);
        dest.writeString(mContentType);
        int flag_object = mRequestParams == null ? 0 : 1;
        dest.writeByte((byte) flag_object);
        if (flag_object > 0) {
            dest.writeParcelable(mRequestParams, flags);
        }
    }
}
