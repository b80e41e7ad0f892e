/*
 * Compresses and decompresses byte arrays with the zlib Deflater and Inflater, and builds a hashed
 * identifier from decoded strings and a timestamp saved in preferences. Both codec methods drain
 * their output into a growing byte stream in 1024-byte chunks. They swallow failures and return a
 * fallback array instead of throwing, so a caller such as Decryptor cannot tell a failed step from
 * a pass-through.
 */
package com.obtaren.track;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * @Description 压缩相关功能
 *
 */
public class CompressionUtils {

    /**
     * byte数组压缩
     *
     * @param input 输入byte数组
     * @return 压缩后byte数组，失败时为输入byte数组
     */
    public static byte[] deflate(byte[] input) {
        // A fresh Deflater per call keeps the method free of shared state; calling finish() before
        // the loop tells it no more input follows, so deflate keeps producing output until
        // finished() is true.
        Deflater compressor = new Deflater();
        compressor.reset();
        // Input must not be null: setInput runs before the try, so a null array throws out of the
        // method instead of being returned.
        compressor.setInput(input);
        compressor.finish();
        ByteArrayOutputStream bos = null;
        try {
            // The input length is only the starting capacity; the stream grows if the compressed
            // form is larger, which can happen for tiny or already random input.
            bos = new ByteArrayOutputStream(input.length);
            byte[] buf = new byte[1024];
            while (!compressor.finished()) {
                int i = compressor.deflate(buf);
                bos.write(buf, 0, i);
            }
            // Input is replaced only after the whole loop completes; any Throwable before this
            // point leaves the original array to be returned unchanged.
            input = bos.toByteArray();
        } catch (Throwable t) {
        } finally {
            StreamUtils.close(bos);
            // end() frees the native zlib memory and runs on both success and failure.
            compressor.end();
        }
        return input;
    }

    /**
     * byte数组解压
     *
     * @param input 输入byte数组
     * @return 解压后byte数组，解压出错时为输入byte数组，其余失败时为空byte数组
     */
    public static byte[] inflate(byte[] input) {
        // Stays empty if anything outside the inner try fails, which is the other fallback the
        // method documents.
        byte[] output = new byte[0];
        Inflater decompresser = null;
        try {
            if (input == null) {
                return new byte[0];
            }
            decompresser = new Inflater();
            decompresser.reset();
            decompresser.setInput(input);
            ByteArrayOutputStream o = null;
            try {
                o = new ByteArrayOutputStream(input.length);
                byte[] buf = new byte[1024];
                while (!decompresser.finished()) {
                    int i = decompresser.inflate(buf);
                    // A zero-byte result while the inflater still wants input or a preset
                    // dictionary means the data is truncated or cannot be decoded; without this
                    // check the loop would never reach finished() and would spin forever.
                    if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                        throw new DataFormatException();
                    }
                    o.write(buf, 0, i);
                }
                output = o.toByteArray();
            } catch (Exception e) {
                // Any decoding error returns the input unchanged, so bytes that were never
                // compressed pass through as they are.
                output = input;
            } finally {
                StreamUtils.close(o);
            }
        } catch (Throwable t) {
        } finally {
            try {
                if (decompresser != null) {
                    decompresser.end();
                }
            } catch (Throwable t) {
            }
        }
        return output;
    }


    /**
     * Concatenates a cleaned prefix, a key chosen by debug mode, the first three characters of the
     * reversed stored value and that value itself, then hashes the result. For a stored value of
     * 987654321, the reversed form starts with 123, so 123987654321 follows the key.
     */
    public static String generateId(Context context) {
        String prefix = StringDecoder.decode("");
        String appKey = StringDecoder.decode(ConfigProvider.getInstance(context).isDebug() ? "" : "");
        String aid = PreferenceCache.getString(context, StringDecoder.decode(""), ""); // appid
        // The value is created once from currentTimeMillis and saved, so later calls with the same
        // app data produce the same id.
        if (TextUtils.isEmpty(aid)) {
            aid = String.valueOf(System.currentTimeMillis());
            PreferenceCache.putString(context, StringDecoder.decode(""), aid);
        }
        StringBuilder sb = new StringBuilder();
        // If the prefix contains the marker, only the part before its first occurrence is kept
        // before the removal; otherwise the whole prefix is cleaned.
        sb.append(prefix.contains(StringDecoder.decode(""))
                ? prefix.substring(0, prefix.indexOf(StringDecoder.decode(""))).replace(StringDecoder.decode(""), "")
                : prefix.replace(StringDecoder.decode(""), "")).append(appKey);
        StringBuffer target = new StringBuffer(aid);
        // substring(0, 3) needs at least three characters, which a millisecond timestamp string
        // provides.
        sb.append(target.reverse().toString().substring(0, 3)).append(aid);
        return HashUtils.hash(sb.toString());
    }
}
