/*
 * Immutable holder for one activity result: request code, result code and the returned Intent, all
 * set once in the constructor and exposed only through getters.
 */
package com.talrevel.stock.event;

import android.content.Intent;

public class ActivityResultHolder {
    private int requestCode;
    private int resultCode;
    private Intent data;

    public ActivityResultHolder (int requestCode,int resultCode,Intent data){
        this.requestCode=requestCode;
        this.resultCode=resultCode;
        this.data=data;
    }

    public Intent getData (){
        return data;
    }

    public int getRequestCode (){
        return requestCode;
    }
    public int getResultCode (){
        return resultCode;
    }


}
