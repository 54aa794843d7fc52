/*
 * Computes the MD5 digest of a file by streaming it in 1024-byte chunks, then renders the 16-byte
 * result as 32 hex characters.
 */
package com.valbetor.ckd_system.lib;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5CheckSum{

	public static byte[] createChecksum(String filename) throws Exception {
		InputStream fis = new FileInputStream(filename);

		byte[] buffer = new byte[1024];
		MessageDigest complete = MessageDigest.getInstance("MD5");
		int numRead;

		do {
			numRead = fis.read(buffer);
			// A read of -1 marks end of file, and only positive counts feed the digest.
			if (numRead > 0) {
				complete.update(buffer, 0, numRead);
			}
		} while (numRead != -1);

		fis.close();
		return complete.digest();
	}

	// Hex string of the file's MD5 digest, two lowercase digits per byte
	public static String getMD5Checksum(String filename) throws Exception {
		byte[] b = createChecksum(filename);
		String result = "";

		for (int i = 0; i < b.length; i++) {
			// Adding 0x100 forces three hex digits so that substring(1) keeps a leading zero: byte
			// 0x0a gives 266, then "10a", then "0a".
			result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result;
	}

	public static void main(String args[]) {
		try {

			// A relative path, resolved against the working directory.
			System.out.println(getMD5Checksum("apache-tomcat-5.5.17.exe"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
