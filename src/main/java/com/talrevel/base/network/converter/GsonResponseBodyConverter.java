/*
 * Retrofit response converter that reads the whole body as a string, passes it through
 * StringUtils2.process, logs the result, then parses it with the given Gson adapter.
 */
package com.talrevel.base.network.converter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.talrevel.base.util.Logger;
import com.talrevel.base.util.StringUtils2;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(@NonNull ResponseBody value) throws IOException {
        // value.string() reads the entire body into memory and closes it.
        String response = StringUtils2.process(value.string());
        Logger.log(response);
        return adapter.fromJson(response);
    }
}
