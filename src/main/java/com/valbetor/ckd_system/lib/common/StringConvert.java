/*
 * Static helpers for text conversion, hex encoding, hashing and symmetric encryption, with no
 * shared state. Several conversions come in pairs that undo each other: the shift between code
 * points 3585–3675 and 161–251, and the four-hex-digits-per-char string form. The composite
 * methods chain these pairs.
 */
package com.valbetor.ckd_system.lib.common;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringConvert {

	public static Character[] toCharacterArray(String text) {

		if (text == null) {
			return null;
		}

		Character[] characters = new Character[text.length()];
		for (int i = 0; i < text.length(); i++) {
			characters[i] = new Character(text.charAt(i));
		}

		return characters;
	}

	/**
	 * Shifts each char in 3585–3675 down by 3424, into 161–251; e.g. 3585 becomes 161. Other chars
	 * and the length are unchanged, and ASCII2Unicode reverses the shift.
	 */
	public static String Unicode2ASCII(String s) {

		StringBuilder sb = new StringBuilder(s);
		for (int i = 0; i < s.length(); i++) {
			int u = s.charAt(i);
			if (3585 <= u && u <= 3675) {
				sb.setCharAt(i, (char) (u - 3424));
			}
		}

		return sb.toString();
	}

	/**
	 * Applies the same shift, but stores one byte per char and decodes with ISO8859_1, so every
	 * result char lies in 0–255. Chars outside the range keep only their low 8 bits through the
	 * byte cast.
	 */
	public static String Unicode2ASCII2(String s) throws UnsupportedEncodingException {

		byte[] bb = new byte[s.length()];
		for (int i = 0; i < s.length(); i++) {
			int u = s.charAt(i);
			if (3585 <= u && u <= 3675) {
				bb[i] = (byte) ((u - 3424) & 0xFF);
			} else {
				bb[i] = (byte) u;
			}
		}

		return new String(bb, "ISO8859_1");
	}
	
	public static String ASCII2Unicode(String s) {
		StringBuilder sb = new StringBuilder(s);
		for (int i = 0; i < s.length(); i++) {
			int u = s.charAt(i);
			if (161 <= u && u <= 251) {
				sb.setCharAt(i, (char) (u + 3424));
			}
		}

		return sb.toString();
	}
	/**
	 * Copies text until a deli char, then reads the next two chars as one hex byte; e.g. "A~41B"
	 * with '~' gives "AAB". A single hex digit left at the end of the input is dropped.
	 */
	public static String HexString2Ascii(String sData, char deli) {
		byte hexString_mode = 0;									// mode = 0 mean set to read ascii, 1 mean read ex: "5B"
		StringBuilder textString = new StringBuilder("");
		StringBuilder hexString = new StringBuilder("");
		for (int i=0 ; i < sData.length() ; i++) {
			if (sData.charAt(i) == (byte) deli) {
				if (hexString_mode != 0) {
					hexString.append(sData.charAt(i));
				}
				hexString_mode = 1;
				continue;
			}
			if (hexString_mode != 0) {
				hexString.append(sData.charAt(i));
			}
			else {
				textString.append(sData.charAt(i));
			}
			if ((hexString_mode != 0) && (hexString.length() == 2)) {
				textString.append((char)Integer.parseInt(hexString.toString(), 16));
				hexString = new StringBuilder("");
				hexString_mode = 0;
			}
		}
		return textString.toString();
	}
	
	public static String convertToThaiTIS620(String myText) {
		String convertText = "";
		try {
			// Re-reads each char's low byte as TIS620; on an unsupported charset the result is an
			// empty string.
			convertText = new String(myText.getBytes("ISO8859_1"), "TIS620");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return convertText;
	}
	
	public static String Unicode2UnicodeString(String text) {

		return Unicode2UnicodeString(text, "");
	}

	/**
	 * Writes each char as four hex digits, with the prefix placed before each byte pair; e.g. 'A'
	 * with "%" gives "%00%41".
	 */
	public static String Unicode2UnicodeString(String text, String prefix) {

		String uniStr = "";

		for (int i = 0; i < text.length(); i++) {
			String hexString = charToHex(text.charAt(i));

			uniStr += String.format("%s%s%s%s", prefix, hexString.substring(0, 2), prefix, hexString.substring(2));
		}

		return uniStr;
	}

	/**
	 * Reads the input in groups of four hex digits, one char per group. A remainder shorter than
	 * four is ignored, and a group that is not hex throws NumberFormatException.
	 */
	public static String UnicodeString2Unicode(String s) {

		int length = s.length() / 4;

		String hex;
		StringWriter writer = new StringWriter();

		for (int i = 0; i < length; i++) {
			hex = s.substring(4 * i, 4 * i + 4);
			char c = (char) Integer.parseInt(hex, 16);
			writer.append(c);
		}

		return writer.toString();
	}

	public static String ASCII2UnicodeString(String text) {

		return Unicode2UnicodeString(ASCII2Unicode(text));
	}

	public static String UnicodeString2ASCII(String s) {

		return Unicode2ASCII(UnicodeString2Unicode(s));
	}

	public static String byteToHex(byte b) {

		// The mask after the shift keeps only the high nibble, so a negative byte such as 0xAB
		// still gives "AB".
		return String.format("%01X%01X", Integer.valueOf(b >> 4 & 0x0f), Integer.valueOf(b & 0x0f));
	}

	public static String charToHex(char c) {

		int bh = c >>> 8; // bh for byte height
		int bl = c & 0xff; // bl for byte low

		return byteToHex((byte) bh) + byteToHex((byte) bl);
	}

	public static String UTF2HexString(String text) {

		return Any2HexString(text, "UTF8", "");
	}

	/**
	 * Hex-encodes the text's bytes in the given charset. On an unsupported charset the byte loop
	 * never runs, and only the empty string goes through the replacements.
	 */
	public static String Any2HexString(String text, String encode, String prefix) {

		String hexStr = new String();
		byte[] utf;
		try {
			utf = text.getBytes(encode);
			for (int i = 0; i < utf.length; i++) {
				hexStr += prefix + byteToHex(utf[i]);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The hex form of a percent escape such as %26 (bytes 25 32 36) collapses to the hex of
		// the single character it names.
		hexStr = hexStr.replaceAll("253236", "26"); // '&'
		hexStr = hexStr.replaceAll("253246", "2F"); // '/'
		hexStr = hexStr.replaceAll("253346", "3F"); // '?'
		hexStr = hexStr.replaceAll("253344", "3D"); // '='

		return hexStr;
	}

	/**
	 * Plain chars become four hex digits. After "&#x", the digits up to ';' are copied with one
	 * leading zero, and the whole string is then decoded in groups of four. Only references with
	 * three hex digits keep the groups aligned; e.g. "&#xE01;" yields "0E01", which decodes to
	 * char 3585.
	 */
	public static String TruemoveUnicode2Unicode(String text) {

		int i, j;
		String unicodeString = "";

		j = text.length();

		for (i = 0; i < j; i++) {

			if (text.charAt(i) != '&') {
				unicodeString += String.format("%04X", Integer.valueOf(text.charAt(i)));
			} else if (((i + 2) < j) && (text.charAt(i + 1) == '#') && (text.charAt(i + 2) == 'x')) {
				// Skips '&', '#' and 'x'; the for loop's own increment later steps over the
				// closing ';'.
				i += 3;
				unicodeString += "0"; // padding
				while (i < j) {
					if (text.charAt(i) == ';') {
						break;
					}
					unicodeString += String.format("%C", Character.valueOf(text.charAt(i)));
					i++;
				}
			} else {
				unicodeString += String.format("%04X", Integer.valueOf(text.charAt(i)));
			}
		}

		return UnicodeString2Unicode(unicodeString);
	}

	public static boolean isEnglishText(String s) {

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);

			if (3585 <= c && c <= 3675) { // Thai
				return false;
			}
		}

		return true;
	}

	public static int getEncodingType(String s) {

		int type = 1;

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);

			if (3585 <= c && c <= 3675) { // Thai
				type |= 0x02;
			} else if (c > 127) {
				type |= 0x04;
			}
		}

		return type;
	}

	/**
	 * Null or empty input gives false; Character.isDigit also accepts non-ASCII Unicode digits.
	 */
	public static boolean isDigit(String s) {

		boolean status = false;

		if (s != null && !s.isEmpty()) {
			for (int i = 0; i < s.length(); i++) {
				status = Character.isDigit(s.charAt(i));

				if (!status) {
					break;
				}
			}
		}

		return status;
	}

	/**
	 * Keeps code points in the XML 1.0 Char ranges and drops the rest. It walks by code point so
	 * surrogate pairs stay whole, and '&' is the only char it escapes.
	 */
	public static String stripNonValidXMLCharacters(String in) {
		StringBuilder out = new StringBuilder(); // Used to hold the output.
		int current; // Used to reference the current code point.

		if (in == null || ("".equals(in)))
			return ""; // vacancy test.
		for (int i = 0; i < in.length(); i += Character.charCount(current)) {
			current = in.codePointAt(i); // NOTE: No IndexOutOfBoundsException caught
									// here; it should not happen.

			// replace "&" with "&amp;"
			if (current == 38) {
				out.append("&amp;");
				continue;
			}

			if ((current == 0x9) || (current == 0xA) || (current == 0xD) || ((current >= 0x20) && (current <= 0xD7FF))
					|| ((current >= 0xE000) && (current <= 0xFFFD)) || ((current >= 0x10000) && (current <= 0x10FFFF)))
				out.appendCodePoint(current);
		}
		return out.toString();
	}

	/**
	 * With replaceAll false, the search text is quoted as a regex and the replacement is quoted,
	 * so '$' and '\' are taken literally.
	 */
	public static String replace(String original, String search, String replace, boolean replaceAll) {

		if (original.indexOf(search) == -1) {
			return original;
		}

		if (replaceAll) {
			return original.replace(search, replace);
		} else {
			return original.replaceFirst(Pattern.quote(search), Matcher.quoteReplacement(replace));
		}
	}

	/**
	 * The delimiter consumes the whitespace around each line break, so "a \n b" becomes "ab";
	 * whitespace elsewhere is kept.
	 */
	public static String removeNewline(String s) {

		String r = "";

		Scanner scanner = new Scanner(s);
		scanner.useDelimiter("\\s*[\\r\\n]\\s*");

		while (scanner.hasNext()) {
			String text = scanner.next();
			r += text;
		}

		scanner.close();

		return r;
	}

	/**
	 * Takes the SHA-1 of the salt followed by the key's UTF-8 bytes, then rehashes that count more
	 * times; count 0 gives one digest. Every result is 20 bytes.
	 */
	public static byte[] hash(int count, String key, byte[] salt) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		final String ALGORITHM = "SHA-1";

		MessageDigest sha = MessageDigest.getInstance(ALGORITHM);

		sha.reset();
		sha.update(salt);
		byte[] str = sha.digest(key.getBytes("UTF-8"));

		for (int i = 0; i < count; i++) {
			sha.reset();
			str = sha.digest(str);
		}

		return str;
	}

	public static byte[] encrypt(String message, String key) throws Exception {

		MessageDigest md = MessageDigest.getInstance("md5");
		final byte[] digestOfPassword = md.digest(key.getBytes("utf-8"));
		final byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);

		// Copies the first 8 key bytes into positions 16–23, filling the 24-byte DESede key from
		// the 16-byte MD5 digest. decrypt derives its key the same way, so the same key string
		// reverses encrypt.
		for (int j = 0, k = 16; j < 8;) {
			keyBytes[k++] = keyBytes[j++];
		}

		final SecretKey secretKey = new SecretKeySpec(keyBytes, "DESede");
		final IvParameterSpec iv = new IvParameterSpec(new byte[8]);
		final Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

		cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
		final byte[] plainTextBytes = message.getBytes("utf-8");
		return cipher.doFinal(plainTextBytes);
	}

	public static String decrypt(byte[] arrB, String key) throws Exception {

		MessageDigest md = MessageDigest.getInstance("md5");
		final byte[] digestOfPassword = md.digest(key.getBytes("utf-8"));
		final byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);

		for (int j = 0, k = 16; j < 8;) {
			keyBytes[k++] = keyBytes[j++];
		}

		final SecretKey key1 = new SecretKeySpec(keyBytes, "DESede");
		final IvParameterSpec iv = new IvParameterSpec(new byte[8]);
		final Cipher decipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

		decipher.init(Cipher.DECRYPT_MODE, key1, iv);
		final byte[] plainText = decipher.doFinal(arrB);

		return new String(plainText, "UTF-8");
	}

	public static final int computeHash(String key) throws NoSuchAlgorithmException {

		if (key == null) {
			throw new IllegalArgumentException("Input cannot be null!");
		}
		MessageDigest alg = MessageDigest.getInstance("MD5");
		byte[] keyHash = alg.digest(key.getBytes());
		int keyValue = 0;
		for (int i = 0; i < keyHash.length; i++) {
			// (|b| - 1) ^ 0xFF equals the unsigned byte value; e.g. -1 gives 255 and -128 gives
			// 128. The sum over the 16 digest bytes therefore lies in 0–4080.
			int positiveValue = keyHash[i] >= 0 ? keyHash[i] : Math.abs(keyHash[i]) - 1 ^ 0xFF;
			keyValue += positiveValue;
		}
		return keyValue;
	}

	public static String randomHex(int roundSize) {
		SecureRandom random = new SecureRandom();
		// roundSize is used as the radix; 130 random bits give up to 33 digits in base 16.
		return new BigInteger(130, random).toString(roundSize);
	}
}
