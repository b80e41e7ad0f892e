/*
 * Reports the newest chat queue id seen in a room back to the server without flooding it.
 * updateQueueId keeps the largest id seen so far and pushes it into a subject. The subject waits
 * until 500 ms pass with no new value and then, on the Android main thread, sends request 996 with
 * the user token, room id and that id. The reply is discarded.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QueueIdTracker {
    PublishSubject<String> queueSubject;

    public QueueIdTracker(final String roomId) {
        queueSubject = PublishSubject.create();
        // Debounce turns a burst into one report. For example, ids 10, 12 and 11 arriving within
        // 500 ms send "12" once.
        queueSubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        List<KeyValueData> params = new ArrayList<KeyValueData>();
                        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
                        params.add(new KeyValueData("roomid", roomId));
                        params.add(new KeyValueData("queueid", s));
                        RxHttpRequest.requestString(996, params, data -> {});
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // In RxJava an error ends the subscription, so after this runs no further
                        // ids are reported for this tracker.
                        throwable.printStackTrace();
                    }
                })
        ;
    }

    /**
     * Zero means no id has been seen yet, so the first value is taken whatever its size.
     */
    private long lastQueueId = 0;
    public void updateQueueId(String s) {
        long queueId = CommonUtils.parseLongValue(s);
        if (lastQueueId == 0) {
            lastQueueId = queueId;
        } else if (lastQueueId < queueId) {
            lastQueueId = queueId;
        }
        // Emits even when the stored id did not change, which restarts the debounce timer.
        queueSubject.onNext(String.valueOf(lastQueueId));
    }
}
