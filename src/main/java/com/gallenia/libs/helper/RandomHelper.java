/*
 * Lazily creates one shared instance holding a single SecureRandom, and every method hands its
 * call to that generator.
 */
package com.gallenia.libs.helper;

import java.security.SecureRandom;

/**
 * <pre>
 *     desc   : 工具类，获取随机内容
 * </pre>
 */
public class RandomHelper {
    private SecureRandom    mRandom     = new SecureRandom();
    private static RandomHelper mInstance   = null;

    private RandomHelper() { }

    public static RandomHelper getInstance() {
        if (mInstance == null) {
            mInstance = new RandomHelper();
        }
        return mInstance;
    }

    public double nextDouble() {
        return mRandom.nextDouble();
    }

    public float  nextFloat() {
        return mRandom.nextFloat();
    }

    public int nextInt() {
        return mRandom.nextInt();
    }

    /**
     * n must be positive; SecureRandom throws IllegalArgumentException otherwise, and the result
     * lies in 0..n-1.
     */
    public int nextInt(int n) {
        return mRandom.nextInt(n);
    }
}
