/*
 * Floating video overlay that hosts the live player surface and can be dragged in both directions.
 * Its own onTouchEvent records the grip point on down, moves the window on each move by updating
 * the WindowManager params given to setParams, and on a short tap opens the live room through
 * LiveWindowManager. The close icon goes through LiveWindowManager.closeVideoWindow, so the
 * service is told to stop as well.
 */
package com.talrevel.stock.chatroom.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.ITXLivePlayImplCallback;
import com.talrevel.stock.chatroom.model.TXLiveManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoLiveWindow extends FrameLayout {

    private WindowManager.LayoutParams layoutParams;
    private TXCloudVideoView playerView;
    private float touchOffsetX;
    private float touchOffsetY;
    private float downRawX;
    private float downRawY;
    private float rawX;
    private float rawY;
    private int statusBarHeight;
    private final WindowManager windowManager;
    /**
     * Filled by the setOnClickListener override and returned by getOnClickListener; the touch
     * handling below never calls it.
     */
    public View.OnClickListener clickListener;

    public VideoLiveWindow(Context context){
        super(context);
        windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.chat_window_video,this);
        playerView=findViewById(R.id.textureView);
        findViewById(R.id.closeImg).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                LiveWindowManager.closeVideoWindow(VideoLiveWindow.this.getContext().getApplicationContext());
            }
        });
    }

    private void updatePosition(){
        // Both axes follow the finger, but only y was shifted by the status bar height. Example:
        // rawX 500 with touchOffsetX 120 puts the left edge at 380.
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);
        this.windowManager.updateViewLayout(this,layoutParams);
    }

    // Reads the system status bar height through the internal dimen resource, cached after the first lookup.
    private int getStatusBarHeight(){
        // The same cached lookup as the text window; a failed lookup leaves 0 and is retried.
        if(statusBarHeight==0){
            try{
                Class<?> c=Class.forName("com.android.internal.R$dimen");
                Object obj=c.newInstance();
                int field=(Integer) c.getField("status_bar_height").get(obj);
                statusBarHeight=getResources().getDimensionPixelSize(field);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    void hideVideo() {
        playerView.setVisibility(View.GONE);
    }

    public void startPlayback(String url,int type) {
        // Re-initialises the player on every call, including when an existing window is reused for
        // a new stream; it comes from the same getInstance(VideoLiveWindow.class) call that the
        // service and manager use to pause, resume and destroy it.
        TXLiveManager.getInstance(VideoLiveWindow.class).initPlayer(getContext(), playerView);
        TXLiveManager.getInstance(VideoLiveWindow.class).setPlayListener(new ITXLivePlayImplCallback() {
            @Override
            public void onPlayStart() {

            }

            @Override
            public void onPlayEnd() {

            }
        });
        TXLiveManager.getInstance(VideoLiveWindow.class).startPlayer(url, type);
    }

    void showVideo() {
        playerView.setVisibility(View.VISIBLE);
    }

    public View.OnClickListener getOnClickListener(){
        return clickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch(event.getAction()){
            case 0:
                // These are root-view coordinates, so no child offset is added, unlike the text
                // window's shared listener.
                touchOffsetX=event.getX();
                touchOffsetY=event.getY();
                downRawX=event.getRawX();
                downRawY=event.getRawY()-getStatusBarHeight();
                rawX=event.getRawX();
                rawY=event.getRawY()-getStatusBarHeight();
                break;
            case 1:
                // Treat the gesture as a click when the finger barely moved
                if(Math.abs(downRawX-rawX)<ViewConfiguration.getTouchSlop()&&
                Math.abs(downRawY-rawY)<ViewConfiguration.getTouchSlop()){
                    // A tap opens the room directly rather than through the stored clickListener.
                    LiveWindowManager.openLiveRoom(getContext());
                }
                break;
            case 2:
                rawX=event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                updatePosition();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener){
        clickListener=onClickListener;
    }

    public void setParams(WindowManager.LayoutParams layoutParams){
        this.layoutParams=layoutParams;
    }
}
