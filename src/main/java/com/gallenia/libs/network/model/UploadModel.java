/*
 * Upload request description holding a target URL, a params object created up front, and an
 * ordered list of files to send, each given by a parameter name, file name, path and media type.
 */
package com.gallenia.libs.network.model;

import java.util.ArrayList;
import java.util.List;

public class UploadModel extends AbstractModel {

    private static final long serialVersionUID = 5701718456901811677L;

    /*********************** 内部类 ***********************/
    public class MediaInfo {
        public String mParamName = null;
        public String mFileName = null;
        public String mFilePath = null;
        public String mMediaType = null;
    }

    // Instance Fields
    private String mSourceUrl = "";
    /**
     * Starts non-null so getRequestParams has an object to fill without a setter call first;
     * setRequestParams can still replace it with null.
     */
    private HttpModelParams mRequestParams = new HttpModelParams();
    private List<MediaInfo> mLstMediaInfos = new ArrayList<MediaInfo>();

    public UploadModel() {
        super();
    }

    public UploadModel(String aUrl) {
        mSourceUrl = aUrl;
    }

    /**
     * 添加一个上传的媒体信息
     * 
     * @param aMediaInfo
     */
    public void addMediaInfo(MediaInfo aMediaInfo) {
        // Null entries are dropped silently, so addMediaInfo never adds a null to the list.
        if (aMediaInfo == null) {
            return;
        }
        mLstMediaInfos.add(aMediaInfo);
    }

    public List<MediaInfo> getMediaInfos() {
        return mLstMediaInfos;
    }

    public HttpModelParams getRequestParams() {
        return mRequestParams;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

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
}
