package com.valbetor.ckd_system.lib.common;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FtpClient {

	private String ftpServer;
	private String user;
	private String password;
	
	private static final int PORT = 21;
	
	public FtpClient(String ftpServer, String user, String password) {
		this.ftpServer = ftpServer;
		this.user = user;
		this.password = password;
	}

	/**
	 * When server, destination or file is null, this only logs an error and returns without
	 * throwing, so callers get no signal that the upload was skipped.
	 */
	public void upload(String destination, File file) throws MalformedURLException, IOException {
		if (ftpServer != null && destination != null && file != null) {
			StringBuffer sb = new StringBuffer("ftp://");
			// check for authentication else assume its anonymous access.
			if (user != null && password != null) {
                // URLEncoder uses form encoding, which turns spaces into '+', so they are
                // rewritten as %20 for the URL user-info; e.g. user "a b" becomes a%20b.
                sb.append(URLEncoder.encode(user, "UTF-8").replace("+", "%20"));
                sb.append(':');
                sb.append(URLEncoder.encode(password, "UTF-8").replace("+", "%20"));
                sb.append('@');
			}
			sb.append(ftpServer);
			sb.append('/').append(destination);
			// The ;type=i suffix requests image (binary) transfer so the file bytes are sent
			// unchanged.
			sb.append(";type=i");
			
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			
			try {
				URL url = new URL(sb.toString());
				URLConnection urlc = url.openConnection();
				bos = new BufferedOutputStream(urlc.getOutputStream());
				bis = new BufferedInputStream(new FileInputStream(file));
				int i;
				while ((i = bis.read()) != -1) {
					bos.write(i);
				}
			} finally {				
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}

				// Closing the buffered output stream flushes it, so any bytes still held in the
				// buffer reach the connection only here.
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			}
		}
		else {
			Log.e("BTA500", "Input not available.");
		}
	}
	
	/**
	 * Keys are remote paths and values are local file paths. A failed login or a false result from
	 * storeFile raises IOException, and entries after the failure are not attempted.
	 */
	public void upload(Map<String, String> source) throws MalformedURLException, IOException {
		
		FTPClient ftp = null;
		BufferedInputStream is = null;
		
		try {
			ftp = new FTPClient();

			ftp.connect(this.ftpServer, FtpClient.PORT);
			Log.d("BTA500", "Connected. Reply: " + ftp.getReplyString());

			if (!ftp.login(this.user, this.password)) {
				throw new IOException("Login failed: " + ftp.getReplyString().trim());
			}
			Log.d("BTA500", "Logged in");
			// Binary type is set after login so files are stored byte for byte, without
			// line-ending conversion.
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			Log.d("BTA500", "Uploading");

			// In active mode the server opens the data connection back to this client for each
			// transfer.
			ftp.enterLocalActiveMode();
			
			try {
				for (String remote : source.keySet()) {
					String local = source.get(remote);
					
					Log.d("BTA500", "remote file name: " + remote);
					Log.d("BTA500", "local file name: " + local);
					
					is = new BufferedInputStream(new FileInputStream(local));

					boolean success = ftp.storeFile(remote, is);
					is.close();
					Log.i("SKT", (success ? "uploaded" : "failed"));
					if (!success) {
						throw new IOException("Upload failed: " + remote + " " + ftp.getReplyString().trim());
					}
				}
			} catch (Exception e) {
				Log.e("BTA500", String.valueOf(e));
				throw e;
			} finally {
				if (is != null) {
					is.close();
				}
			}
		} finally {
			// Runs on both success and failure; the isConnected check skips logout when connect
			// itself failed.
			if (ftp != null && ftp.isConnected()) {
				ftp.logout();
				ftp.disconnect();
			}
		}
	
	}

	/**
	 * Mirrors the batch upload: each key is a remote path, retrieved into the local path given as
	 * its value. Opening the FileOutputStream creates or truncates the local file first, so a
	 * failed retrieval can leave an empty or partial file behind.
	 */
	public void download(Map<String, String> target) throws MalformedURLException, IOException {

		FTPClient ftp = null;
		BufferedOutputStream os = null;
		
		try {
			ftp = new FTPClient();

			ftp.connect(this.ftpServer, FtpClient.PORT);
			Log.d("BTA500", "Connected. Reply: " + ftp.getReplyString());

			if (!ftp.login(this.user, this.password)) {
				throw new IOException("Login failed: " + ftp.getReplyString().trim());
			}
			Log.d("BTA500", "Logged in");
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			Log.d("BTA500", "Downloading");

			ftp.enterLocalActiveMode();
			
			Iterator<String> it = target.keySet().iterator();
			while (it.hasNext()) {
				String remote = it.next();
				String local = target.get(remote);
				
				Log.d("BTA500", "remote file name: " + remote);
				Log.d("BTA500", "local file name: " + local);
				
				try {
					os = new BufferedOutputStream(new FileOutputStream(local));
					
					boolean success = ftp.retrieveFile(remote, os);
					Log.i("SKT", (success ? "downloaded" : "failed"));
					if (!success) {
						throw new IOException("Download failed: " + remote + " " + ftp.getReplyString().trim());
					}
				}
				catch (Exception e) {
					Log.e("BTA500", String.valueOf(e));
					throw e;
				}
				finally {
					if (os != null) {
						os.close();
					}
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {

			if (ftp != null && ftp.isConnected()) {
				ftp.logout();
				ftp.disconnect();
			}
		}
	}
}
