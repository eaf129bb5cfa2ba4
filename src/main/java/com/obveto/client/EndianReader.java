package com.obveto.client;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class EndianReader {

	private InputStream input;

	private boolean bigEndian;

	private int position;

	/**
	 * InputStreamを閉じる。
	 */
	public void close() {
		if (input == null) {
			return;
		}

		try {
			input.close();
		} catch (IOException e) {
			;
		}

		setSource(null, false);
	}

	/**
	 * @param n Int32の数を示す。
	 * @return n個読み込まれたintの配列を返す。
	 * @throws IOException
	 */
	public int[] readInts(int n) throws IOException {
		int[] values = new int[n];
		fillInts(values, 0, n);
		return values;
	}

	/**
	 * @throws IOException
	 */
	public void skipBytes(int n) throws IOException {
		if (n <= 0) {
			return;
		}

		long skip = input.skip(n);
		position += skip;
		if (skip != n) {
			throw new EOFException();
		}
	}

	/**
	 * @throws IOException
	 */
	public void skipInt() throws IOException {
		skipBytes(4);
	}
	/**
	 * @throws IOException
	 */
	public int readByte() throws IOException {
		return readValue(1);
	}
	/**
	 * @param bigEndian 設定するbigEndian。
	 */
	public void setBigEndian(boolean bigEndian) {
		this.bigEndian = bigEndian;
	}

	public static String decodeXor(String encoded) {
		// 末尾から2種類のキーで交互にXORする
		char[] encodedChars = encoded.toCharArray();
		char[] decodedChars = new char[encodedChars.length];
		int keyChar1 = 53;
		int keyChar2 = 111;
		for (int i = encodedChars.length - 1; i >= 0; i -= 2) {
			decodedChars[i] = (char) (encodedChars[i] ^ keyChar2);
			if (i - 1 >= 0) {
				decodedChars[i - 1] = (char) (encodedChars[i - 1] ^ keyChar1);
			}
		}
		return new String(decodedChars);
	}

	/**
	 * @throws IOException
	 */
	public int readInt() throws IOException {
		return readValue(4);
	}

	public EndianReader() {
	}

	/**
	 * @return bigエンディアンのときtrue。
	 */
	public boolean isBigEndian() {
		return bigEndian;
	}

	/**
	 * sizeバイトの値をエンディアンに従って読み込む。
	 * @param size バイト数(0〜4)。
	 * @throws IOException
	 */
	public int readValue(int size) throws IOException {
		if (size < 0 || size > 4) {
			throw new IllegalArgumentException();
		}
		int value = 0;

		if (bigEndian) {
			// BigEndian の読み取り: 上位バイトから順に読み込む（ビッグエンディアン）
			int i = (size - 1) * 8;  // 上位ランクから読み出す
			while (i >= 0) {
				int b = input.read();
				if (b == -1) {
					throw new EOFException();
				}
				position++;
				value |= b << i;
				i -= 8;
			}
		} else {
			// LittleEndian の読み取り: 下位バイトから順に読み込む（リトルエンディアン）
			int i = 0, n = size * 8;
			while (i != n) {
				int b = input.read();
				if (b == -1) {
					throw new EOFException();
				}
				position++;
				value |= b << i;
				i += 8;
			}
		}

		return value;
	}
	/**
	 * @throws IOException
	 */
	public int readShort() throws IOException {
		return readValue(2);
	}
	/**
	 * 利用可能なbyteを返す。
	 * @throws IOException
	 */
	public int available() throws IOException {
		return input.available();
	}

	/**
	 * @return 現在読み込まれているバイトの位置を取得する。
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @param input 設定するinput。
	 * @param bigEndian 設定するbigEndian。
	 */
	public void setSource(InputStream input, boolean bigEndian) {
		this.input = input;
		this.bigEndian = bigEndian;
		this.position = 0;
	}

	/**
	 * valuesにn個のintを読み込む。
	 * @param values そのvaluesにn個のintが読み込まれる。
	 * @param offset オフセット。
	 * @param n Int32の数を示す。
	 * @throws IOException
	 */
	public void fillInts(int[] values, int offset, int n) throws IOException {
		while (n > 0) {
			values[offset++] = readInt();
			n--;
		}
	}

	/**
	 * @return 現在のInputStreamを取得する。
	 */
	public InputStream getInput() {
		return input;
	}

	/**
	 * byteを配列で読み込む。
	 * @throws IOException
	 */
	public byte[] readBytes(int n) throws IOException {
		byte[] bytes = new byte[n];
		int read = input.read(bytes);
		position += read;
		if (read != n) {
			throw new EOFException();
		}
		return bytes;
	}

	/**
	 * @param input 設定するinput。
	 * @param bigEndian 設定するbigEndian。
	 */
	public EndianReader(InputStream input, boolean bigEndian) {
		setSource(input, bigEndian);
	}

}
