/*
 * Serializes a request into an in-memory byte buffer through typed write methods, and getBytes
 * hands the result out. Shorts, ints, floats and longs go out low byte first, and counts and
 * string lengths use a 2-byte prefix through writeLength. Numeric write failures become a
 * RuntimeException with no cause, while string writes only log the error and carry on. All writes
 * must come before close, which nulls both streams.
 */
package cn.ixrira.data.pkg.quote.zip;

import com.gallenia.libs.log.Tracer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class StructRequest {
	private ByteArrayOutputStream bout = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(bout);
	private int commID;
	private boolean bTradeCipher;

	public void close() {
		try {
			if (out != null)
				out.close();
			if (bout != null)
				bout.close();
			out = null;
			bout = null;
		} catch (IOException e) {
			 Tracer.printStackTrace(e);
		}
	}

	/**
	 * Returns a copy of everything written so far without resetting the buffer, so later writes
	 * append.
	 */
	public byte[] getBytes() {
		return (bout.toByteArray());
	}
	
	public int getType(){
		return commID;
	}
	
	public void writeBoolean(boolean v) {
		try {
			out.writeBoolean(v);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public void writeBooleans(boolean[] v) {
		writeLength(v.length);
		for (int i = 0; i < v.length; i++)
			writeBoolean(v[i]);
	}

	/**
	 * Writes the row count, then a column count taken from v[0] only, so every row needs at least
	 * that many entries and extras are dropped; an empty array writes just the row count.
	 * writeBytes2, writeShorts2 and writeInts2 use the same layout.
	 */
	public void writeBooleans2(boolean[][] v) {
		writeLength(v.length);
		if (v.length > 0) {
			writeLength(v[0].length);

			for (int i = 0; i < v.length; i++)
				for (int j = 0; j < v[0].length; j++)
					writeBoolean(v[i][j]);
		}
	}

	/**
	 * DataOutputStream.writeByte keeps only the low 8 bits, so 300 is written as 44.
	 */
	public void writeByte(int v) {
		try {
			out.writeByte(v);
		} catch (Exception e) {
			throw new RuntimeException();

		}
	}

	/**
	 * type 0 writes a 2-byte length prefix and any other type a 4-byte one; the bytes follow
	 * unchanged.
	 */
	public void writeByteArray(byte[] buf,int type){
		if( 0 == type )
			writeShort(buf.length) ;
		else
			writeInt(buf.length) ;
		for (int i = 0; i < buf.length; i++)
			writeByte(buf[i]);
	}

	public void writeBytes(int[] v) {
		writeLength(v.length);
		for (int i = 0; i < v.length; i++)
			writeByte(v[i]);
	}

	public void writeBytes2(int[][] v) {
		writeLength(v.length);
		if (v.length > 0) {
			writeLength(v[0].length);
			for (int i = 0; i < v.length; i++)
				for (int j = 0; j < v[0].length; j++)
					writeByte(v[i][j]);
		}
	}

	/**
	 * DataOutputStream.writeChar writes the high byte first, the reverse of writeShort here.
	 */
	public void writeChar(int v) {
		try {
			out.writeChar(v);
		} catch (IOException e) {
			throw new RuntimeException();
		}
	}

	public void writeFloat(float v) {
		try {
			int intBits = Float.floatToIntBits(v);
			this.writeInt(intBits);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Example: 0x12345678 is written as 78 56 34 12.
	 */
	public void writeInt(int v)
	{
		try
		{
			out.write((v >>> 0) & 0xFF);
			out.write((v >>> 8) & 0xFF);
			out.write((v >>> 16) & 0xFF);
			out.write((v >>> 24) & 0xFF);
		}
		catch(Exception e)
		{
			throw new RuntimeException();
		}
	}

	public void writeInts(int[] v) {
		writeLength(v.length);
		for (int i = 0; i < v.length; i++)
			writeInt(v[i]);
	}

	public void writeInts2(int[][] v) {
		writeLength(v.length);
		if (v.length > 0) {
			writeLength(v[0].length);

			for (int i = 0; i < v.length; i++)
				for (int j = 0; j < v[0].length; j++)
					writeInt(v[i][j]);
		}
	}

	/**
	 * Only the low 16 bits survive writeShort, so a length of 70000 would be written as 4464.
	 */
	public void writeLength(int length) {
		writeShort(length);
	}

	public void writeLong(long v) {
		try {
			out.write((byte) ((v >>> 0) & 0xFF));
			out.write((byte) ((v >>> 8) & 0xFF));
			out.write((byte) ((v >>> 16) & 0xFF));
			out.write((byte) ((v >>> 24) & 0xFF));
			out.write((byte) ((v >>> 32) & 0xFF));
			out.write((byte) ((v >>> 40) & 0xFF));
			out.write((byte) ((v >>> 48) & 0xFF));
			out.write((byte) ((v >>> 56) & 0xFF));
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Writes the elements last to first, the same bytes writeVectorReverse produces; each element
	 * must be a String.
	 */
	public void writeMineStockVector(Vector v){
		int length = v.size();

		this.writeLength(length);

		for (int i = length - 1; i >= 0; i--) {
			String s = (String) v.elementAt(i);
			this.writeString(s);
		}
	}

	/**
	 * Writes the width from getSize as one byte, then the counted array; e.g. maxNumber 300 gives
	 * 02, a 2-byte count, then 2 bytes per value. Each value must fit that width or its high bits
	 * are lost.
	 */
	public void writeNumbers(int[] v, int maxNumber) {
		int size = getSize(maxNumber);
		writeByte(size);
		if (size == 1)
			writeBytes(v);
		else if (size == 2)
			writeShorts(v);
		else
			writeInts(v);
	}

	public void writeNumbers2(int[][] v, int maxNumber) {
		int size = getSize(maxNumber);
		writeByte(size);
		if (size == 1)
			writeBytes2(v);
		else if (size == 2)
			writeShorts2(v);
		else
			writeInts2(v);
	}

	/**
	 * No count prefix; each string carries its own 2-byte length, and a string that raises an
	 * exception is logged and skipped while the rest are still written.
	 */
	public void writeRegisterStrings(String[] v){
		for (int i = 0; i < v.length; i++)
			try
			{
				byte[] b = v[i].getBytes("UTF-8");
				this.writeLength(b.length);
				out.write(b);
			}
			catch(Exception e)
			{
				 Tracer.printStackTrace(e);
			}
	}

	public void writeShort(int v) {
		int v1 = (v >>> 0) & 0xFF;
		int v2 = (v >>> 8) & 0xFF;

		try {
			out.write(v1);
			out.write(v2);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public void writeShorts(int[] v) {
		writeLength(v.length);
		for (int i = 0; i < v.length; i++)
			writeShort(v[i]);
	}

	public void writeShorts2(int[][] v) {
		writeLength(v.length);
		if (v.length > 0) {
			writeLength(v[0].length);
			for (int i = 0; i < v.length; i++)
				for (int j = 0; j < v[0].length; j++)
					writeShort(v[i][j]);
		}
	}

	/**
	 * The prefix counts UTF-8 bytes, not characters, so each non-ASCII character adds more than
	 * one.
	 */
	public void writeString(String v){
		try {
			byte[] b = v.getBytes("UTF-8");

			this.writeLength(b.length);
			out.write(b);
		} catch (Exception e) {
			 Tracer.printStackTrace(e);
		}
	}
	
	/**
	 * No length prefix, so the reader must find the string's end some other way.
	 */
	public void writeStringTrade(String v){
		try {
			byte[] b = v.getBytes("UTF-8");
			out.write(b);
		} catch (Exception e) {
			 Tracer.printStackTrace(e);
		}
	}

	public void writeStrings(String[] v){
		writeLength(v.length);
		for (int i = 0; i < v.length; i++)
			writeString(v[i]);
	}

	/**
	 * Unlike the numeric 2-D writers, each row carries its own count, so rows may differ in
	 * length.
	 */
	public void writeStrings2(String[][] v) {
		writeLength(v.length);
		for (int i = 0; i < v.length; i++)
			writeStrings(v[i]);
	}

	public void writeVector(Vector v) {
		int size = v.size();
		writeLength(size);
		for (int i = 0; i < size; i++)
			writeString((String) v.elementAt(i));
	}

	public void writeVectorByte(Vector<Integer> v){
		int size = v.size();
		writeLength(size);
		for (int i = 0; i < size; i++)
			writeByte(v.elementAt(i).byteValue());
	}
	
	public void writeVectorReverse(Vector v){
		int size = v.size();
		writeLength(size);
		for (int i = size - 1; i >= 0; i--) {
			String s = (String) v.elementAt(i);
			writeString(s);
		}
	}
	
	/**
	 * count is clamped to what remains after begin; e.g. size 10, begin 8 and count 5 write a
	 * count of 2, then elements 8 and 9.
	 */
	public void writeVector(Vector v, int begin, int count){
		int size = v.size();
		if (begin + count > size)
			count = size - begin;
		writeLength(count);
		for (int i = begin; i < begin + count; i++)
			writeString((String) v.elementAt(i));
	}
	
	public void writeByteArray(byte[] buf){
		for (int i = 0; i < buf.length; i++)
			writeByte(buf[i]);
	}


	public StructRequest(int id, boolean bTradeCipher) {
		this();
		this.commID = id;
		this.bTradeCipher = bTradeCipher;
	}

	public StructRequest(int id) {
		this();
		this.commID = id;
		bTradeCipher = false;
	}

	public StructRequest() {
	}

	/**
	 * Preloads the buffer with data, so later writes append after it.
	 */
	public StructRequest(byte[] data) {
		this();
		try {
			out.write(data);
		} catch (IOException e) {
			 Tracer.printStackTrace(e);
		}
	}
	
	/**
	 * Returns 1, 2 or 4, the narrowest signed width holding maxNumber; e.g. -200 gives 2 and
	 * 100000 gives 4.
	 */
	private int getSize(int maxNumber)
	{
		int size = 1;
		
		if ( maxNumber >= -128 && maxNumber <= 127 )
		{
			size = 1;
		}
		else if ( maxNumber >= -32768 && maxNumber <= 32767 )
		{
			size = 2;
		}
		else
		{
			size = 4;
		}
		return ( size );
	}
}
