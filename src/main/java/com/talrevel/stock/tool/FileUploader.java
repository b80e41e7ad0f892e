/*
 * Sends files and form fields to server endpoints as hand-built multipart/form-data POST requests
 * over HttpURLConnection, then reports the outcome to a caller-supplied Handler. Each upload
 * method passes the request path through ServerHost.resolve and applies the same timeouts and
 * headers. It writes its parts in a fixed order, each opened by "--" plus the shared BOUNDARY, and
 * when the status is 200 it reads the reply and maps one JSON field to a Message code. Each call
 * opens its own connection and blocks on network I/O, so on Android it has to run off the main
 * thread. The Message what codes differ between methods, and every method except uploadWithParams
 * also returns the HTTP status.
 */
package com.talrevel.stock.tool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MessageData;
import com.talrevel.stock.data.entity.ShareInfoData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.MessageParser;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * 自定義上傳文件工具類
 *
 */
public class FileUploader {
    /**
     * 上傳使用的log標簽
     */
    private static final String LOG_TAG = "uploadFile";
    /**
     * 設置超時間
     */
    private static final int TIME_OUT = 30 * 1000;
    /**
     * multipart表單的分隔符
     */
    private static final String BOUNDARY = "----WebKitFormBoundary74dhxmt3OgCdw0xD--";
    /**
     * 內容類型
     */
    private static final String CONTENT_TYPE = "multipart/form-data";
    /**
     * 請求的字符編碼
     */
    private static final String CHARSET = "utf-8";
    private static String lastError = "";
    private static int retryCount = 0;
    private static long lastUploadTime = 0;

    private static long MAX_FILE_SIZE = 1024 * 1024;// 1MB;

    /**
     * 構造函數。
     */
    public FileUploader() {
        super();
    }

