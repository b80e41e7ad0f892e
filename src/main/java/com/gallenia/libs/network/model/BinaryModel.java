package com.gallenia.libs.network.model;

import com.gallenia.libs.network.pkg.DataPackageImpl;

public class BinaryModel extends AbstractModel {
    private DataPackageImpl mDataPackage = null;
    private String mUrl = null; // 请求的地址

    public BinaryModel(String aUrl, DataPackageImpl aDataPackage) {
        super();
        mDataPackage = aDataPackage;
        mUrl = aUrl;
    }

    public DataPackageImpl getDataPackage() {
        return mDataPackage;
    }

    public String getIp() {
        String tmpUrl = mUrl.replaceAll("http://", "");
        int tIndex = tmpUrl.indexOf(":");
        return tmpUrl.substring(0, tIndex);
    }

    public int getPort() {
        String tmpUrl = mUrl.replaceAll("http://", "");
        int tIndex = tmpUrl.indexOf(":") + 1;
        tmpUrl = tmpUrl.substring(tIndex);
        return Integer.parseInt(tmpUrl);
    }

    public String getUrl() {
        return mUrl;
    }
}
