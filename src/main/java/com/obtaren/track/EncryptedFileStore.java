/*
 * Singleton helper for files under the app's files directory. It reads text files line by line and
 * deletes single files or whole directory trees. It also decodes stored bytes by XORing a copy
 * with a repeating key, then hands the text to EnvelopeUtils for decryption. The context is
 * captured on the first getInstance call that supplies a non-null one, and deleteFile depends on
 * it being set.
 */
package com.obtaren.track;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONException;

/**
 * 从本地缓存文件读取数据，以及本地加解密相关功能
 *
 */
public class EncryptedFileStore {

    /**
     * The holder class is initialized on first access, so the JVM creates the single instance
     * lazily and thread-safely.
     */
    private static class InstanceHolder {
        private static final EncryptedFileStore INSTANCE = new EncryptedFileStore();
    }

    public static EncryptedFileStore getInstance(Context context) {
        return InstanceHolder.INSTANCE.initContext(context);
    }

    private EncryptedFileStore() {
        this.context = null;
    }

    /**
     * XORs in place with the key characters repeated in a cycle, each cast down to its low byte.
     * For 5 data bytes and the key "ab", the bytes are XORed with a, b, a, b, a. The passed array
     * is modified and also returned.
     */
    private byte[] xorBytes(byte[] data, String key) {
        int lenData = data.length;
        int lenKey = key.length();
        int i = 0;
        int j = 0;
        while (i < lenData) {
            if (j >= lenKey) {
                j = 0;
            }
            data[i] = (byte) (data[i] ^ key.charAt(j));
            i = i + 1;
            j = j + 1;
        }
        return data;
    }

    private Context context = null;


    /**
     * Only the first non-null context is kept; later calls with a different context do not replace
     * it.
     */
    private EncryptedFileStore initContext(Context context) {
        if (this.context == null) {
            if (context != null) {
                this.context = ContextResolver.getContext(context);
            }
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * 按行读取文件内容，每行后追加换行符，失败时返回已读取的部分
     */
    public String readFile(File cacheFile) {
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        FileInputStream fileInputStream = null;
        StringBuilder sb = new StringBuilder();
        try {
            if (cacheFile.exists()) {

                fileInputStream = new FileInputStream(cacheFile);
                isr = new InputStreamReader(fileInputStream);
                bufferedReader = new BufferedReader(isr);
                String cLine = null;
                // readLine strips the line terminators and the loop appends "\n" instead, so
                // non-empty output always ends in a newline and CRLF files come back with LF only.
                while ((cLine = bufferedReader.readLine()) != null) {
                    sb.append(cLine).append("\n");
                }
            }
        } catch (Throwable t) {
        } finally {
            StreamUtils.close(isr, bufferedReader, fileInputStream);
        }
        return sb.toString();
    }

    /**
     * @param dirOrFile 文件或者文件夹路径
     *                  递归删除文件夹，或删除文件
     */
    public void deleteRecursively(File dirOrFile) {
        try {
            if (dirOrFile != null && dirOrFile.exists()) {
                // A directory's children are deleted first because File.delete fails on a
                // directory that is not empty.
                if (dirOrFile.isFile()) {
                    dirOrFile.delete();
                } else {
                    File[] files = dirOrFile.listFiles();
                    for (File f : files) {
                        deleteRecursively(f);
                    }
                }
                // Removes the directory once it has been emptied; for a plain file this second
                // call just returns false.
                dirOrFile.delete();
            }
        } catch (Throwable t) {

        }
    }

    public String decodeString(String key, byte[] src) throws UnsupportedEncodingException, JSONException {
        String cp = StringDecoder.decode("");
        // Works on a copy so the in-place XOR does not alter the caller's array.
        byte[] os = Arrays.copyOf(src, src.length);
        byte[] temp = xorBytes(os, cp);
        String resultXor = new String(temp, StringDecoder.decode(""));
        return EnvelopeUtils.decrypt(key, resultXor);
    }

    public void deleteFile(String filename) {
        try {
            if (!TextUtils.isEmpty(filename)) {
                // The name is resolved against the stored context's files directory; if no context
                // was captured, the exception is caught and nothing is deleted.
                File preFile = new File(context.getFilesDir(), filename);
                deleteRecursively(preFile);
            }
        } catch (Throwable t) {
        }
    }
}
