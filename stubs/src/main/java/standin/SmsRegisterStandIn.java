/*
 * Stand-in for the broker trade SDK's SMS registration server (cn.ixrira SmsNetManager: the phone check on the
 * register page of the broker's trade login, RegisterAndLoginActivity), which can't be had here: answers the app's
 * binary frames, as its SmsPackageImpl writes and reads them, from what the app sent (kept in memory). Not the real
 * server. A frame is a 20-byte head (SmsHead: id, function, session, type, content length, body length) and a body:
 * a CRC-32 and the JSON text (GBK), padded to 24 bytes and 3DES-encrypted with the app's key (SmsPackageImpl's
 * placeholder). Function 9500 sends a code to any non-empty phone; 9501 passes a non-empty code for a phone a code was
 * sent to, and refuses any other.
 */
package standin;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import static standin.JsonAnswer.obj;

final class SmsRegisterStandIn implements StandInServer.Route {

    /** The app's 3DES key of its SMS frames (SmsPackageImpl). */
    private static final byte[] KEY = new byte[24];
    private static final Charset GBK = Charset.forName("GBK");
    private static final int HEAD = 20;
    /** The phones a code was sent to. */
    private static final Set<String> SENT = new HashSet<>();

    @Override
    public String answer(StandInServer.Request request) {
        return null;
    }

    @Override
    public byte[] binary(StandInServer.Request request) {
        byte[] in = request.bytes;
        if (!"POST".equals(request.method) || !"sms".equals(request.host) || in.length < HEAD + 8) {
            return null;
        }
        ByteBuffer head = ByteBuffer.wrap(in, 0, HEAD);
        head.getShort();
        short function = head.getShort();
        byte[] body = Arrays.copyOfRange(in, HEAD, in.length);
        crypt(Cipher.DECRYPT_MODE, body);
        int end = body.length;
        while (end > 4 && body[end - 1] == 0) {
            end--;
        }
        Map<String, String> v = JsonAnswer.flatObject(new String(body, 4, end - 4, GBK));
        String phone = v.getOrDefault("phone", "").trim();
        String answer;
        if (function == 9500) {
            if (phone.isEmpty()) {
                answer = obj("funcid", "9500", "code", "-1", "msg", "手机号码不能为空!", "yzm", "");
            } else {
                synchronized (SENT) {
                    SENT.add(phone);
                }
                answer = obj("funcid", "9500", "code", "0", "msg", "验证码已发送", "yzm", "");
            }
        } else if (function == 9501) {
            boolean sent;
            synchronized (SENT) {
                sent = SENT.contains(phone);
            }
            boolean ok = sent && !v.getOrDefault("yzm", "").trim().isEmpty();
            answer = obj("funcid", "9501", "code", ok ? "0" : "-1", "msg", ok ? "验证成功" : "请先获取验证码");
        } else {
            return null;
        }
        return frame(function, answer.getBytes(GBK));
    }

    /** The answer frame as SmsPackageImpl.readData reads it: the head's body length is the JSON's. */
    private static byte[] frame(short function, byte[] json) {
        int len = (json.length + 4 + 23) / 24 * 24;
        byte[] body = new byte[len];
        System.arraycopy(json, 0, body, 4, json.length);
        CRC32 crc = new CRC32();
        crc.update(body, 4, len - 4);
        ByteBuffer.wrap(body, 0, 4).putInt((int) crc.getValue());
        crypt(Cipher.ENCRYPT_MODE, body);
        ByteBuffer out = ByteBuffer.allocate(HEAD + len);
        out.putShort((short) 0x49C8).putShort(function).putInt(0).putInt(1).putInt(0).putInt(json.length).put(body);
        return out.array();
    }

    /** 3DES (ECB, no padding) over the whole 8-byte blocks, in place, as the app's Des3Code does. */
    private static void crypt(int mode, byte[] buff) {
        int whole = buff.length - buff.length % 8;
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY)));
            System.arraycopy(cipher.doFinal(buff, 0, whole), 0, buff, 0, whole);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
