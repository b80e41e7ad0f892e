// Stand-in for JPush (cn.jpush.android): push is not rebuilt; nothing registers and no message ever arrives.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service that does nothing and cannot be bound. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
