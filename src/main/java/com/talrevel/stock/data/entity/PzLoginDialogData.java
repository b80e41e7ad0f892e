package com.talrevel.stock.data.entity;

import android.content.Context;

public class PzLoginDialogData {

    private Context context;
    private String password;

    public Context getContext() {
        return context;
    }

    public String getPassword() {
        return password;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
