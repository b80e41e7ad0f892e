package com.yanzhenjie.permission.m;

import android.util.Log;

import com.yanzhenjie.permission.j.l;
import com.yanzhenjie.permission.j.v;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Request to apply for permission to the user.</p>
 */
class a_2 implements e_2 {

    /**
     * Permission check interface.
     */
    private static final l a = new v();

    /**
     * Source.
     */
    private com.yanzhenjie.permission.source.b_2 b;
    /**
     * Permissions.
     */
    private String[] c;
    /**
     * Permission granted.
     */
    private com.yanzhenjie.permission.a_2<List<String>> d;
    /**
     * Permission denied.
     */
    private com.yanzhenjie.permission.a_2<List<String>> e;

    a_2(com.yanzhenjie.permission.source.b_2 source) {
        this.b = source;
    }

    /**
     * The rationale is not used by this request.
     */
    @Override
    public e_2 b(com.yanzhenjie.permission.f_2<List<String>> rationale) {
        // The rationale is ignored. Returning this keeps the call chain working.
        return this;
    }

    /**
     * The Permission Required.
     */
    @Override
    public e_2 e(String... permissions) {
        this.c = permissions;
        return this;
    }

    /**
     * The Action called when the user authorizes the permission application.
     */
    @Override
    public e_2 a(com.yanzhenjie.permission.a_2<List<String>> granted) {
        this.d = granted;
        return this;
    }

    /**
     * The Action called when the user refuses to authorize the permission application.
     */
    @Override
    public e_2 c(com.yanzhenjie.permission.a_2<List<String>> denied) {
        this.e = denied;
        return this;
    }

    /**
     * Start invocation of permission.
     */
    @Override
    public void start() {
        // Denied gets only the permissions that failed the check. Granted gets every requested
        // permission, and only when none failed.
        List<String> deniedList = g(b, c);
        if (deniedList.isEmpty()) f();
        else d(deniedList);
    }

    /**
     * Return failed permissions.
     */
    private static List<String> g(com.yanzhenjie.permission.source.b_2 source, String... permissions) {
        // e() must have been called before start(). If c is null, the for-each loop throws a
        // NullPointerException. If every permission passes, the returned list is empty.
        List<String> deniedList = new ArrayList<String>(1);
        for (String permission : permissions) {
            if (!a.a(source.d(), permission)) deniedList.add(permission);
        }
        return deniedList;
    }

    /**
     * Notify the permissions are denied.
     */
    private void d(List<String> deniedList) {
        if (e != null) {
            e.onAction(deniedList);
        }
    }

    /**
     * Notify the permissions are granted.
     */
    private void f() {
        if (d == null) return;
        // This is a fixed-size list view of c, so the granted callback sees the whole requested
        // array.
        List<String> granteds = Arrays.asList(c);
        try {
            d.onAction(granteds);
        } catch (Exception ex) {
            // If the granted callback throws, the denied callback gets the same full list. Both
            // callbacks can therefore run for one start().
            Log.e("AndPermission", "Please check the onGranted() method body for bugs.", ex);
            if (e != null) e.onAction(granteds);
        }
    }
}
