// Stand-in for Decoder.BASE64Encoder of the local "Decoder" jar, built on java.util.Base64 (MIME style, 76-char lines).
package Decoder;

import java.util.Base64;

public class BASE64Encoder extends CharacterEncoder {

    @Override
    public String encode(byte[] data) {
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(data);
    }
}
