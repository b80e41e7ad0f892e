/*
 * Decodes a payload in a fixed order. It Base64-decodes the text, decrypts it with a hash of the
 * protocol version, app key, app id and scheme, inflates it, and then URL-decodes it twice. The
 * lazily created singleton holds no state, and every failure is turned into a null result instead
 * of an exception.
 */
package com.obtaren.track;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URLDecoder;

/**
 * @Description 解密类
 *
 */
public class Decryptor {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile Decryptor instance = null;

    private Decryptor() {

    }

    public static Decryptor getInstance() {
        if (instance == null) {
            synchronized (Decryptor.class) {
                if (instance == null) {
                    instance = new Decryptor();
                }
            }
        }
        return instance;
    }

    /**
     * The app key is cut at the first marker and cleaned, and only the first three characters of
     * the version are used; for example, version "2.1.0" contributes "2.1" to the hashed key.
     */
    private static String buildKey(String protocalver, String appKey, String appID, String urlScheme) {
        StringBuilder sb = new StringBuilder();
        if (appKey.contains(StringDecoder.decode(""))) {
            appKey = appKey.substring(0, appKey.indexOf(StringDecoder.decode(""))).replace(StringDecoder.decode(""), "");
        } else {
            appKey = appKey.replace(StringDecoder.decode(""), "");
        }

        String targetStr = protocalver.length() > 3 ? protocalver.substring(0, 3) : protocalver;
        String key = sb.append(appKey).append(appID).append(targetStr).append(urlScheme).toString();
        return HashUtils.hash(key);
    }

    public String decrypt(String targetStr, String apiver, String appKey, String appID, String urlScheme) {
        try {
            if (TextUtils.isEmpty(targetStr)) {
                return targetStr;
            }

            if (TextUtils.isEmpty(apiver)) {
                apiver = StringDecoder.decode("");
            }
            // An empty appID replaces urlScheme with a default even when the caller passed one;
            // the next check then covers an empty scheme alone.
            if (TextUtils.isEmpty(appID)) {
                urlScheme = StringDecoder.decode("");
            }
            if (TextUtils.isEmpty(urlScheme)) {
                urlScheme = StringDecoder.decode("");
            }
            String realKey = buildKey(apiver, appKey, appID, urlScheme);
            byte[] b = Base64.decode(targetStr, Base64.DEFAULT);
            b = CipherUtils.decrypt(b, realKey.getBytes(StringDecoder.decode("")));
            // inflate returns its input unchanged when the bytes are not zlib data, so an
            // uncompressed payload still reaches the string step.
            byte[] target = CompressionUtils.inflate(b);
            String resultStr = new String(target, StringDecoder.decode(""));
            // Two decodes undo two rounds of URL encoding; with only one, percent escapes from the
            // inner round would remain in the result.
            resultStr = URLDecoder.decode(resultStr, StringDecoder.decode(""));
            resultStr = URLDecoder.decode(resultStr, StringDecoder.decode(""));
            return resultStr;
        } catch (Throwable e) {
            return null;
        }

    }

}
