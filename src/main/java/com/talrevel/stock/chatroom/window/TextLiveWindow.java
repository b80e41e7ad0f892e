/*
 * Floating text overlay that shows an image and text for a live and can be dragged up and down.
 * One touch listener is shared by the root and its three children: down records the grip point,
 * move repositions the window through the WindowManager params passed to setParams, and up fires
 * the touched view's own click listener only when the finger stayed within touch slop. A click on
 * the close icon removes the window; clicks elsewhere open the live room via LiveWindowManager.
 */
package com.talrevel.stock.chatroom.window;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;

public class TextLiveWindow extends LinearLayout {

    private float touchOffsetX;
    private float touchOffsetY;
    private float downRawX;
    private float downRawY;
    private float rawX;
    private float rawY;
    private int statusBarHeight;
    private View closeView;
    private ImageView imageView;
    private WindowManager.LayoutParams layoutParams;
    private TextView textView;
    private final WindowManager windowManager;
    /**
     * Returns true for every event, consuming it, so no view runs its normal click handling;
     * clicks happen only through callOnClick on ACTION_UP.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event){
            switch(event.getAction()){
                // ACTION_DOWN; adding the view's left and top turns a child-local point into a
                // point within this window, so dragging from the icon or text keeps the same grip.
                case 0:
                    touchOffsetX=event.getX()+v.getLeft();
                    touchOffsetY=event.getY()+v.getTop();
                    // The down point is stored twice: down* stays fixed while raw* follows the
                    // finger, and their gap decides click versus drag.
                    downRawX=event.getRawX();
                    downRawY=event.getRawY()-getStatusBarHeight();
                    rawX=event.getRawX();
                    rawY = event.getRawY() - getStatusBarHeight();
                    break;
                case 1:
                    Log.d("window","onTouchEvent: MotionEvent.ACTION_UP");
                    // Treat the gesture as a click when the finger barely moved
                    if(Math.abs(downRawX-rawX)<ViewConfiguration.getTouchSlop()&&
                        Math.abs(downRawY-rawY)<ViewConfiguration.getTouchSlop()){
                        // Runs the listener of whichever view was touched, e.g. closeImg removes
                        // the window and the root opens the room.
                        v.callOnClick();
                    }
                    break;
                // ACTION_MOVE; ACTION_CANCEL falls to default and leaves the window where the last
                // move put it.
                case 2:
                    Log.d("window",
                        "onTouchEvent: MotionEvent.ACTION_MOVE");
                    rawX=event.getRawX();
                    rawY = event.getRawY() - getStatusBarHeight();
                    updatePosition();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    public TextLiveWindow(Context context){
        super(context);
        windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.chat_window_text,this);
        closeView=findViewById(R.id.closeImg);
        textView=findViewById(R.id.text);
        imageView=findViewById(R.id.img);
        closeView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                LiveWindowManager.removeTextWindow(TextLiveWindow.this.getContext().getApplicationContext());
            }
        });
        closeView.setOnTouchListener(touchListener);
        textView.setOnTouchListener(touchListener);
        imageView.setOnTouchListener(touchListener);
        this.setOnTouchListener(touchListener);
        this.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                LiveWindowManager.openLiveRoom(v.getContext());
            }
        });
    }

    // Reads the system status bar height through the internal dimen resource, cached after the first lookup.
    private int getStatusBarHeight(){
        // Zero means not looked up yet or the lookup failed; a failure is retried on each call and
        // treated as no offset.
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

    private void updatePosition(){
        // Only y follows the finger while x keeps its initial value, and setParams must have run
        // before the first drag. Example: rawY 900 with touchOffsetY 40 puts the window top at
        // 860.
        layoutParams.y = (int) (rawY - touchOffsetY);
        windowManager.updateViewLayout(this,layoutParams);
    }

    public void setImgUrl(final String imgUrl){
        CommonUtils.loadImage(imgUrl,imageView,0);
    }

    public void setLiveId(final String liveId){
        // The liveId argument is not read; openLiveRoom uses the id LiveWindowManager stored in
        // showTextWindow.
        textView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                LiveWindowManager.openLiveRoom(v.getContext());
            }
        });
        imageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                LiveWindowManager.openLiveRoom(v.getContext());
            }
        });
    }

    public void setParams(WindowManager.LayoutParams layoutParams){
        this.layoutParams=layoutParams;
    }
}
