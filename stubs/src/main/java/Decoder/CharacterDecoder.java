// Stand-in for the sun.misc-style decoder base class of the local "Decoder" jar: turns text into bytes.
package Decoder;

import java.io.IOException;

public abstract class CharacterDecoder {

    public abstract byte[] decodeBuffer(String text) throws IOException;
}
