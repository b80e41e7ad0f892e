package com.gallenia.libs.network.okhttp;

import com.talrevel.stock.network.ServerHost;
import android.os.Handler;
import android.os.Looper;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.HttpDownloadResponseHandler;
import com.gallenia.libs.network.HttpImageResponseHandler;
import com.gallenia.libs.network.HttpJSONResponseHandler;
import com.gallenia.libs.network.HttpResponseHandler;
import com.gallenia.libs.network.HttpTextResponseHandler;
import com.gallenia.libs.network.HttpUploadResponseHandler;
import com.gallenia.libs.network.HttpsUtils;
import com.gallenia.libs.network.data.JsonData;
import com.gallenia.libs.network.model.AbstractModel;
import com.gallenia.libs.network.model.BinaryModel;
import com.gallenia.libs.network.model.DownloadModel;
import com.gallenia.libs.network.model.HeaderPair;
import com.gallenia.libs.network.model.HttpModel;
import com.gallenia.libs.network.model.HttpModelParams;
import com.gallenia.libs.network.model.JsonModel;
import com.gallenia.libs.network.model.UploadModel;
import com.gallenia.libs.network.pkg.DataPackageImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the requests of a {@link NetworkClient} over HTTP(S) with OkHttp. Every handler callback
 * runs on the main thread: start, then success or failure, then finish.
 */
public class HttpClientAdapter extends AbstractClientAdapter {
    private static final int ERROR_NET = -1;
    private static final int ERROR_RESPONSE = -2;
    private static final int ERROR_PARSE = -3;

