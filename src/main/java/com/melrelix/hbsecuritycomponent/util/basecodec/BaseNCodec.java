package com.melrelix.hbsecuritycomponent.util.basecodec;

import java.util.Arrays;

/**
 * Abstract superclass for Base-N encoders and decoders.
 */
public abstract class BaseNCodec {
	protected final byte pad = '=';

	private final int unitEncodeSize;

	private final int unitDecodeSize;
	protected final int lineLength;

	private final int lineSeparatorLength;

	protected BaseNCodec(int unitEncodeSize, int unitDecodeSize,
			int lineLength, int lineSeparatorLength) {
		this.unitEncodeSize = unitEncodeSize;
		this.unitDecodeSize = unitDecodeSize;

		boolean b=lineLength > 0 && lineSeparatorLength > 0;
		
		this.lineLength = b ? (lineLength / unitDecodeSize)
				* unitDecodeSize : 0;
		this.lineSeparatorLength = lineSeparatorLength;
	}

	/**
	 * Creates the buffer, or doubles its size if it already exists.
	 * 
	 * @param context
	 * @return the new buffer
	 */
	private byte[] resizeBuffer(Context2 context) {
		byte[] buffer=context.buffer;
		
		if (buffer == null) {
			// Create the buffer
			context.buffer = new byte[getDefaultBufferSize()];
			context.pos = 0;
			context.readPos = 0;

			// Otherwise double the current buffer size
		} else {
			byte[] b = new byte[buffer.length * 2];
			System.arraycopy(buffer, 0, b, 0, buffer.length);
			context.buffer = b;
		}

		return context.buffer;
	}

	/**
	 * Returns the default buffer size to use.
	 * 
	 * @return
	 */
	protected int getDefaultBufferSize() {
		return 8192;
	}

	int available(Context2 context) {
		if (context.buffer != null) {
			return context.pos - context.readPos;
		}
		return 0;
	}

	int readResults(byte[] b, int bPos, int bAvail, Context2 context) {
		if (context.buffer != null) {
			int len = Math.min(available(context), bAvail);
			System.arraycopy(context.buffer, context.readPos, b, bPos, len);
			
			context.readPos += len;
			
			if (context.readPos >= context.pos) {
				context.buffer = null; // everything read; later calls return -1 once eof is set
			}
			return len;
		}
		return context.eof ? -1 : 0;
	}

	/**
	 * Tests if the given byte is in this codec's alphabet.
	 * 
	 * @param octet
	 *            The bye to test
	 * @return <code>true</code> if the byte is in this codec's alphabet,
	 *         <code>false</code> otherwise
	 */
	protected abstract boolean isInAlphabet(byte octet);

	/**
	 * Ensure that the buffer has room for <code>size</code> bytes
	 * 
	 * @param size
	 *            minimum spare space required
	 * @param context
	 *            the context to be used
	 * @return the buffer
	 */
	protected byte[] ensureBufferSize(int size, Context2 context) {
		return (context.buffer == null || context.buffer.length < context.pos + size) ? resizeBuffer(context)
				: context.buffer;
	}

	/**
	 * Encodes a byte array and return the encoded data as a byte array.
	 * 
	 * @param pArray
	 *            a byte array containing binary data
	 * @return A byte array containing only the basen alphabetic character data
	 */
	public byte[] encode(byte[] pArray) {
		if (pArray == null || pArray.length == 0) {
			return pArray;
		}

		Context2 context = new Context2();
		
		process(pArray, 0, pArray.length, context);

		// Notify encoder of EOF (-1).
		process(pArray, 0, -1, context);

		byte[] buf = new byte[context.pos - context.readPos];
		readResults(buf, 0, buf.length, context);
		return buf;
	}

	/**
	 * Processes <code>length</code> bytes of <code>buffer</code> starting at
	 * <code>offset</code>; a negative length signals the end of input.
	 * 
	 * @param buffer
	 *            the input data
	 * @param offset
	 *            position of the first byte to process
	 * @param length
	 *            number of bytes to process, or negative for EOF
	 * @param context
	 *            the context to be used
	 */
	protected abstract void process(byte[] buffer, int offset, int length,
			Context2 context);

	/**
	 * Returns true if any byte is the pad character or in the alphabet.
	 */
	protected boolean containsAlphabetOrPad(byte[] arrayOctet) {
		if (arrayOctet == null) {
			return false;
		}
		for (byte element : arrayOctet) {
			if (pad == element || isInAlphabet(element)) {
				return true;
			}
		}
		return false;
	}

	public long getEncodedLength(byte[] pArray) {
		// Calculate non-chunked size - rounded up to allow for padding
		// cast to long is needed to avoid possibility of overflow
		int unitDes=((pArray.length + unitEncodeSize - 1) / unitEncodeSize);
		long len = (long) unitDes
				* unitDecodeSize;
		if (lineLength > 0) { // We're using chunking
			// Round up to nearest multiple
			len += ((len + lineLength - 1) / lineLength) * lineSeparatorLength;
		}
		return len;
	}

	/**
	 * Holds the state of one encoding or decoding run.
	 */
	public static class Context2 {
		
		/**
		 * Placeholder for the bytes we're dealing with for our based logic.
		 * Bitwise operations store and extract the encoding or decoding from
		 * this variable.
		 */
		public int ibitWorkArea;

		/**
		 * Placeholder for the bytes we're dealing with for our based logic.
		 * Bitwise operations store and extract the encoding or decoding from
		 * this variable.
		 */
		long lbitWorkArea;
		
		byte[] buffer;
		
		/**
		 * Position where next character should be written in the buffer.
		 */
		public int pos;
		
		/**
		 * Position where next character should be read from the buffer.
		 */
		int readPos;
		
		/**
		 * Boolean flag to indicate the EOF has been reached.
		 */
		public boolean eof;
				
		/**
		 * Current line position for encoding.
		 */
		public int currentLinePos;
		
		/**
		 * Modulus counter used by the encoding and decoding logic.
		 */
		public int modulus;

		Context2() {
		}

		/**
		 * Returns a String useful for debugging (especially within a debugger.)
		 * 
		 * @return a String useful for debugging.
		 */
		@SuppressWarnings("boxing") // OK to ignore boxing here
		@Override
		public String toString() {
			return String
					.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s"
							+ ", modulus=%s, pos=%s, readPos=%s]", this
							.getClass().getSimpleName(), Arrays.toString(buffer),
							currentLinePos, eof, ibitWorkArea,
							lbitWorkArea, modulus, pos, readPos);
		}
	}
}
