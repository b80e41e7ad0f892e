/*
 * Stand-in for the broker trade SDK's binary trade channel (cn.ixrira: a trade package sent to the trade site itself,
 * TradeManager.requestCheck/requestLogin), which can't be had here: answers the SDK's login package (function 3001,
 * UserLoginPackage) in the SDK's own packet layout. Not the real server.
 *
 * What reaches it: the package's bytes, POSTed to the trade site (the server setting's base, path "/"). The SDK writes
 * no head on its requests (TradeHead.write), so the body is the package's JSON (UserLoginPackage.writeReqJsonData:
 * login_account, trade_pwd ...). The answer is framed as the SDK reads it (TradeHead.read, DataPackageImpl.decodeData):
 *   the common head, 14 bytes: "HTCOMSH" in 8 bytes, the packet length (int), an extension flag (short);
 *   the sub head, 56 bytes (TradeSubHead: version, function id, business type, function type, serial number, session
 *   id, time stamp, compression, encryption, signature and next-packet flags, lengths, body CRC, head CRC), its CRC32
 *   taken with the CRC field 0, then the 56 bytes encrypted with triple DES (ECB) under the SDK's default head key;
 *   the body: the answer's JSON, unencrypted (encryption type 0).
 * The login is the plain stand-in of IxriraTradeStandIn: a non-empty account and trade password open the account of
 * the SDK's broker and make it the session; the answer names the account's security accounts (one a market).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

final class IxriraPacketStandIn implements StandInServer.BinaryRoute {

    static final int COMM_HEAD_LENGTH = 14;
    static final int SUB_HEAD_LENGTH = 56;

    @Override
    public byte[] answerBytes(StandInServer.Request request) {
        if (!"POST".equals(request.method) || !request.host.isEmpty() || !"/".equals(request.path)) {
            return null;
        }
        Map<String, Object> body = TradeJson.parseObject(request.body);
        if (!body.containsKey("login_account")) {
            return null;
        }
        String account = BrokerTradeStandIn.text(body.get("login_account"));
        String token = IxriraTradeStandIn.signIn(account, BrokerTradeStandIn.text(body.get("trade_pwd")));
        Map<String, Object> answer;
        if (token == null) {
            answer = TradeJson.obj("code", "-1", "msg", account.trim().isEmpty() ? "请输入资金账号" : "请输入交易密码",
                    "login_account", account, "head", Arrays.asList());
        } else {
            String[] head = {"client_id", "fund_account", "market_code", "market_name", "sec_account", "sec_account_name",
                    "sec_account_type", "main_account_flag"};
            answer = TradeJson.obj("code", "0", "msg", "", "login_account", account, "client_id", account,
                    "client_name", account, "fund_account", account, "head", Arrays.asList(head), "data", Arrays.asList(
                            Arrays.asList(account, account, "1", "上海", "A" + tail(account), account, "0", "1"),
                            Arrays.asList(account, account, "2", "深圳", "0" + tail(account), account, "0", "1")));
        }
        return frame((short) 3001, 1, TradeJson.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The account's last nine digits, as a security account's number. */
    private static String tail(String account) {
        String digits = String.format("%09d", Math.abs((long) account.hashCode()) % 1000000000L);
        return digits.substring(digits.length() - 9);
    }

    /** A packet of the SDK's layout: common head, encrypted sub head, body. */
    static byte[] frame(short funcId, int bizType, byte[] body) {
        try {
            ByteArrayOutputStream sub = new ByteArrayOutputStream(SUB_HEAD_LENGTH);
            DataOutputStream s = new DataOutputStream(sub);
            s.writeByte(1);                 // version
            s.writeShort(funcId);
            s.writeByte(bizType);
            s.writeByte(0);                 // function type: query
            s.writeInt(0);                  // serial number
            s.writeLong(0);                 // session id
            s.writeLong(System.currentTimeMillis() / 1000);
            s.writeByte(0);                 // no compression
            s.writeByte(0);                 // body not encrypted
            s.writeByte(0);                 // no asymmetric encryption
            s.writeByte(0);                 // no digest
            s.writeShort(0);                // no signature
            s.writeByte(0);                 // no next packet
            s.writeByte(0);                 // network class
            s.writeInt(0);                  // encrypted length
            s.writeInt(body.length);        // body length
            CRC32 bodyCrc = new CRC32();
            bodyCrc.update(body);
            s.writeInt((int) bodyCrc.getValue());
            s.writeInt(0);                  // head CRC, taken with this field 0
            s.write(new byte[SUB_HEAD_LENGTH - 49]);
            byte[] subHead = sub.toByteArray();
            CRC32 headCrc = new CRC32();
            headCrc.update(subHead, 0, SUB_HEAD_LENGTH);
            int crc = (int) headCrc.getValue();
            subHead[45] = (byte) (crc >>> 24);
            subHead[46] = (byte) (crc >>> 16);
            subHead[47] = (byte) (crc >>> 8);
            subHead[48] = (byte) crc;
            byte[] encrypted = headCipher(Cipher.ENCRYPT_MODE).doFinal(subHead);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(Arrays.copyOf("HTCOMSH".getBytes(StandardCharsets.US_ASCII), 8));
            o.writeInt(COMM_HEAD_LENGTH + SUB_HEAD_LENGTH + body.length);
            o.writeShort(0);
            o.write(encrypted);
            o.write(body);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Triple DES (ECB, no padding) under the SDK's default head key: 24 zero bytes with odd parity set. */
    static Cipher headCipher(int mode) throws java.security.GeneralSecurityException {
        byte[] key = new byte[24];
        for (int i = 0; i < key.length; i++) {
            int b = key[i] & 0xFE;
            key[i] = (byte) ((Integer.bitCount(b) & 1) == 0 ? b | 1 : b);
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
        return cipher;
    }
}
