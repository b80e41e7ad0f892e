// Stand-in for Decoder.BASE64Decoder of the local "Decoder" jar, built on java.util.Base64 (line breaks and spaces skipped).
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder extends CharacterDecoder {

    @Override
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
