/*
 * Background job that reports a phone number typed into a course purchase form to the server and,
 * on success, saves it on the course detail response.
 */
package com.talrevel.stock.tool;

import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.network.NetworkClient2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class PhoneSubmitTask implements Runnable {
    final PhoneTextWatcher watcher;
    private final String number;

    PhoneSubmitTask(final PhoneTextWatcher watcher) {
        this.watcher = watcher;
        // The number is captured when the task is built, so edits made before run executes do not
        // change what is sent.
        this.number = watcher.clearNumView.getText().toString();
    }

    @Override
    public void run() {
       List<KeyValueData> parms = new ArrayList<>();
        parms.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        parms.add(new KeyValueData("action", "logmobile"));
        parms.add(new KeyValueData("courseid", this.watcher.response.getCourseid()));
        parms.add(new KeyValueData("clmobile", this.number));
        // Request 445 carries the token, the logmobile action, the course id and the number;
        // sendPacket is called before the reply is read from getData as a JSON string.
        KeyValueRequest request = new KeyValueRequest(445, parms);
        try {
            NetworkClient2.sendPacket(request);
            // Only a result of exactly 1 counts as success, a missing field defaulting to -1; any
            // failure, including a non-String reply or bad JSON, is printed and leaves the
            // response unchanged.
            if (new JSONObject((String) request.getData()).optInt("result", -1) == 1) {
                // Stores the same number that was sent.
                this.watcher.response.setClmobile(this.number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
