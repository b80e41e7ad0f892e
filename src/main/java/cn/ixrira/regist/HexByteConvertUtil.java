package cn.ixrira.regist;

public class HexByteConvertUtil {

    /** Lower-case hex, two digits a byte; null gives null. */
    public static String bytesToHexString(byte[] src) {
        if (src == null) return null;
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** Reverses bytesToHexString (either letter case); null, empty or odd-length text gives null. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() == 0 || hex.length() % 2 != 0) return null;
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }
}
