/*
 * Parses a string of the form param=<hex ciphertext>. It splits at the first '=', checks that the
 * key is param ignoring case, decrypts the rest through SecurityUtil with the shared key, and
 * parses the result as a JSON object. The invalid-form and JSON-error paths log and return null.
 */
package cn.ixrira.regist;

import com.gallenia.libs.log.Tracer;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReader {
    public static JSONObject getMessageContent(String messageStr) {
        if (null == messageStr || messageStr == "")
            Tracer.V("ZYL", "read an null message!");
        else {
            // Limit 2 keeps any later '=' inside the value; for example "param=ab=c" gives
            // ["param", "ab=c"].
            String[] messages = messageStr.split("=", 2);
            JSONObject message = null;
            if (messages.length < 2 || !messages[0].equalsIgnoreCase("param")) {
                Tracer.V("ZYL", "read an invalid message:" + messageStr);
                return null;
            }
            try {
                message = new JSONObject(SecurityUtil.decodeMessage(messages[1], SecurityUtil.PASSWORD));
            } catch (JSONException e) {
                // A JSON parse error leaves message null, so the caller gets null.
                e.printStackTrace();
            }
            if (null != message)
                Tracer.V("ZYL", "message after decode:" + message.toString());
            else
                Tracer.V("ZYL", "decode failed");
            return message;
        }
        return null;
    }
}
