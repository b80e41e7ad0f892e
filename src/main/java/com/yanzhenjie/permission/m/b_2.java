/*
 * Factory that hands each source to a new a_2 request.
 */
package com.yanzhenjie.permission.m;

/**
 * <p>Create request.</p>
 */
public class b_2 implements f_2.a_2 {

    @Override
    public e_2 a(com.yanzhenjie.permission.source.b_2 source) {
        return new a_2(source);
    }
}
