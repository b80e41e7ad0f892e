package com.talrevel.trade.co.web.ui.filechoose;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AgentActionParams {

    /** Request permissions. */
    public static final transient int ACTION_PERMISSIONS = 1;
    /** Choose a file. */
    public static final transient int ACTION_CHOOSE_FILE = 2;
    /** Camera. */
    public static final transient int ACTION_CAMERA = 3;
    /** Gallery. */
    public static final transient int ACTION_GALLERY = 4;
    /** Video. */
    public static final transient int ACTION_VIDEO = 5;
    /** The action to perform. */
    private int action;
    /** The intent to start. */
    private Intent intent;
    /** The uri to work with. */
    private Uri uri;
    /** The intention of the request. */
    private int intention;
    /** The requested permissions. */
    private ArrayList<String> permissions = new ArrayList<>();
    /** The chooser result callback. */
    private AgentActionFragment.ActionResultCallback chooserListener;
    /** The permission result callback. */
    private AgentActionFragment.PermissionListener permissionListener;
    /** The show rationale callback. */
    private AgentActionFragment.RationaleListener rationaleListener;

    /** Create params that request the given permissions. */
    public static AgentActionParams withPermissions(String[] permissions) {
        AgentActionParams params = new AgentActionParams();
        params.setAction(ACTION_PERMISSIONS);
        List<String> permissionList = Arrays.asList(permissions);
        ArrayList<String> permissionArray = new ArrayList<>(permissionList);
        params.setPermissions(permissionArray);
        return params;
    }

    /**
     * The action to start.
     */
    public int getAction() {
        return action;
    }

    /**
     * Get the chooser result callback.
     */
    public AgentActionFragment.ActionResultCallback getChooserListener() {
        return chooserListener;
    }

    /**
     * Intention of the request.
     */
    public int getIntention() {
        return intention;
    }

    /**
     * The intent to start.
     */
    public Intent getIntent() {
        return intent;
    }

    /**
     * Get the permission listener.
     */
    public AgentActionFragment.PermissionListener getPermissionListener() {
        return permissionListener;
    }

    /**
     * Permissions for the request.
     */
    public ArrayList<String> getPermissions() {
        return permissions;
    }

    /**
     * Get rationale listener.
     */
    public AgentActionFragment.RationaleListener getRationaleListener() {
        return rationaleListener;
    }

    /**
     * Uri of the request.
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * Set the action.
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Set the result callback.
     */
    public void setChooserListener(AgentActionFragment.ActionResultCallback chooserListener) {
        this.chooserListener = chooserListener;
    }

    /**
     * Set the intention.
     */
    public AgentActionParams setIntention(int intention) {
        this.intention = intention;
        return this;
    }

    /**
     * Set the intent.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Set a result listener.
     */
    public void setPermissionListener(AgentActionFragment.PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * Set permissions.
     */
    public void setPermissions(ArrayList<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * Set permissions from an array.
     */
    public void setPermissionArray(String[] permissionArray) {
        this.permissions = new ArrayList<>(Arrays.asList(permissionArray));
    }

    /**
     * Set rationale listener.
     */
    public void setRationaleListener(AgentActionFragment.RationaleListener rationaleListener) {
        this.rationaleListener = rationaleListener;
    }

    /**
     * Set uri.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
