package com.talrevel.stock.crypto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Codec for request parameters and response fields exchanged with the configured server.
 * <p>
 * That server takes and returns plain text, so nothing is enciphered here: {@link #encode}
 * only escapes its text for the query string, so that a value joined with "&" still travels as
 * one parameter, and the decoding methods hand their text back as it is.
 */
public class ResponseDecoder {

    /** 编码请求参数（转义后作为单个参数值发送） */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** 解码服务端返回的内容 */
    public static String decode(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }

    public static String encrypt(String text) {
        return text;
    }

    public static String decryptMode(String text) {
        return text;
    }
}