    private final NetworkConfig mConfig;
    private OkHttpClient mClient;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    public HttpClientAdapter(NetworkConfig config) {
        mConfig = config;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS);
        List<InputStream> certs = config.getHttpsCerts();
        if (certs != null && !certs.isEmpty()) {
            X509TrustManager trustManager = HttpsUtils.getX509TrustManager(certs);
            if (trustManager != null) {
                builder.sslSocketFactory(HttpsUtils.getSSLSocketFactory(trustManager), trustManager);
            }
        }
        mClient = builder.build();
    }

    @Override
    public void cancel(Object contextObject) {
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (contextObject != null && contextObject.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (contextObject != null && contextObject.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    @Override
    public void cancelAll() {
        mClient.dispatcher().cancelAll();
    }

    @Override
    public void destory() {
        cancelAll();
    }

    @Override
    public void updateConnectTimeout(int aValue) {
        mClient = mClient.newBuilder().connectTimeout(aValue, TimeUnit.MILLISECONDS).build();
    }

    @Override
    public void updateReadTimeout(int aValue) {
        mClient = mClient.newBuilder().readTimeout(aValue, TimeUnit.MILLISECONDS).build();
    }

    @Override
    public void updateWriteTimeout(int aValue) {
        mClient = mClient.newBuilder().writeTimeout(aValue, TimeUnit.MILLISECONDS).build();
    }

    // ---- callbacks on the main thread ----

    private void postStart(final HttpResponseHandler handler) {
        if (handler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onRequestStart();
            }
        });
    }

    private void postFailureAndFinish(final HttpResponseHandler handler, final int code, final String msg) {
        if (handler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onRequestFailure(code, msg);
                handler.onRequestFinish();
            }
        });
    }

    private void postSuccessAndFinish(final HttpResponseHandler handler, final Runnable success) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    success.run();
                } catch (Exception e) {
                    Tracer.printStackTrace(e);
                }
                if (handler != null) {
                    handler.onRequestFinish();
                }
            }
        });
    }

    private void postTraffic(final long in, final long out) {
        final NetworkClient.OnFlowTrafficListener listener = mFlowTrafficListener;
        if (listener == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (in > 0) {
                    listener.onTrafficIn((int) in);
                }
                if (out > 0) {
                    listener.onTrafficOut((int) out);
                }
            }
        });
    }

    // ---- building requests ----

    private static void addHeaders(Request.Builder builder, AbstractModel model) {
        List<HeaderPair> headers = model.getHeaders();
        if (headers != null) {
            for (HeaderPair pair : headers) {
                builder.addHeader(pair.getName(), pair.getValue());
            }
        }
    }

    private static String charsetOf(HttpModel model) {
        String charset = model.getCharSet();
        return (charset == null || charset.length() == 0) ? "UTF-8" : charset;
    }

    private Request buildRequest(HttpModel model, String body) {
        Request.Builder builder = new Request.Builder().tag(model.getTag());
        addHeaders(builder, model);
        HttpModelParams params = model.getRequestParams();
        Map<String, String> paramMap = params == null ? null : params.getParams();
        String contentType = model.getContentType();
        if (body == null && model.isGetMethod()) {
            HttpUrl url = HttpUrl.get(model.getSourceUrl());
            if (paramMap != null && !paramMap.isEmpty()) {
                HttpUrl.Builder urlBuilder = url.newBuilder();
                for (Map.Entry<String, String> e : paramMap.entrySet()) {
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                }
                url = urlBuilder.build();
            }
            return builder.url(ServerHost.resolve(url.toString())).get().build();
        }
        RequestBody requestBody;
        if (body != null) {
            String type = contentType == null || contentType.length() == 0 ? HttpModel.CONTENTTYPE_JSON : contentType;
            requestBody = RequestBody.create(MediaType.parse(type + "; charset=" + charsetOf(model)), body);
        } else if (HttpModel.CONTENTTYPE_JSON.equals(contentType)) {
            org.json.JSONObject json = new org.json.JSONObject();
            if (paramMap != null) {
                for (Map.Entry<String, String> e : paramMap.entrySet()) {
                    try {
                        json.put(e.getKey(), e.getValue());
                    } catch (org.json.JSONException ex) {
                        Tracer.printStackTrace(ex);
                    }
                }
            }
            requestBody = RequestBody.create(MediaType.parse(contentType + "; charset=" + charsetOf(model)), json.toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (paramMap != null) {
                for (Map.Entry<String, String> e : paramMap.entrySet()) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            requestBody = form.build();
        }
        return builder.url(ServerHost.resolve(model.getSourceUrl())).post(requestBody).build();
    }

    /** Runs request; onBody gets the successful answer's bytes on the network thread. */
    private interface BodyReader {
        void onBody(byte[] body) throws Exception;
    }

    private void enqueue(final Request request, final HttpResponseHandler handler, final BodyReader reader) {
        postStart(handler);
        try {
            long outSize = request.body() == null ? 0 : request.body().contentLength();
            postTraffic(0, outSize);
        } catch (IOException e) {
            Tracer.printStackTrace(e);
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailureAndFinish(handler, ERROR_NET, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postFailureAndFinish(handler, ERROR_RESPONSE, response.message());
                        return;
                    }
                    byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
                    postTraffic(body.length, 0);
                    reader.onBody(body);
                } catch (Exception e) {
                    Tracer.printStackTrace(e);
                    postFailureAndFinish(handler, ERROR_PARSE, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    // ---- requests ----

    @Override
    public void requestBinaryData(final BinaryModel aModel, final HttpDataResponseHandler aHandler, NetworkClient client) {
        final DataPackageImpl pkg = aModel.getDataPackage();
        Request.Builder builder = new Request.Builder().tag(aModel.getTag()).url(ServerHost.resolve(aModel.getUrl()));
        addHeaders(builder, aModel);
        Request request = builder.post(RequestBody.create(MediaType.parse("application/octet-stream"),
                pkg.getByteArray())).build();
        enqueue(request, aHandler, new BodyReader() {
            @Override
            public void onBody(final byte[] body) {
                final boolean decoded = pkg.decodeData(body);
                postSuccessAndFinish(aHandler, new Runnable() {
                    @Override
                    public void run() {
                        if (aHandler == null) {
                            return;
                        }
                        if (decoded) {
                            aHandler.onRequestSuccess(pkg);
                        } else {
                            aHandler.onDecodeFailure(new String(body), pkg.getDataHead());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void requestDownload(final DownloadModel aModel, final HttpDownloadResponseHandler aHandler) {
        Request request = buildRequest(aModel, null);
        postStart(aHandler);
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailureAndFinish(aHandler, ERROR_NET, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        postFailureAndFinish(aHandler, ERROR_RESPONSE, response.message());
                        return;
                    }
                    final File file = new File(aModel.getFileName());
                    final long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long loaded = 0;
                    int count;
                    try {
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                            loaded += count;
                            final long progress = loaded;
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (aHandler != null) {
                                        aHandler.onProgess(progress, total);
                                    }
                                }
                            });
                        }
                    } finally {
                        out.close();
                    }
                    postTraffic(loaded, 0);
                    postSuccessAndFinish(aHandler, new Runnable() {
                        @Override
                        public void run() {
                            if (aHandler != null) {
                                aHandler.onRequestSuccess(aModel, file);
                            }
                        }
                    });
                } catch (Exception e) {
                    Tracer.printStackTrace(e);
                    postFailureAndFinish(aHandler, ERROR_PARSE, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    @Override
    public void requestImageData(final HttpModel aModel, final HttpImageResponseHandler aHandler) {
        enqueue(buildRequest(aModel, null), aHandler, new BodyReader() {
            @Override
            public void onBody(final byte[] body) {
                postSuccessAndFinish(aHandler, new Runnable() {
                    @Override
                    public void run() {
                        if (aHandler != null) {
                            aHandler.onRequestSuccess(aModel, body);
                        }
                    }
                });
            }
        });
    }

    private void requestJson(final JsonModel aModel, String body, final HttpJSONResponseHandler aHandler) {
        enqueue(buildRequest(aModel, body), aHandler, new BodyReader() {
            @Override
            public void onBody(byte[] bytes) throws Exception {
                final JsonData data = new JsonData();
                String text = new String(bytes, charsetOf(aModel));
                data.setSourceUrl(aModel.getSourceUrl());
                data.setJsonString(text);
                data.parseJsonData(text);
                postSuccessAndFinish(aHandler, new Runnable() {
                    @Override
                    public void run() {
                        if (aHandler != null) {
                            aHandler.onRequestSuccess(aModel, data);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void requestJSONData(JsonModel aModel, HttpJSONResponseHandler aHandler) {
        requestJson(aModel, null, aHandler);
    }

    @Override
    public void requestJsonDataWithBody(JsonModel aModel, String aJsonBody, HttpJSONResponseHandler aHandler) {
        requestJson(aModel, aJsonBody, aHandler);
    }

    @Override
    public void requestTextData(HttpModel aModel, HttpTextResponseHandler aHandler) {
        requestTextDataWithBody(aModel, null, aHandler);
    }

    /** A text request whose body is the given text (null: the model's parameters). */
    public void requestTextDataWithBody(final HttpModel aModel, String body, final HttpTextResponseHandler aHandler) {
        enqueue(buildRequest(aModel, body), aHandler, new BodyReader() {
            @Override
            public void onBody(byte[] bytes) throws Exception {
                final String text = new String(bytes, charsetOf(aModel));
                postSuccessAndFinish(aHandler, new Runnable() {
                    @Override
                    public void run() {
                        if (aHandler != null) {
                            aHandler.onRequestSuccess(aModel, text);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void requestUpload(final UploadModel aModel, final HttpUploadResponseHandler aHandler) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        HttpModelParams params = aModel.getRequestParams();
        if (params != null && params.getParams() != null) {
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        List<UploadModel.MediaInfo> medias = aModel.getMediaInfos();
        if (medias != null) {
            for (UploadModel.MediaInfo info : medias) {
                File file = new File(info.mFilePath);
                String type = info.mMediaType == null ? "application/octet-stream" : info.mMediaType;
                multipart.addFormDataPart(info.mParamName, info.mFileName != null ? info.mFileName : file.getName(),
                        RequestBody.create(MediaType.parse(type), file));
            }
        }
        Request.Builder builder = new Request.Builder().tag(aModel.getTag()).url(ServerHost.resolve(aModel.getSourceUrl()));
        addHeaders(builder, aModel);
        enqueue(builder.post(multipart.build()).build(), aHandler, new BodyReader() {
            @Override
            public void onBody(byte[] bytes) {
                final String text = new String(bytes);
                postSuccessAndFinish(aHandler, new Runnable() {
                    @Override
                    public void run() {
                        if (aHandler != null) {
                            aHandler.onRequestSuccess(aModel, text);
                        }
                    }
                });
            }
        });
    }
}