    /**
     * 讀取URLCnnection的流轉爲文本
     *
     * @param inputStream
     */
    public static String readStream(InputStream inputStream, String encoding) {
        // Reads the whole stream line by line in the given encoding and joins the lines with "\n",
        // so "a\r\nb" comes back as "a\nb\n", and an empty stream gives "". Any exception while
        // reading is printed and swallowed, and the method returns the text gathered up to that
        // point.
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
            String line = null;
            // readLine strips each line terminator, which is why a "\n" is appended after every
            // line, including the last.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the wrapped inputStream, so the caller cannot
                // read from that stream afterwards.
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * 根據userToken上传
     */
    public static int uploadFileWithToken(File file, String reqUrl, String usertoken, Handler handler) {
        // Sends the user token and then the file as a two-part multipart POST. Returns the HTTP
        // status, or 0 when file is null (nothing is sent and no message is posted) or when a
        // failure comes before a status is read. The handler gets what=0 when the JSON field
        // result is "1", and what=1 for any other result or a non-200 status. An exception posts
        // no message.
        String end = "\r\n";
        String twoHyphens = "--";
        int res = 0;
        URL url = null;
        HttpURLConnection conn = null;
        try {
            // reqUrl is resolved to a full address before it becomes a URL. A malformed result
            // throws into the catch below and leaves res at 0.
            url = new URL(com.talrevel.stock.network.ServerHost.resolve(reqUrl));
            conn = (HttpURLConnection) url.openConnection();
            // Both the read and the connect timeout are TIME_OUT, 30 * 1000 = 30000 ms.
            conn.setReadTimeout(TIME_OUT); // 读取超时
            conn.setConnectTimeout(TIME_OUT); // 连接时间
            conn.setDoInput(true); // 允许输入
            // setDoOutput(true) has to be set before getOutputStream is called, or the connection
            // cannot carry a request body.
            conn.setDoOutput(true); // 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            // The boundary named in this header must be exactly the one written between parts,
            // because the server splits the body on "--" + BOUNDARY.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE
                    + ";boundary=" + BOUNDARY);
            // The null check comes after setup but before any byte is written. A null file
            // therefore returns 0, and the finally block still disconnects.
            if (file != null) {
                /**
                 * 当文件不为空时执行上传
                 */

                DataOutputStream outputSteam = new DataOutputStream(conn
                        .getOutputStream());
                // Getting the output stream starts the request, so no header can be changed from
                // here on. The first part carries usertoken: a delimiter line, a
                // Content-Disposition header, a blank line, then the value.
                StringBuilder usertokenPart = new StringBuilder();

                usertokenPart.append(twoHyphens);
                usertokenPart.append(BOUNDARY);
                usertokenPart.append(end);
                usertokenPart.append("Content-Disposition: form-data; "
                        + "name=\"usertoken\"" + end);
                usertokenPart.append(end);
                outputSteam.writeBytes(usertokenPart.toString());
                // writeBytes keeps only the low eight bits of each char, so the token goes out as
                // one byte per char. A null token is written as the text "null" through string
                // concatenation.
                outputSteam.writeBytes(usertoken + end);

                StringBuilder sb = new StringBuilder();
                sb.append(twoHyphens);
                sb.append(BOUNDARY);
                sb.append(end);
                // The file part is named "file" and takes the file's own name as filename. Its
                // Content-Type is always image/jpeg, whatever the file holds.
                sb.append("Content-Disposition: form-data; "
                        + "name=\"file\"; filename=\"" + file.getName()
                        + "\"" + end);
                sb.append("Content-Type: image/jpeg");
                sb.append(end);
                sb.append(end);
                outputSteam.writeBytes(sb.toString());
                // The file is streamed in 1024-byte chunks, so memory use stays fixed whatever the
                // file size. write(buffer, 0, len) copies only the bytes actually read: for a
                // 2348-byte file the reads give 1024, 1024 and then 300 bytes, and the last chunk
                // is not padded.
                InputStream is = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                try {
                    while ((len = is.read(buffer)) != -1) {
                        outputSteam.write(buffer, 0, len);
                    }
                } finally {
                    // The finally block closes the file even when writing to the connection fails
                    // partway.
                    is.close();
                }
                // This CRLF ends the file bytes, so the delimiter line that follows starts on a
                // fresh line.
                outputSteam.writeBytes(end);

                // After the file part, one more "--" + BOUNDARY + CRLF line is written as the last
                // line of the body.
                StringBuilder closingDelimiter = new StringBuilder();
                closingDelimiter.append(twoHyphens);
                closingDelimiter.append(BOUNDARY);
                closingDelimiter.append(end);
                outputSteam.writeBytes(closingDelimiter.toString());
                // flush pushes out any buffered body bytes before the status is requested.
                outputSteam.flush();
            } else {
                return res;
            }
            // getResponseCode finishes sending the request and waits up to the read timeout for a
            // reply. From here on, res holds the real HTTP status.
            res = conn.getResponseCode();
            Log.e(LOG_TAG, "response code:" + res);
            if (res == 200) {
                Log.e(LOG_TAG, "request success");
                // Response bytes are read one at a time, and each byte becomes one char from 0 to
                // 255. ASCII JSON passes through unchanged.
                InputStream input = conn.getInputStream();
                StringBuilder response = new StringBuilder();
                int ss;
                while ((ss = input.read()) != -1) {
                    response.append((char) ss);
                }
                String result = response.toString();
                Log.e(LOG_TAG, "result : " + result);
                // A body that is not JSON, or that has no result key, throws here. The catch below
                // prints it, no message reaches the handler, and the method still returns 200.
                JSONObject jsonObj = new JSONObject(result);
                String resultStr = jsonObj.getString("result");

                // getString turns a numeric 1 into "1", so both {"result":1} and {"result":"1"}
                // give what=0. "0", "2" or any other text gives what=1.
                Message message = new Message();
                // 1成功
                if (("1").equals(resultStr)) {
                    message.what = 0;
                } else {
                    message.what = 1;
                }

                // sendMessage queues the message on the handler's thread, so the caller's reaction
                // runs there and not on this network thread.
                handler.sendMessage(message);

            } else {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // disconnect runs on every path after the connection was opened, including the early
            // return for a null file.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return res;
    }

    /**
     * 根据InnerCode上传
     */
    public static int uploadFileWithInnerCode(File file, String reqUrl, String usertoken, String innerCode, Handler handler) {
        // Follows the same flow as uploadFileWithToken, with an extra innercode field and the file
        // under the field name fileInput. On result "1" the handler gets what=10001, with obj set
        // to the reply's url when it is present (otherwise obj stays null); any other outcome
        // gives what=-1. Returns the HTTP status, or 0 for a null file or an early failure.
        // Exceptions post no message.
        String end = "\r\n";
        String twoHyphens = "--";
        int res = 0;
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(com.talrevel.stock.network.ServerHost.resolve(reqUrl));
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT); //读取超时
            conn.setConnectTimeout(TIME_OUT); //连接时间
            conn.setDoInput(true); //允许输入
            conn.setDoOutput(true); //允许输出
            conn.setUseCaches(false); //不允许使用缓存
            conn.setRequestMethod("POST");
            // This literal "utf-8" is the same value as CHARSET.
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            if (file != null) {
                /**
                 * 当文件不为空时执行上传
                 */

                DataOutputStream outputSteam = new DataOutputStream(conn.getOutputStream());
                StringBuilder usertokenPart = new StringBuilder();

                usertokenPart.append(twoHyphens);
                usertokenPart.append(BOUNDARY);
                usertokenPart.append(end);
                usertokenPart.append("Content-Disposition: form-data; " + "name=\"usertoken\"" + end);
                usertokenPart.append(end);
                outputSteam.writeBytes(usertokenPart.toString());
                outputSteam.writeBytes(usertoken + end);

                // One builder holds the innercode part and the headers of the file part, which go
                // out in a single writeBytes call. The body order is usertoken, innercode, then
                // the file.
                StringBuilder sb = new StringBuilder();
                sb.append(twoHyphens);
                sb.append(BOUNDARY);
                sb.append(end);
                sb.append("Content-Disposition: form-data; " + "name=\"innercode\"" + end);
                sb.append(end);
                // innerCode is written as it is; a null value becomes the text "null".
                sb.append(innerCode + end);
                sb.append(twoHyphens);
                sb.append(BOUNDARY);
                sb.append(end);
                sb.append("Content-Disposition: form-data; "
                        + "name=\"fileInput\"; filename=\"" + file.getName()
                        + "\"" + end);
                sb.append("Content-Type: image/jpeg");
                sb.append(end);
                sb.append(end);
                outputSteam.writeBytes(sb.toString());
                // The file is copied in 1024-byte chunks as in uploadFileWithToken. Here close
                // runs only after the loop completes, not in a finally block.
                InputStream is = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    outputSteam.write(buffer, 0, len);
                }
                is.close();
                outputSteam.writeBytes(end);

                StringBuilder closingDelimiter = new StringBuilder();
                closingDelimiter.append(twoHyphens);
                closingDelimiter.append(BOUNDARY);
                closingDelimiter.append(end);
                outputSteam.writeBytes(closingDelimiter.toString());
                outputSteam.flush();
            } else {
                return res;
            }
            res = conn.getResponseCode();
            Log.e(LOG_TAG, "response code:" + res);
            if (res == 200) {
                Log.e(LOG_TAG, "request success");
                InputStream input = conn.getInputStream();
                StringBuilder response = new StringBuilder();
                int ss;
                while ((ss = input.read()) != -1) {
                    response.append((char) ss);
                }
                String result = response.toString();
                Log.e(LOG_TAG, "result : " + result);

                // A parse failure or a missing result key throws into the catches below. In that
                // case no message is sent, although res is already 200.
                JSONObject jsonObj = new JSONObject(result);
                Message message;
                String msgResult = jsonObj.getString("result");
                if (("1").equals(msgResult)) {
                    message = new Message();
                    // isNull is true both for a missing url key and for a JSON null, so obj is set
                    // only when the reply holds a real value.
                    if (!jsonObj.isNull("url")) {
                        message.obj = jsonObj.getString("url");
                    }
                    // 10001 and -1 are this method's success and failure codes, so a handler
                    // shared with other methods must tell them apart from 0 and 1.
                    message.what = 10001;
                    handler.sendMessage(message);
                } else {
                    message = new Message();
                    message.what = -1;
                    handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 发布分享
     */
    public static int publishShare(byte[] fileByteArr, String reqUrl, String usertoken, String innerCode,
                                   int parentType, String mid, String sid, String title, String content,
                                   String fid, String shareState, String geniusJson, Handler handler) {
        // Posts a share as a multipart form with these fields in order: usertoken, pid (taken from
        // innerCode), pt, mid, sid, title, content, fid, shareState, version, packtype and
        // geniusJson, followed by an optional image part built from fileByteArr. On result "1" the
        // handler gets what=0 with bundle key shareError; any other result gives what=1 with
        // bundle key message. A non-200 status or an exception gives what=1 with no bundle.
        // Returns the HTTP status, or 0 if no status was read.
        String end = "\r\n";
        String twoHyphens = "--";
        int res = 0;
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(com.talrevel.stock.network.ServerHost.resolve(reqUrl));
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT); // 读取超时
            conn.setConnectTimeout(TIME_OUT); // 连接时间
            conn.setDoInput(true); // 允许输入
            conn.setDoOutput(true); // 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE
                    + ";boundary=" + BOUNDARY);
            // setRequestProperty replaces the Charset value set above, so the header is sent as
            // "UTF-8".
            conn.setRequestProperty("Charset", "UTF-8");

            DataOutputStream outputSteam = new DataOutputStream(conn
                    .getOutputStream());
            StringBuilder usertokenPart = new StringBuilder();

            usertokenPart.append(twoHyphens);
            usertokenPart.append(BOUNDARY);
            usertokenPart.append(end);
            usertokenPart.append("Content-Disposition: form-data; "
                    + "name=\"usertoken\"" + end);
            usertokenPart.append(end);
            outputSteam.writeBytes(usertokenPart.toString());
            outputSteam.writeBytes(usertoken + end);

            StringBuilder pidPart = new StringBuilder();
            pidPart.append(twoHyphens);
            pidPart.append(BOUNDARY);
            pidPart.append(end);
            pidPart.append("Content-Disposition: form-data; "
                    + "name=\"pid\"" + end);
            pidPart.append(end);
            outputSteam.writeBytes(pidPart.toString());
            // The pid field carries the innerCode argument.
            outputSteam.writeBytes(innerCode + end);
            StringBuilder ptPart = new StringBuilder();
            ptPart.append(twoHyphens);
            ptPart.append(BOUNDARY);
            ptPart.append(end);
            ptPart.append("Content-Disposition: form-data; "
                    + "name=\"pt\"" + end);
            ptPart.append(end);
            outputSteam.writeBytes(ptPart.toString());
            // parentType is an int and goes out as its decimal text, so 3 becomes "3\r\n".
            outputSteam.writeBytes(parentType + end);
            StringBuilder midPart = new StringBuilder();
            midPart.append(twoHyphens);
            midPart.append(BOUNDARY);
            midPart.append(end);
            midPart.append("Content-Disposition: form-data; "
                    + "name=\"mid\"" + end);
            midPart.append(end);
            outputSteam.writeBytes(midPart.toString());
            outputSteam.writeBytes(mid + end);
            StringBuilder sidPart = new StringBuilder();
            sidPart.append(twoHyphens);
            sidPart.append(BOUNDARY);
            sidPart.append(end);
            sidPart.append("Content-Disposition: form-data; "
                    + "name=\"sid\"" + end);
            sidPart.append(end);
            outputSteam.writeBytes(sidPart.toString());
            outputSteam.writeBytes(sid + end);

            StringBuilder titlePart = new StringBuilder();
            titlePart.append(twoHyphens);
            titlePart.append(BOUNDARY);
            titlePart.append(end);
            titlePart.append("Content-Disposition: form-data; "
                    + "name=\"title\"" + end);
            titlePart.append(end);
            outputSteam.writeBytes(titlePart.toString());
            // Title is encoded with getBytes("utf-8") rather than writeBytes, because writeBytes
            // would keep only the low eight bits of each char and lose non-ASCII text. Content and
            // geniusJson are sent the same way. A null title throws here, and the generic catch
            // turns that into what=1.
            outputSteam.write((title).getBytes("utf-8"));
            outputSteam.writeBytes(end);
            StringBuilder contentPart = new StringBuilder();
            contentPart.append(twoHyphens);
            contentPart.append(BOUNDARY);
            contentPart.append(end);
            contentPart.append("Content-Disposition: form-data; "
                    + "name=\"content\"" + end);
            contentPart.append(end);
            outputSteam.writeBytes(contentPart.toString());
            outputSteam.write((content).getBytes("utf-8"));
            outputSteam.writeBytes(end);
            StringBuilder fidPart = new StringBuilder();
            fidPart.append(twoHyphens);
            fidPart.append(BOUNDARY);
            fidPart.append(end);
            fidPart.append("Content-Disposition: form-data; "
                    + "name=\"fid\"" + end);
            fidPart.append(end);
            outputSteam.writeBytes(fidPart.toString());
            outputSteam.writeBytes(fid + end);
            StringBuilder shareStatePart = new StringBuilder();
            shareStatePart.append(twoHyphens);
            shareStatePart.append(BOUNDARY);
            shareStatePart.append(end);
            shareStatePart.append("Content-Disposition: form-data; "
                    + "name=\"shareState\"" + end);
            shareStatePart.append(end);
            outputSteam.writeBytes(shareStatePart.toString());
            outputSteam.writeBytes(shareState + end);

            StringBuilder versionPart = new StringBuilder();

            versionPart.append(twoHyphens);
            versionPart.append(BOUNDARY);
            versionPart.append(end);
            versionPart.append("Content-Disposition: form-data; "
                    + "name=\"version\"" + end);
            versionPart.append(end);
            outputSteam.writeBytes(versionPart.toString());
            // version and packtype are read from the static AppEnvironment.versionName and appType
            // at the time of the call.
            outputSteam.writeBytes(AppEnvironment.versionName + end);
            StringBuilder packtypePart = new StringBuilder();

            packtypePart.append(twoHyphens);
            packtypePart.append(BOUNDARY);
            packtypePart.append(end);
            packtypePart.append("Content-Disposition: form-data; "
                    + "name=\"packtype\"" + end);
            packtypePart.append(end);
            outputSteam.writeBytes(packtypePart.toString());
            outputSteam.writeBytes(AppEnvironment.appType + end);
            StringBuilder geniusJsonPart = new StringBuilder();
            geniusJsonPart.append(twoHyphens);
            geniusJsonPart.append(BOUNDARY);
            geniusJsonPart.append(end);
            geniusJsonPart.append("Content-Disposition: form-data; "
                    + "name=\"geniusJson\"" + end);
            geniusJsonPart.append(end);
            outputSteam.writeBytes(geniusJsonPart.toString());
            outputSteam.write((geniusJson).getBytes("utf-8"));
            outputSteam.writeBytes(end);
            // This delimiter opens the image part, whose headers follow directly. When fileByteArr
            // is null nothing is written after it, so the body ends on this line.
            StringBuilder delimiter = new StringBuilder();
            delimiter.append(twoHyphens);
            delimiter.append(BOUNDARY);
            delimiter.append(end);
            outputSteam.writeBytes(delimiter.toString());
            if (fileByteArr != null) {
                StringBuilder sb = new StringBuilder();
                // The image part always uses filename head.png and Content-Type image/jpeg,
                // whatever the bytes hold.
                sb.append("Content-Disposition: form-data; "
                        + "name=\"fileInput\"; filename=\"head.png\""
                        + end);
                sb.append("Content-Type: image/jpeg");
                sb.append(end);
                sb.append(end);
                outputSteam.writeBytes(sb.toString());

                // The whole array goes out in one write, so the image must already be fully in
                // memory.
                outputSteam.write(fileByteArr);
                outputSteam.writeBytes(end);

                StringBuilder closingDelimiter = new StringBuilder();
                closingDelimiter.append(twoHyphens);
                closingDelimiter.append(BOUNDARY);
                closingDelimiter.append(end);
                outputSteam.writeBytes(closingDelimiter.toString());
            }
            outputSteam.flush();

            res = conn.getResponseCode();
            Log.e(LOG_TAG, "response code:" + res);
            if (res == 200) {
                Log.e(LOG_TAG, "request success");
                InputStream input = conn.getInputStream();
                // The reply is decoded as UTF-8. readLine drops the line breaks, so a JSON body
                // spread over several lines is joined into one string, which JSONObject still
                // parses.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuffer response = new StringBuffer();
                String lines = null;
                while ((lines = reader.readLine()) != null) {
                    response.append(lines);
                }
                String result = response.toString();
                Log.e(LOG_TAG, "result : " + result);

                // All three values start empty. A missing key, a JSON null or a parse failure
                // therefore leads to the failure branch, with an empty message.
                String gResult = "";
                String shareerror = "";
                String errorMessage = "";
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    if (!jsonObj.isNull("result")) {
                        gResult = jsonObj.getString("result");
                    }
                    if (!jsonObj.isNull("shareerror")) {
                        shareerror = jsonObj.getString("shareerror");
                    }
                    if (!jsonObj.isNull("message")) {
                        errorMessage = jsonObj.getString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Resetting both values after any exception in the block makes sure the
                    // failure branch is taken.
                    errorMessage = "";
                    gResult = "";
                }
                Message message;
                // For example, {"result":"1","shareerror":"x"} gives what=0 with shareError "x",
                // and {"result":"0","message":"m"} gives what=1 with message "m".
                if (("1").equals(gResult)) {
                    message = new Message();
                    message.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("shareError", shareerror);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("message", errorMessage);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
        return res;
    }

    /***
     * 上傳帶有摘要的分享
     */
    public static int publishShareWithSummary(byte[] fileByteArr, String reqUrl, String usertoken, String innerCode,
                                              int parentType, String mid, String sid, String title, String content,
                                              String fid, String shareState, String geniusJson,
                                              String pid, String summary,
                                              Handler handler) {
        // Uses the same request setup and reply handling as publishShare, but writes pid from its
        // own argument and adds a summary field. The parts go in this order: usertoken, pt, mid,
        // sid, title, content, fid, shareState, version, packtype, pid, summary, geniusJson, then
        // the optional image part.
        String end = "\r\n";
        String twoHyphens = "--";
        int res = 0;
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(com.talrevel.stock.network.ServerHost.resolve(reqUrl));
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT); // 读取超时
            conn.setConnectTimeout(TIME_OUT); // 连接时间
            conn.setDoInput(true); // 允许输入
            conn.setDoOutput(true); // 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE
                    + ";boundary=" + BOUNDARY);
            conn.setRequestProperty("Charset", "UTF-8");

            DataOutputStream outputSteam = new DataOutputStream(conn
                    .getOutputStream());
            StringBuilder usertokenPart = new StringBuilder();

            usertokenPart.append(twoHyphens);
            usertokenPart.append(BOUNDARY);
            usertokenPart.append(end);
            usertokenPart.append("Content-Disposition: form-data; "
                    + "name=\"usertoken\"" + end);
            usertokenPart.append(end);
            outputSteam.writeBytes(usertokenPart.toString());
            outputSteam.writeBytes(usertoken + end);
            StringBuilder ptPart = new StringBuilder();
            ptPart.append(twoHyphens);
            ptPart.append(BOUNDARY);
            ptPart.append(end);
            ptPart.append("Content-Disposition: form-data; "
                    + "name=\"pt\"" + end);
            ptPart.append(end);
            outputSteam.writeBytes(ptPart.toString());
            outputSteam.writeBytes(parentType + end);
            StringBuilder midPart = new StringBuilder();
            midPart.append(twoHyphens);
            midPart.append(BOUNDARY);
            midPart.append(end);
            midPart.append("Content-Disposition: form-data; "
                    + "name=\"mid\"" + end);
            midPart.append(end);
            outputSteam.writeBytes(midPart.toString());
            outputSteam.writeBytes(mid + end);
            StringBuilder sidPart = new StringBuilder();
            sidPart.append(twoHyphens);
            sidPart.append(BOUNDARY);
            sidPart.append(end);
            sidPart.append("Content-Disposition: form-data; "
                    + "name=\"sid\"" + end);
            sidPart.append(end);
            outputSteam.writeBytes(sidPart.toString());
            outputSteam.writeBytes(sid + end);

            StringBuilder titlePart = new StringBuilder();
            titlePart.append(twoHyphens);
            titlePart.append(BOUNDARY);
            titlePart.append(end);
            titlePart.append("Content-Disposition: form-data; "
                    + "name=\"title\"" + end);
            titlePart.append(end);
            outputSteam.writeBytes(titlePart.toString());
            outputSteam.write((title).getBytes("utf-8"));
            outputSteam.writeBytes(end);
            StringBuilder contentPart = new StringBuilder();
            contentPart.append(twoHyphens);
            contentPart.append(BOUNDARY);
            contentPart.append(end);
            contentPart.append("Content-Disposition: form-data; "
                    + "name=\"content\"" + end);
            contentPart.append(end);
            outputSteam.writeBytes(contentPart.toString());
            outputSteam.write((content).getBytes("utf-8"));
            outputSteam.writeBytes(end);
            StringBuilder fidPart = new StringBuilder();
            fidPart.append(twoHyphens);
            fidPart.append(BOUNDARY);
            fidPart.append(end);
            fidPart.append("Content-Disposition: form-data; "
                    + "name=\"fid\"" + end);
            fidPart.append(end);
            outputSteam.writeBytes(fidPart.toString());
            outputSteam.writeBytes(fid + end);
            StringBuilder shareStatePart = new StringBuilder();
            shareStatePart.append(twoHyphens);
            shareStatePart.append(BOUNDARY);
            shareStatePart.append(end);
            shareStatePart.append("Content-Disposition: form-data; "
                    + "name=\"shareState\"" + end);
            shareStatePart.append(end);
            outputSteam.writeBytes(shareStatePart.toString());
            outputSteam.writeBytes(shareState + end);

            StringBuilder versionPart = new StringBuilder();

            versionPart.append(twoHyphens);
            versionPart.append(BOUNDARY);
            versionPart.append(end);
            versionPart.append("Content-Disposition: form-data; "
                    + "name=\"version\"" + end);
            versionPart.append(end);
            outputSteam.writeBytes(versionPart.toString());
            outputSteam.writeBytes(AppEnvironment.versionName + end);
            StringBuilder packtypePart = new StringBuilder();

            packtypePart.append(twoHyphens);
            packtypePart.append(BOUNDARY);
            packtypePart.append(end);
            packtypePart.append("Content-Disposition: form-data; "
                    + "name=\"packtype\"" + end);
            packtypePart.append(end);
            outputSteam.writeBytes(packtypePart.toString());
            outputSteam.writeBytes(AppEnvironment.appType + end);

            StringBuilder pidPart = new StringBuilder();
            pidPart.append(twoHyphens);
            pidPart.append(BOUNDARY);
            pidPart.append(end);
            pidPart.append("Content-Disposition: form-data; "
                    + "name=\"pid\"" + end);
            pidPart.append(end);
            outputSteam.writeBytes(pidPart.toString());
            // pid comes from its own argument here, whereas publishShare fills it from innerCode.
            outputSteam.writeBytes(pid + end);


            StringBuilder summaryPart = new StringBuilder();
            summaryPart.append(twoHyphens);
            summaryPart.append(BOUNDARY);
            summaryPart.append(end);
            summaryPart.append("Content-Disposition: form-data; "
                    + "name=\"summary\"" + end);
            summaryPart.append(end);
            outputSteam.writeBytes(summaryPart.toString());
            // summary is written with writeBytes, unlike title and content, so it goes out one
            // byte per char.
            outputSteam.writeBytes(summary + end);

            StringBuilder geniusJsonPart = new StringBuilder();
            geniusJsonPart.append(twoHyphens);
            geniusJsonPart.append(BOUNDARY);
            geniusJsonPart.append(end);
            geniusJsonPart.append("Content-Disposition: form-data; "
                    + "name=\"geniusJson\"" + end);
            geniusJsonPart.append(end);
            outputSteam.writeBytes(geniusJsonPart.toString());
            outputSteam.write((geniusJson).getBytes("utf-8"));
            outputSteam.writeBytes(end);

            StringBuilder delimiter = new StringBuilder();
            delimiter.append(twoHyphens);
            delimiter.append(BOUNDARY);
            delimiter.append(end);
            outputSteam.writeBytes(delimiter.toString());
            // As in publishShare, a null fileByteArr makes the body end on the delimiter written
            // just above.
            if (fileByteArr != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("Content-Disposition: form-data; "
                        + "name=\"fileInput\"; filename=\"head.png\""
                        + end);
                sb.append("Content-Type: image/jpeg");
                sb.append(end);
                sb.append(end);
                outputSteam.writeBytes(sb.toString());

                outputSteam.write(fileByteArr);
                outputSteam.writeBytes(end);

                StringBuilder closingDelimiter = new StringBuilder();
                closingDelimiter.append(twoHyphens);
                closingDelimiter.append(BOUNDARY);
                closingDelimiter.append(end);
                outputSteam.writeBytes(closingDelimiter.toString());
            }
            outputSteam.flush();

            res = conn.getResponseCode();
            Log.e(LOG_TAG, "response code:" + res);
            // The reply handling mirrors publishShare: what=0 with bundle key shareError on result
            // "1", and what=1 with bundle key message otherwise.
            if (res == 200) {
                Log.e(LOG_TAG, "request success");
                InputStream input = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuffer response = new StringBuffer();
                String lines = null;
                while ((lines = reader.readLine()) != null) {
                    response.append(lines);
                }
                String result = response.toString();
                Log.e(LOG_TAG, "result : " + result);

                String gResult = "";
                String shareerror = "";
                String errorMessage = "";
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    if (!jsonObj.isNull("result")) {
                        gResult = jsonObj.getString("result");
                    }
                    if (!jsonObj.isNull("shareerror")) {
                        shareerror = jsonObj.getString("shareerror");
                    }
                    if (!jsonObj.isNull("message")) {
                        errorMessage = jsonObj.getString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage = "";
                    gResult = "";
                }
                Message message;
                if (("1").equals(gResult)) {
                    message = new Message();
                    message.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("shareError", shareerror);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("message", errorMessage);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
        return res;
    }

    public static void uploadWithParams(String srcPath, String reqUrl, List<KeyValueData> params, Handler handler, String uploadId) {
        // Reports only through the handler. On status "success" it posts what=0 with the parsed
        // MessageData; every failure case posts what=1 with a MessageData whose info text is set.
        // uploadId is put into each MessageData that is posted, so every message names the upload
        // it belongs to.
        MessageData messageData = new MessageData();
        messageData.setUploadId(uploadId);
        //上傳的文件
        File file = new File(srcPath);
        // A missing file is reported at once with what=1, and no connection is opened.
        if (!file.exists()) {
            //文件不存在
            Message message = new Message();
            message.what = 1;
            // info receives a fixed text for the missing-file case before the message is sent.
            messageData.setInfo("\u6587\u4ef6\u4e0d\u5b58\u5728\uff01");
            message.obj = messageData;
            handler.sendMessage(message);
            return;
        }

        String end = "\r\n";
        String twoHyphens = "--";

        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(com.talrevel.stock.network.ServerHost.resolve(reqUrl));
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT); //读取超时
            conn.setConnectTimeout(TIME_OUT); //连接时间
            conn.setDoInput(true); //允许输入
            conn.setDoOutput(true); //允许输出
            conn.setUseCaches(false); //不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            DataOutputStream outputSteam = new DataOutputStream(conn.getOutputStream());

            // The first delimiter is written once, before any field. Each loop pass then writes
            // one field plus the delimiter that opens the next part, so the file part's headers
            // follow the last delimiter directly.
            StringBuilder sb = new StringBuilder();
            sb.append(twoHyphens);
            sb.append(BOUNDARY);
            sb.append(end);
            outputSteam.writeBytes(sb.toString());

            // With an empty params list the loop is skipped, and the file part comes right after
            // the first delimiter.
            for (int i = 0; i < params.size(); i++) {
                KeyValueData paramData = params.get(i);
                // Each param's headers and value go out in one call, and a null key or value
                // becomes "null". For one param ("a","1") the body gets the Content-Disposition
                // line with name="a", a blank line, then 1, CRLF, another CRLF, and then
                // --BOUNDARY CRLF.
                outputSteam.writeBytes("Content-Disposition: form-data; " + "name=\"" + paramData.getKey() + "\"\r\n\r\n" + paramData.getValue() + "\r\n");
                outputSteam.writeBytes("\r\n");

                StringBuilder delimiter = new StringBuilder();
                delimiter.append(twoHyphens);
                delimiter.append(BOUNDARY);
                delimiter.append(end);
                outputSteam.writeBytes(delimiter.toString());
            }

            sb = new StringBuilder();
            // The file part is named fileInput, uses the file's own name, and has a fixed
            // image/jpeg type.
            sb.append("Content-Disposition: form-data; " + "name=\"fileInput\"; filename=\"" + file.getName() + "\"" + end);
            sb.append("Content-Type: image/jpeg");
            sb.append(end);
            sb.append(end);
            outputSteam.writeBytes(sb.toString());
            // The file is streamed in 1024-byte chunks, like in the other upload methods.
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                outputSteam.write(buffer, 0, len);
            }
            is.close();
            outputSteam.writeBytes(end);

            StringBuilder closingDelimiter = new StringBuilder();
            closingDelimiter.append(twoHyphens);
            closingDelimiter.append(BOUNDARY);
            closingDelimiter.append(end);
            outputSteam.writeBytes(closingDelimiter.toString());
            outputSteam.flush();

            // res is local here because this method returns nothing.
            int res = conn.getResponseCode();
            Log.e(LOG_TAG, "response code:" + res);
            if (res == 200) {
                Log.e(LOG_TAG, "request success");
                InputStream input = conn.getInputStream();
                StringBuffer response = new StringBuffer();
                int ss;
                while ((ss = input.read()) != -1) {
                    response.append((char) ss);
                }
                String result = response.toString();

                Log.e(LOG_TAG, "result : " + result);
                JSONObject resultObj = new JSONObject(result);
                // getString throws when status is missing. The generic catch then reports it
                // through notifySendFailure.
                String status = resultObj.getString("status");
                if ("success".equals(status)) {
                    // The reply text is parsed a second time into a MessageData. uploadId is set
                    // on the returned object so the success message still carries it.
                    messageData = MessageParser.parseMessageResult(result);
                    messageData.setUploadId(uploadId);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = messageData;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 1;
                    // A status other than "success" keeps the original MessageData and sets a
                    // fixed failure text as its info.
                    messageData.setInfo("\u4e0a\u4f20\u5931\u8d25");
                    message.obj = messageData;
                    handler.sendMessage(message);
                }
            } else {
                // A non-200 status and each exception type all go through notifySendFailure.
                notifySendFailure(messageData, handler);
            }
        } catch (MalformedURLException e) {
            notifySendFailure(messageData, handler);
            e.printStackTrace();
        } catch (IOException e) {
            notifySendFailure(messageData, handler);
            e.printStackTrace();
        } catch (Exception e) {
            notifySendFailure(messageData, handler);
            e.printStackTrace();
        }
    }

