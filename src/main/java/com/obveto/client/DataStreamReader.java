/*
 * Reads unsigned integers of one to four bytes, in either byte order, from a wrapped InputStream,
 * and counts every byte it consumes. reset binds a stream and byte order and zeroes the count.
 * readByte, readShort, readInt and readIntArray all go through readUnsigned, while skipBytes and
 * readBytes add to the same counter. close releases the stream and unbinds it, so reset must be
 * called again before further reads. A static decode helper XORs a string's characters with two
 * alternating keys.
 */
package com.obveto.client;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class DataStreamReader {
	/**
	 * When true, the first byte read is the most significant one.
	 */
	private boolean bigEndian;
	/**
	 * Running total since the last reset, raised byte by byte in readUnsigned and by the reported
	 * amounts in skipBytes and readBytes.
	 */
	private int bytesRead;
	private InputStream input;

	public final int available() throws IOException {
		return this.input.available();
	}

	public final boolean isBigEndian() {
		return this.bigEndian;
	}

	public final void reset(final InputStream input, final boolean bigEndian) {
		this.input = input;
		this.bigEndian = bigEndian;
		this.bytesRead = 0;
	}

	/**
	 * If length is zero or negative, nothing is read; an EOFException partway leaves the earlier
	 * slots filled.
	 */
	public final void readInts(final int[] buffer, int offset, int length) throws IOException {
		while ((length--) > 0) {
			buffer[offset++] = this.readInt();
		}
	}

	/**
	 * With four bytes, a top byte of 0x80 or more lands in the sign bit, so little-endian bytes 00
	 * 00 00 80 return Integer.MIN_VALUE.
	 */
	public final int readInt() throws IOException {
		return this.readUnsigned(4);
	}

	public final void setBigEndian(final boolean bigEndian) {
		this.bigEndian = bigEndian;
	}

	public final int[] readIntArray(final int number) throws IOException {
		final int[] array = new int[number];
		this.readInts(array, 0, number);
		return array;
	}

	// XOR-decodes the text from its last character backwards, alternating two keys
	public static String decode(final String encoded) {
		final int length = encoded.length();
		final char[] chars = new char[length];
		final int secondKey = (1 << 3) ^ 5;
		final int firstKey = (3 << 3) ^ 5;
		// firstKey goes to the last character, secondKey to the one before it, and so on: for
		// length 3, indices 2 and 0 use firstKey and index 1 uses secondKey; an empty string
		// returns empty.
		int i = length - 1;
		while (i >= 0) {
			chars[i] = (char) (encoded.charAt(i) ^ firstKey);
			i--;
			// Only an odd length reaches this break, right after index 0 took firstKey.
			if (i < 0) {
				break;
			}
			chars[i] = (char) (encoded.charAt(i) ^ secondKey);
			i--;
		}
		return new String(chars);
	}

	public final InputStream getInput() {
		return this.input;
	}

	public final int readUnsigned(final int byteCount) throws IOException {
		// A byteCount of 0 passes this check and returns 0 without reading.
		if (byteCount < 0 || byteCount > 4) {
			throw new IllegalArgumentException();
		}
		int result = 0;
		int nextByte = -1;
		if (this.bigEndian) {
			// Starts at the highest shift, so bytes 0x12 then 0x34 with byteCount 2 give 0x1234.
			int shift = (byteCount - 1) * 8;
			while (shift >= 0) {
				nextByte = this.input.read();
				// Bytes read before the end stay consumed and counted.
				if (nextByte == -1) {
					throw new EOFException();
				}
				this.bytesRead++;
				result |= nextByte << shift;
				shift -= 8;
			}
		} else {
			// Little-endian fills from shift 0 upward, so the same bytes 0x12, 0x34 give 0x3412.
			for (int shift = 0, num = byteCount * 8; shift != num; shift += 8) {
				nextByte = this.input.read();
				if (nextByte == -1) {
					throw new EOFException();
				}
				this.bytesRead++;
				result |= nextByte << shift;
			}
		}
		return result;
	}

	public DataStreamReader(final InputStream input, final boolean bigEndian) {
		this.reset(input, bigEndian);
	}

	public final void skipBytes(final int bytes) throws IOException {
		if (bytes <= 0) {
			return;
		}
		// The count takes the amount actually skipped before a shortfall raises EOFException.
		final long amount = this.input.skip(bytes);
		this.bytesRead = (int) (this.bytesRead + amount);
		if (amount != bytes) {
			throw new EOFException();
		}
	}

	/**
	 * 尝试关闭这个DataStreamReader所关联的流，由于存在关闭失败的情况，此处没有抛出IOException。 在关闭之后，此DataStreamReader将不可用，必须重新绑定流。
	 */
	public final void close() {
		if (this.input == null) {
			return;
		}
		try {
			this.input.close();
		} catch (final IOException ignored) {
		}
		// Also resets the byte order to little-endian and the count to zero, and a second close
		// returns early.
		this.reset(null, false);
	}

	public final byte[] readBytes(final int length) throws IOException {
		final byte[] byteArray = new byte[length];
		// A single read call is made, and any count below length raises EOFException after
		// bytesRead is updated.
		final int read = this.input.read(byteArray);
		this.bytesRead += read;
		if (read != length) {
			throw new EOFException();
		}
		return byteArray;
	}

	public final void skipInt() throws IOException {
		this.skipBytes(4);
	}

	public final int readShort() throws IOException {
		return this.readUnsigned(2);
	}

	/**
	 * Leaves input null, so reset must be called before any read.
	 */
	public DataStreamReader() {
	}

	public final int getBytesRead() {
		return this.bytesRead;
	}

	public final int readByte() throws IOException {
		return this.readUnsigned(1);
	}
}
