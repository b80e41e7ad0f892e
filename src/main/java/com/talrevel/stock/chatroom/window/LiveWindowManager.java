/*
 * Manages the floating live overlays: at most one video window and one text window, held in static
 * fields so every caller in the process sees the same instances. Video requests go through
 * LiveWindowService: startLiveService sends an intent that makes the service call showVideoWindow,
 * and closeVideoWindow sends a type 1 intent so the service removes the window and stops. The text
 * window is added and removed here directly. Both show methods record the live id that
 * openLiveRoom later opens, and a private preference file holds the user's float-window setting.
 */
package com.talrevel.stock.chatroom.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.TXLiveManager;
import com.talrevel.stock.data.manager.RequestManager2;

public class LiveWindowManager {

    /**
     * Set before the view is added and cleared after it is removed; null means there is no video
     * overlay, which is all isVideoWindowShowing checks.
     */
    private static VideoLiveWindow videoWindow;
    private static TextLiveWindow textWindow;
    /**
     * Shared by both windows and overwritten by each show call, so openLiveRoom opens whichever
     * live was shown last.
     */
    private static String liveId;

    static void showVideoWindow(final Context context, String liveId,
        String url, int type){
        LiveWindowManager.liveId=liveId;
        WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int width=windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        // The overlay is built and added only once; later calls reuse it and only restart playback
        // with the new url and type.
        if (videoWindow == null) {
            videoWindow = new VideoLiveWindow(context);
            LayoutParams layoutParams = new LayoutParams();
            layoutParams.type = Build.VERSION.SDK_INT >= 26 ?
                LayoutParams.TYPE_APPLICATION_OVERLAY :
                LayoutParams.TYPE_SYSTEM_ALERT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            // Not focusable and not touch-modal, so keys and touches outside the overlay still
            // reach whatever is below it.
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE |
                LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            // The left edge starts at the full display width, and y sits 181 dp above the bottom,
            // e.g. a 1920 px tall display at density 2.0 gives 1920 - 362 = 1558.
            layoutParams.x = width;
            layoutParams.y = (int) (height -
                181 * context.getResources().getDisplayMetrics().density);
            windowManager.addView(videoWindow,layoutParams);
            // The view keeps this same params object so its drag handler can change x and y and
            // re-apply them.
            videoWindow.setParams(layoutParams);
            // VideoLiveWindow overrides setOnClickListener to only store this listener; taps are
            // handled in its onTouchEvent, which calls openLiveRoom itself.
            videoWindow.setOnClickListener(v -> openLiveRoom(context));
        }
        videoWindow.startPlayback(url, type);
    }

    public static void removeTextWindow(Context context){
        if(textWindow==null)return;
        WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(textWindow);
        textWindow=null;
    }

    public static void closeVideoWindow(Context context) {
        if (videoWindow == null)return;
        // The service removes the video window and stops itself on type 1; onStartCommand arrives
        // later on the main thread, so the direct removal below normally runs first and the
        // service's removal then finds null and returns.
        Intent intent = new Intent(context, LiveWindowService.class);
        intent.putExtra("type", 1);
        context.startService(intent);
        removeVideoWindow(context);
    }

    public static boolean isFloatWindowEnabled(Context context){
        // Defaults to true, so the setting counts as on until setFloatEnabled writes false.
        return context.getSharedPreferences("float_window",Context.MODE_PRIVATE)
            .getBoolean("isUserFloat",true);
    }

    public static void clearFloatState(Context context){
        closeAllWindows(context);
        // Clearing the file also removes isUserFloat, so isFloatWindowEnabled returns its default
        // true afterwards.
        context.getSharedPreferences("float_window",Context.MODE_PRIVATE)
            .edit().clear().commit();
    }

    public static void openLiveRoom(Context context){
        if(TextUtils.isEmpty(liveId))return;
        // Starts the room from the activity RequestManager2 holds when there is one, otherwise
        // from the given context on a new task.
        SystemBasicActivity activity = RequestManager2.activity;
        if(activity != null)
            LiveManager.moveToTextLive(activity,liveId);
         else
            LiveManager.moveToTextLiveOnNewTask(context,liveId);
        // Both overlays close once the room is opened, which also tells the service to stop.
        closeAllWindows(context);
    }

    public static void showTextWindow(Context context,String liveId,String imgUrl){
        LiveWindowManager.liveId=liveId;
        WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int width=windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        if(textWindow==null){
            textWindow=new TextLiveWindow(context);
            LayoutParams layoutParams=new LayoutParams();
            layoutParams.type = Build.VERSION.SDK_INT >= 26 ?
                LayoutParams.TYPE_APPLICATION_OVERLAY :
                LayoutParams.TYPE_SYSTEM_ALERT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE |
                LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.x = width;
            // Same placement as the video window but 126 dp above the bottom; at density 3.0 that
            // is 378 px.
            layoutParams.y = (int) (height -
                126 * context.getResources().getDisplayMetrics().density);
            windowManager.addView(textWindow,layoutParams);
            textWindow.setParams(layoutParams);
        }
        // Runs on every call, so an existing window gets the new image as well.
        textWindow.setLiveId(liveId);
        textWindow.setImgUrl(imgUrl);
    }

    /**
     * No type extra is set, so the service reads type 0 and shows the video window and starts
     * playback.
     */
    public static void startLiveService(Context context,String liveId,String url,int urlType){
        Intent intent=new Intent(context,LiveWindowService.class);
        intent.putExtra("url",url);
        intent.putExtra("liveId",liveId);
        intent.putExtra("urlType",urlType);
        context.startService(intent);
    }

    /**
     * Text first, then video; each step returns early if its window is already gone.
     */
    public static void closeAllWindows(Context context){
        removeTextWindow(context);
        closeVideoWindow(context);
    }

    static void removeVideoWindow(Context context) {
        if (videoWindow == null)return;
        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        systemService.removeView(videoWindow);
        videoWindow = null;
        // Tears down the live player after the view is detached.
        TXLiveManager.getInstance(VideoLiveWindow.class).onDestroyLive();
    }

    public static void setFloatEnabled(Context context,boolean isUse){
        context.getSharedPreferences("float_window",Context.MODE_PRIVATE)
            .edit().putBoolean("isUserFloat",isUse).commit();
    }

    /**
     * Does nothing without a video window; only the player view's visibility changes.
     */
    static void setVideoVisible(boolean isShow) {
        if (videoWindow == null)return;
        if (isShow) {
            videoWindow.showVideo();
        }else {
            videoWindow.hideVideo();
        }
    }

    public static boolean isVideoWindowShowing() {
        return videoWindow != null;
    }
}
