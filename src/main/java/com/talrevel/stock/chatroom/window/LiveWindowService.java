/*
 * Background service that hosts the floating video player and pauses it during incoming calls.
 * Each start intent carries a type: 0 stores url, live id and url type and asks LiveWindowManager
 * to show or refresh the video window, and 1 removes the window and stops the service. A
 * call-state listener registered in onCreate and removed in onDestroy pauses the player and later
 * resumes it.
 */
package com.talrevel.stock.chatroom.window;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.talrevel.stock.chatroom.model.TXLiveManager;

public class LiveWindowService extends Service {

    private Handler handler;
    private PhoneStateListener phoneStateListener;
    private String liveUrl;
    private String liveId;
    private int urlType;
    private boolean playerActive;
    private boolean pendingStop;
    private boolean pausedByCall = false;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created on the main thread, so the delayed resume posted by the call listener runs there
        // too.
        handler=new Handler();
        registerPhoneStateListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed resume so it cannot fire after the service is gone.
        handler.removeCallbacksAndMessages(null);
        handler=null;
        TelephonyManager telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
        phoneStateListener=null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system passes when it restarts the service, is ignored; any
        // type other than 0 or 1 is ignored as well.
        if(intent==null){}
        else{
            int type=intent.getIntExtra("type",0);
            if(type==0){
                liveUrl=intent.getStringExtra("url");
                liveId=intent.getStringExtra("liveId");
                urlType=intent.getIntExtra("urlType",0);
                if(pendingStop) stopPlayback();
                LiveWindowManager.showVideoWindow(getApplicationContext(),liveId,liveUrl,urlType);
            }
            else if(type==1){
                if(pendingStop) stopPlayback();
                LiveWindowManager.removeVideoWindow(getApplicationContext());
                // stopSelf leads to onDestroy, which unregisters the call listener.
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // Pauses the live stream while the phone rings and resumes it shortly after the call ends.
    protected void registerPhoneStateListener(){
        phoneStateListener=new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state,String incomingNumber){
                super.onCallStateChanged(state,incomingNumber);
                switch(state){
                    // 0 is CALL_STATE_IDLE; a resume is posted, 2000 ms later, only when this
                    // listener did the pausing. Off-hook (2) has no case, so the stream stays
                    // paused through the whole call.
                    case 0:
                        if(pausedByCall){
                            pausedByCall=false;
                            handler.postDelayed(new Runnable(){
                                @Override
                                public void run() {
                                    TXLiveManager.getInstance(VideoLiveWindow.class).onResumeLive();
                                }
                            },2000);
                        }
                        break;
                    // 1 is CALL_STATE_RINGING.
                    case 1:
                        pausedByCall=true;
                        TXLiveManager.getInstance(VideoLiveWindow.class).onPauseLive();
                        break;
                }
            }
        };
        TelephonyManager telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void stopPlayback(){
        // The player is stopped only when playerActive is set; pendingStop is cleared either way.
        if(playerActive) TXLiveManager.getInstance(VideoLiveWindow.class).stopPlay();
        pendingStop=false;
    }
}
