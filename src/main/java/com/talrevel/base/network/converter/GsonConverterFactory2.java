/*
 * Retrofit converter factory backed by one Gson instance that accepts every type: both methods
 * fetch Gson's TypeAdapter for the requested type and never return null. Placed in a converter
 * list, it therefore claims any body type that reaches it, which in CacheCalls' first-match loop
 * means it wins once reached. Responses are parsed by GsonResponseBodyConverter.
 */
package com.talrevel.base.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory2 extends Converter.Factory {

    public static GsonConverterFactory2 createDefault() {
        return create(new Gson());
    }

    public static GsonConverterFactory2 create(Gson gson) {
        return new GsonConverterFactory2(gson);
    }

    private final Gson gson;

    private GsonConverterFactory2(Gson gson) {
        // Rejects a null Gson with a NullPointerException at construction rather than on the first
        // conversion.
        Objects.requireNonNull(gson, "gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Annotations are ignored; the adapter depends on the type alone.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
