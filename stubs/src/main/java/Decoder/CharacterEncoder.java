// Stand-in for the sun.misc-style encoder base class of the local "Decoder" jar: turns bytes into text.
package Decoder;

public abstract class CharacterEncoder {

    public abstract String encode(byte[] data);
}
