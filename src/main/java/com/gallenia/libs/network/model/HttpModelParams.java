package com.gallenia.libs.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request parameters of an HttpModel, in the order they were added.
 */
public class HttpModelParams implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<HttpModelParams> CREATOR = new Parcelable.Creator<HttpModelParams>() {
        @Override
        public HttpModelParams createFromParcel(Parcel source) {
            HttpModelParams params = new HttpModelParams();
            int size = source.readInt();
            for (int i = 0; i < size; i++) {
                params.addParam(source.readString(), source.readString());
            }
            return params;
        }

        @Override
        public HttpModelParams[] newArray(int size) {
            return new HttpModelParams[size];
        }
    };

    private final LinkedHashMap<String, String> mParams = new LinkedHashMap<>();

    public void addParam(String key, String value) {
        mParams.put(key, value);
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mParams.size());
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