    /**
     * 通知发送会话消息失败
     */
    private static void notifySendFailure(MessageData messageData, Handler handler) {
        // Sets a fixed failure text on the caller's messageData and posts that object as what=1.
        // The change is visible to anyone else holding the same object.
        Message message = new Message();
        message.what = 1;
        messageData.setInfo("\u53d1\u9001\u5931\u8d25");
        message.obj = messageData;
        handler.sendMessage(message);
    }

    /**
     * 上传策略文件
     */
    public static int uploadStrategyFile(File file, String reqUrl, String usertoken, Handler handler, int strategyId) {
        // Uploads the file together with two fields, niuguId and strategyId, sending the file as
        // fileInput. The reply is turned into ShareInfoData through CommonResolver.fromJson4. Code
        // "0" posts what=10001 with the data as obj, any other code posts what=-1 with the code as
        // obj, and a non-200 status posts what=-1 with no obj. A null file returns 0 without
        // sending anything, and exceptions are only printed.
        String end = "\r\n";
        String twoHyphens = "--";
        int res = 0;
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(com.talrevel.stock.network.ServerHost.resolve(reqUrl));
            conn = (HttpURLConnection) url.openConnection();

            conn.setReadTimeout(TIME_OUT); // 读取超时
            conn.setConnectTimeout(TIME_OUT); // 连接时间
            conn.setDoInput(true); // 允许输入
            conn.setDoOutput(true); // 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE
                    + ";boundary=" + BOUNDARY);
            if (file != null) {
                /**
                 * 当文件不为空时执行上传
                 */

                DataOutputStream outputSteam = new DataOutputStream(conn
                        .getOutputStream());
                StringBuilder niuguIdPart = new StringBuilder();

                niuguIdPart.append(twoHyphens);
                niuguIdPart.append(BOUNDARY);
                niuguIdPart.append(end);
                niuguIdPart.append("Content-Disposition: form-data; "
                        + "name=\"niuguId\"" + end);
                niuguIdPart.append(end);
                outputSteam.writeBytes(niuguIdPart.toString());
                // niuguId takes whatever UserSessionManager.getUserIdOrDevice(true) returns at
                // call time.
                outputSteam.writeBytes(UserSessionManager.getUserIdOrDevice(true) + end);

                StringBuilder strategyIdPart = new StringBuilder();
                strategyIdPart.append(twoHyphens);
                strategyIdPart.append(BOUNDARY);
                strategyIdPart.append(end);
                strategyIdPart.append("Content-Disposition: form-data; "
                        + "name=\"strategyId\"" + end);
                strategyIdPart.append(end);
                outputSteam.writeBytes(strategyIdPart.toString());
                // strategyId is an int and goes out as its decimal text, so 42 becomes "42\r\n".
                outputSteam.writeBytes(strategyId + end);

                StringBuilder sb = new StringBuilder();
                sb.append(twoHyphens);
                sb.append(BOUNDARY);
                sb.append(end);
                sb.append("Content-Disposition: form-data; "
                        + "name=\"fileInput\"; filename=\"" + file.getName()
                        + "\"" + end);
                sb.append("Content-Type: image/jpeg");
                sb.append(end);
                sb.append(end);
                outputSteam.writeBytes(sb.toString());
                InputStream is = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    outputSteam.write(buffer, 0, len);
                }
                is.close();
                outputSteam.writeBytes(end);

                StringBuilder closingDelimiter = new StringBuilder();
                closingDelimiter.append(twoHyphens);
                closingDelimiter.append(BOUNDARY);
                closingDelimiter.append(end);
                outputSteam.writeBytes(closingDelimiter.toString());
                outputSteam.flush();
            } else {
                return res;
            }
            res = conn.getResponseCode();
            Log.e(LOG_TAG, "response code:" + res);
            if (res == 200) {
                Log.e(LOG_TAG, "request success");
                InputStream input = conn.getInputStream();
                // readStream decodes the body as UTF-8 and closes the input stream. The text it
                // returns has "\n" after each line.
                String result = readStream(input, "utf-8");

                ShareInfoData resultData = CommonResolver.fromJson4(result, ShareInfoData.class);
                Message message;
                // 0成功
                if (("0").equals(resultData.getCode())) {
                    message = new Message();
                    message.obj = resultData;
                    message.what = 10001;
                    handler.sendMessage(message);
                } else {
                    message = new Message();
                    message.what = -1;
                    // On this branch obj holds the server's code string rather than the parsed
                    // data.
                    message.obj = resultData.getCode();
                    handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
