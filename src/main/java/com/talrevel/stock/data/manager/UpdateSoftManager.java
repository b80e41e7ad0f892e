/*
 * Checks the server for a new app version and opens the update dialog. checkUpdateWithContent
 * sends request 796 on an IO thread and parses the reply. Only for code 200 does it hand an
 * UpdateSoftData to the callback on the main thread. openUpdateDialog starts the dialog activity
 * so that its result returns to the caller.
 */
package com.talrevel.stock.data.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrevel.stock.UpdateSoftDialogActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.UpdateSoftData;
import com.talrevel.stock.data.entity.VersionCheckResponse;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.tool.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UpdateSoftManager {
    public static final int REQUEST_CODE_UPDATE_SOFT = 1101;
    public static final String ACTION_UPDATE_SOFT_UI = "ACTION_UPDATE_SOFT_UI";
    public static final String ACTION_MY_STOCK_UI = "ACTION_MY_STOCK_UI";

    public interface UpdateSoftCallback {
        void onResult(UpdateSoftData updateSoftData);
    }

    public static void checkUpdate(final UpdateSoftCallback callback) {
        // An empty content string makes the request send special=0.
        checkUpdateWithContent("", callback);
    }

    /**
     * The Disposable returned by subscribe is discarded, which this annotation permits, so a check
     * cannot be cancelled once started.
     */
    @SuppressLint("CheckResult")
    public static void checkUpdateWithContent(final String outerCustomContent, final UpdateSoftCallback callback) {
        Observable.create(new ObservableOnSubscribe<UpdateSoftData>() {
            @Override
            public void subscribe(ObservableEmitter<UpdateSoftData> e) throws Exception {
                List<KeyValueData> pairs = new ArrayList<>();
                pairs.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                pairs.add(new KeyValueData("appid", "1"));
                //自定义渠道号
                pairs.add(new KeyValueData("source", AppEnvironment.channel));
                //可传1或0,1表示特殊处理
                pairs.add(new KeyValueData("special", CommonUtils.isEmpty(outerCustomContent) ? 0 : 1));

                KeyValueRequest request = new KeyValueRequest(796, pairs);
                // This is a blocking call, which is acceptable because subscribe runs on
                // Schedulers.io(). The reply is read from the request afterwards.
                NetworkClient2.sendPacket(request);
                String data = (String) request.getData();
                VersionCheckResponse response = CommonResolver.parse(data, VersionCheckResponse.class);
                // A null response or any code other than 200 emits nothing and never completes, so
                // the callback is simply not called.
                if (response != null && response.getCode() == 200) {
                    UpdateSoftData updateSoftData = response.getData();
                    if (updateSoftData != null) {
                        // The raw reply JSON and the caller's content are attached to the data
                        // handed to the callback.
                        updateSoftData.setDataStr(data);
                        updateSoftData.setOuterCustomContent(outerCustomContent);
                    } else {
                        // A 200 reply with no data still calls back, with an empty UpdateSoftData.
                        updateSoftData = new UpdateSoftData();
                    }
                    e.onNext(updateSoftData);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateSoftData>() {
                    @Override
                    public void accept(UpdateSoftData updateSoftData) throws Exception {
                        // Runs on the main thread; a null callback would throw here and land in
                        // the error consumer.
                        callback.onResult(updateSoftData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parse exceptions are only printed; the callback is never
                        // told about them.
                        throwable.printStackTrace();
                    }
                });
    }


    public static void openUpdateDialog(Activity activity, String title, String content) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setTitle(title);
        request.setContent(content);

        Intent intent=new Intent();
        Bundle bundle=new Bundle();

        // The request goes into the Intent as a Serializable under the key "initRequest".
        bundle.putSerializable("initRequest", request);
        intent.putExtras(bundle);
        intent.setClass(activity, UpdateSoftDialogActivity.class);
        // The result comes back to the caller's onActivityResult with request code 1101.
        activity.startActivityForResult(intent, REQUEST_CODE_UPDATE_SOFT);
    }
}
