/*
 * Reads little-endian values and length-prefixed byte arrays from a wrapped stream; readShort and
 * readInt assemble bytes low first by hand, and readByteArray uses them for its prefix. After
 * close the field is null, so no read may follow.
 */
package cn.ixrira.data.pkg.quote.zip;

import com.gallenia.libs.log.Tracer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class SockInputStreamReader {
	private static final int READ_CHUNK_SIZE = 8192;
	private DataInputStream in;
	
	public SockInputStreamReader( InputStream in ){
		this.in = new DataInputStream(in);
	}

	public void close() {
		try {
			if (in != null)
				in.close();
			in = null;
		} catch (IOException e) {
			 Tracer.printStackTrace(e);
		}
	}


	/**
	 * Signed: returns -128 to 127, while readShort is unsigned.
	 */
	public int readByte() throws IOException{
		return  in.readByte() ;
	}
	
	/**
	 * type 0 reads a 2-byte prefix, which is never negative, and any other type reads a signed
	 * 4-byte one; a negative length or early end of data throws IOException.
	 */
	public byte[] readByteArray(int type) throws IOException{
		int len ;
		if( 0 == type )
			len = readShort() ;
		else
			len = readInt() ;
		
		if( len < 0 )
			throw new IOException();
		if( len == 0 ) 
			return new byte[0] ;
		
		byte[] chunk = new byte[Math.min(len, READ_CHUNK_SIZE)];
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
		int remaining = len, readed = 0;
		while (remaining > 0) {
			readed = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (readed == -1)
				throw new IOException();
			buffer.write(chunk, 0, readed);
			remaining -= readed;
		}

		return buffer.toByteArray();
	}
	
	public int readInt() throws IOException{

		int ch1 = in.read();
		int ch2 = in.read();
		int ch3 = in.read();
		int ch4 = in.read();
		// read gives -1 at end of stream, so the OR is negative if any byte is missing; e.g. bytes
		// 01 02 00 00 give 513.
		if ((ch1 | ch2 | ch3 | ch4) < 0)
			throw new EOFException();
		return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
	}
	
	public int readLength() throws IOException{
		return readShort() ;
	}
	
	public int readShort() throws IOException{

		int ch1 = in.read();
		int ch2 = in.read();
		if ((ch1 | ch2) < 0)
			throw new EOFException();

		return ((ch2 << 8) + (ch1 << 0));
	}
	
}
