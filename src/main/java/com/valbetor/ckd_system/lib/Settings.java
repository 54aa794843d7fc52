/*
 * Keeps the app's configuration in static state: three key-to-value maps read from comma-separated
 * files (settings, management info and user info), plus the logged-in user, the connected device,
 * the area stage and the line number. init must run first, because it stores the Context that
 * nearly every method uses for its log tag. init then loads the settings before the other two
 * files, since the download fallback takes its server mode, host, credentials and path from the
 * settings map. Each file can be read in two ways. The File variants read from the app's files
 * directory, clear the map first and treat a file with no valid row as an error. The DocumentFile
 * variants read from a document tree through a ContentResolver and add rows without clearing. The
 * settings accessors read and write named keys in memory, and only updateSettingsFile writes the
 * settings back to disk.
 */
package com.valbetor.ckd_system.lib;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.valbetor.ckd_system.R;
import com.valbetor.ckd_system.lib.common.AsyncFtpClient;
import com.valbetor.ckd_system.lib.common.AsyncHttpClient;
import com.valbetor.ckd_system.lib.common.FileUtil;
import com.valbetor.ckd_system.lib.common.Utils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Settings {
    /**
     * File names looked up in the files directory or the document tree; the same names are reused
     * as the remote file names when downloading.
     */
    private static final String USER_INFO = "UserInfo.csv";
    private static final String MANAGEMENT_INFO = "MngInfo.csv";
    private static final String SETTING_INFO = "Settings.csv";
    private static final String SETTING_PATH = "skt";
    private static final String LOG_PATH = "log";

    /**
     * Each map holds the first column of every accepted row as the key and the second column as
     * the value; a later row with the same key overwrites an earlier one.
     */
    private static Map<String, String> mgmtList = new HashMap<>();
    private static Map<String, String> usrList = new HashMap<>();
    private static Map<String, String> settingList = new HashMap<>();
    /**
     * Set only by init; until then any method that logs through context.getString throws
     * NullPointerException.
     */
    private static Context context;
    private static User loginUser;

    private static Device_HT device_connect;
    private static String Area_stage;
    private static String Line_No;

    /**
     * Reads the whole file with FileUtil.readFile, splits it into rows on the platform line
     * separator, and stores the first two comma-separated fields of each row. For example, the
     * content "A,1", "B", "C,3,x" gives A=1 and C=3: "B" is skipped and the extra column is
     * ignored. The map is cleared first, so if the read fails the map stays empty.
     */
    public static void readManagementFile(File rootDir) throws IOException {
        try {
            mgmtList.clear();
            String content = FileUtil.readFile(MANAGEMENT_INFO, rootDir.getAbsolutePath());
            String[] rows = content.split(System.getProperty("line.separator"));
            int count = 0;
            for (String aRow : rows) {
                Log.d(context.getString(R.string.tag), "read line:" + aRow);
                String[] fields = aRow.split(",");
                try {
                    // A row without a comma has no fields[1], so the put throws; the catch below
                    // skips that row, and count only grows when a put succeeds.
                    mgmtList.put(fields[0],fields[1]);
                    count++;
                } catch (Exception e) {
                    Log.d(context.getString(R.string.tag), "line format error!");
                }
            }
            // No valid "key,value" line at all
            if (rows.length == 0 || count == 0) {
                throw new IOException("file format error");
            }
        } catch (IOException e) {
            Log.d(context.getString(R.string.tag), "cannot read file, error:" + e.getMessage());
            // Rethrown so that init can detect a missing or malformed file and start a download.
            throw e;
        }
    }

    /**
     * Looks the file up by name in the document tree and reads it through the ContentResolver.
     * Rows with fewer than two fields are skipped silently. The map is not cleared, so these rows
     * merge into any existing entries and overwrite matching keys. Errors are only logged, and
     * nothing is thrown.
     */
    public static void readManagementFile(DocumentFile rootDir, ContentResolver contentResolver) {
        Log.d(context.getString(R.string.tag), "open file:" + MANAGEMENT_INFO);
        DocumentFile documentFile = rootDir.findFile(MANAGEMENT_INFO);
        if (documentFile != null && documentFile.exists() && documentFile.canRead()) {
            try {
                String content = FileUtil.readTextFromUri(documentFile.getUri(), contentResolver);
                Log.d(context.getString(R.string.tag), "file content:" + content);
                for (String aRow : content.split(System.getProperty("line.separator"))) {
                    String[] temp = aRow.split(",");
                    if (temp.length > 1) mgmtList.put(temp[0], temp[1]);
                }
            } catch (IOException e) {
                Log.d(context.getString(R.string.tag), "cannot read file, error:" + e.getMessage());
            }
        } else {
            Log.i("SKT", "file not found![" + MANAGEMENT_INFO + "]");
        }
    }

    /**
     * Parses the same way as readManagementFile, but the IOException raised for an unreadable or
     * rowless file is caught below and only logged. A missing settings file therefore leaves
     * settingList empty, and every settings getter returns null.
     */
    public static void readSettingFile(File rootDir) {
        try {
            settingList.clear();
            String content = FileUtil.readFile(SETTING_INFO, rootDir.getAbsolutePath());
            String[] rows = content.split(System.getProperty("line.separator"));
            int count = 0;
            for (String aRow : rows) {
                // Splitting always yields at least one element, so fields[0] exists even for an
                // empty row, while fields[1] may not.
                String[] fields = aRow.split(",");
                // Only the key is logged, values may hold the server password
                Log.d(context.getString(R.string.tag), "read line:" + fields[0]);
                try {
                    settingList.put(fields[0],fields[1]);
                    count++;
                } catch (Exception e) {
                    Log.d(context.getString(R.string.tag), "line format error!");
                }
            }
            // No valid "key,value" line at all
            if (rows.length == 0 || count == 0) {
                throw new IOException("file format error");
            }
        } catch (IOException e) {
            Log.d(context.getString(R.string.tag), "cannot read file, error:" + e.getMessage());
        }
    }

    /**
     * Same lookup and merge behaviour as the DocumentFile variant of readManagementFile, applied
     * to the settings map.
     */
    public static void readSettingFile(DocumentFile rootDir, ContentResolver contentResolver) {
        Log.d(context.getString(R.string.tag), "open file:" + SETTING_INFO);
        DocumentFile documentFile = rootDir.findFile(SETTING_INFO);
        if (documentFile != null && documentFile.exists() && documentFile.canRead()) {
            try {
                String content = FileUtil.readTextFromUri(documentFile.getUri(), contentResolver);
                // Content is not logged, it may hold the server password
                Log.d(context.getString(R.string.tag), "file content length:" + content.length());
                for (String aRow : content.split(System.getProperty("line.separator"))) {
                    String[] fields = aRow.split(",");
                    if (fields.length > 1) settingList.put(fields[0], fields[1]);
                }
            } catch (IOException e) {
                Log.d(context.getString(R.string.tag), "cannot read file, error:" + e.getMessage());
            }
        } else {
            Log.i("SKT", "file not found![" + SETTING_INFO + "]");
        }
    }

    /**
     * Same parsing and error rules as readManagementFile: the map is cleared, rows without a
     * second field are skipped, and the method throws when no row is valid.
     */
    public static void readUserInfoFile(File rootDir) throws IOException {
        try {
            usrList.clear();
            String content = FileUtil.readFile(USER_INFO, rootDir.getAbsolutePath());
            String[] rows = content.split(System.getProperty("line.separator"));
            int count = 0;
            for (String aRow : rows) {
                Log.d(context.getString(R.string.tag), "read line:" + aRow);
                String[] fields = aRow.split(",");
                try {
                    usrList.put(fields[0],fields[1]);
                    count++;
                } catch (Exception e) {
                    Log.d(context.getString(R.string.tag), "line format error!");
                }
            }
            // No valid "key,value" line at all
            if (rows.length == 0 || count == 0) {
                throw new IOException("file format error");
            }
        } catch (IOException e) {
            Log.d(context.getString(R.string.tag), "cannot read file, error:" + e.getMessage());
            throw e;
        }
    }

    /**
     * Merges the user rows from the document tree into usrList without clearing it. A missing file
     * or a read error is only logged.
     */
    public static void readUserInfoFile(DocumentFile rootDir, ContentResolver contentResolver) {
        Log.d(context.getString(R.string.tag), "open file:" + USER_INFO);
        DocumentFile documentFile = rootDir.findFile(USER_INFO);
        if (documentFile != null && documentFile.exists() && documentFile.canRead()) {
            try {
                String content = FileUtil.readTextFromUri(documentFile.getUri(), contentResolver);
                Log.d(context.getString(R.string.tag), "file content:" + content);
                for (String aRow : content.split(System.getProperty("line.separator"))) {
                    String[] fields = aRow.split(",");
                    if (fields.length > 1) usrList.put(fields[0], fields[1]);
                }
            } catch (IOException e) {
                Log.d(context.getString(R.string.tag), "cannot read file, error:" + e.getMessage());
            }
        } else {
            Log.i("SKT", "file not found![" + USER_INFO + "]");
        }
    }

    /**
     * Replaces the in-memory settings with the caller's map object itself, so later changes the
     * caller makes to that map are shared here. The argument must actually be a HashMap because of
     * the cast. If the write fails, the error is logged, but the in-memory replacement has already
     * happened.
     */
    public static void updateSettingsFile(Map<String, String> settingsList, String File_Path) {
        settingList = settingsList;
        Log.d(context.getString(R.string.tag), "write settings file...");
        try {
            FileUtil.writeFile(SETTING_INFO, File_Path, Utils.mapToCsv((HashMap<String, String>) settingsList));
        } catch (IOException e) {
            Log.d(context.getString(R.string.tag), "cannot write file, error:" + e.getMessage());
        }
    }

    // Loads local config files; missing management/user info files are downloaded from the server
    public static void init(Context c) {
        context = c;
        // Settings are read first because the download branches below need the server mode, host,
        // user, password and path. A missing settings file does not throw here.
        readSettingFile(context.getFilesDir());
        String dir = context.getFilesDir().getAbsolutePath();
        try {
            // Throws when the management file is missing or has no valid row; that failure is the
            // only trigger for the download.
            readManagementFile(context.getFilesDir());
        } catch (Exception e) {
            try {
                // A server mode of "http" in any letter case selects HTTP, and any other value
                // selects FTP. A null mode throws NullPointerException, which the outer catch logs
                // as a failed download.
                if (Settings.getServerMode().equalsIgnoreCase("http")) {
                    new AsyncHttpClient(context, "http://" + Settings.getServer() + "/" + Settings.getPath() + "/" + Settings.getManagementInfo(), "") {
                        @Override
                        public void onFinished(String content, int responseCode) {
                            Log.d(Settings.context.getString(R.string.tag), "response: " + content);
                            Log.d(Settings.context.getString(R.string.tag), "write management info file...");
                            try {
                                // Any status other than 200 is treated as an error, so an error
                                // body is never saved as the management file; after a successful
                                // write, the file is re-read to fill the map.
                                if (responseCode != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + responseCode);
                                FileUtil.writeFile(MANAGEMENT_INFO, context.getFilesDir().getAbsolutePath(), content);
                                readManagementFile(context.getFilesDir());
                            } catch (IOException e) {
                                Log.d(Settings.context.getString(R.string.tag), "cannot write file, error:" + e.getMessage());
                            }
                        }
                    }.execute();
                } else {
                    // In FTP mode, the listener only re-reads the local file once the client
                    // reports completion; the client is expected to have written the download
                    // there.
                    AsyncFtpClient client = new AsyncFtpClient(new AsyncFtpClient.TaskListener() {
                        @Override
                        public void onFinished(String response) {
                            try {
                                readManagementFile(context.getFilesDir());
                            } catch (IOException e1) {
                                Log.d(Settings.context.getString(R.string.tag), "read Manager file error");
                            }
                        }
                    });
                    // Arguments: host, user, password, the "download" command, the local target
                    // files/MngInfo.csv and the remote source <path>/MngInfo.csv.
                    client.execute(Settings.getServer(), Settings.getUser(), Settings.getPassword(), "download", dir + "/" + Settings.getManagementInfo(), Settings.getSettingList().get("path") + "/" + Settings.getManagementInfo());
                }
            } catch (Exception e1) {
                Log.d(Settings.context.getString(R.string.tag), "download file failed");
            }
        }
        try {
            // The user info file is checked independently of the management file, so one of them
            // can be downloaded while the other is read locally.
            readUserInfoFile(context.getFilesDir());
        } catch (Exception e) {
            try {
                if (Settings.getServerMode().equalsIgnoreCase("http")) {
                    new AsyncHttpClient(context, "http://" + Settings.getServer() + "/" + Settings.getPath() + "/" + Settings.getUserInfo(), "") {
                        @Override
                        public void onFinished(String content, int responseCode) {
                            Log.d(Settings.context.getString(R.string.tag), "response: " + content);
                            Log.d(Settings.context.getString(R.string.tag), "write user info file...");
                            try {
                                if (responseCode != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + responseCode);
                                FileUtil.writeFile(USER_INFO, context.getFilesDir().getAbsolutePath(), content);
                                readUserInfoFile(context.getFilesDir());
                            } catch (IOException e) {
                                Log.d(Settings.context.getString(R.string.tag), "cannot write file, error:" + e.getMessage());
                            }
                        }
                    }.execute();
                } else {
                    AsyncFtpClient client = new AsyncFtpClient(new AsyncFtpClient.TaskListener() {
                        @Override
                        public void onFinished(String response) {
                            try {
                                // Only the FTP branch for user info shows the restart notice,
                                // before re-reading the downloaded file.
                                Toast.makeText(context, "Config files updated. Restart required!", Toast.LENGTH_LONG).show();
                                readUserInfoFile(context.getFilesDir());
                            } catch (IOException e1) {
                                Log.d(Settings.context.getString(R.string.tag), "read User info file error");
                            }
                        }
                    });
                    client.execute(Settings.getServer(), Settings.getUser(), Settings.getPassword(), "download", dir + "/" + Settings.getUserInfo(), Settings.getSettingList().get("path") + "/" + Settings.getUserInfo());
                }
            } catch (Exception e1) {
                Log.d(Settings.context.getString(R.string.tag), "download file failed");
            }
        }
    }

    /**
     * Returns the shared map itself, so changes made by callers affect every later reader.
     */
    public static Map<String, String> getMgmtList() {
        return mgmtList;
    }

    public static Map<String, String> getSettingList() {
        return settingList;
    }

    /**
     * Replaces the in-memory settings only; nothing is written until updateSettingsFile runs.
     */
    public static void setSettingList(Map<String, String> setting) {
        settingList = setting;
    }

    public static Map<String, String> getUsrList() {
        return usrList;
    }

    public static User getLoginUser() {
        return loginUser;
    }

    public static void setLoginUser(User user) {
        loginUser = user;
    }

    public static Device_HT getDeviceHT() {
        return device_connect;
    }

    public static void setDeviceHT(Device_HT deviceHT) {
        device_connect = deviceHT;
    }

    public static String getArea_stage() {
        return Area_stage;
    }

    public static void setArea_stage(String area_stage) {
        Area_stage = area_stage;
    }

    public static String getLine_no() {
        return Line_No;
    }

    public static void setLine_no(String line_no) {
        Line_No = line_no;
    }

    public static String getManagementInfo() {
        return MANAGEMENT_INFO;
    }

    public static String getUserInfo() {
        return USER_INFO;
    }

    public static String getSettingInfo() {
        return SETTING_INFO;
    }

    public static String getSettingPath() {
        return SETTING_PATH;
    }

    public static String getLogPath() {
        return LOG_PATH;
    }


    /**
     * Each accessor reads or writes one fixed key of settingList in memory; getters return null
     * for keys the settings file did not contain.
     */
    public static String getDeviceNo() {
        return settingList.get("device_no");
    }

    public static void setDeviceNo(String devNo){
        settingList.put("device_no",devNo);
    }

    public static String getServerMode() {
        return settingList.get("server_mode");
    }

    public static void setServerMode(String svrMode){
        settingList.put("server_mode",svrMode);
    }

    public static String getServer() {
        return settingList.get("server");
    }

    public static void setServer(String svr){
        settingList.put("server",svr);
    }

    public static String getUser() {
        return settingList.get("user");
    }

    public static void setUser(String usr){
        settingList.put("user",usr);
    }

    public static String getPassword() {
        return settingList.get("password");
    }

    public static void setPassword(String pass){
        settingList.put("password",pass);
    }

    public static String getPath() {
        return settingList.get("path");
    }

    public static void setPath(String path){
        settingList.put("path",path);
    }

    /**
     * Deletes the three config files from rootDir when they exist and logs each deletion or
     * failure. The in-memory maps keep their current contents.
     */
    public static void removeAllFile(File rootDir) {
        List<String> configFiles = new ArrayList<>();
        configFiles.add(getUserInfo());
        configFiles.add(getManagementInfo());
        configFiles.add(getSettingInfo());
        //Check File Exist
        for (String aDir: configFiles) {
            File tempDir = new File(rootDir, aDir);
            if (tempDir.exists()) {
                if (tempDir.delete()) {
                    Log.i("SKT", "file removed :" + aDir);
                } else {
                    Log.i("SKT", "remove failed :" + aDir);
                }
            }
        }
    }
    /**
     * Keeps Settings.csv, so the server connection settings survive and the next init can download
     * the other two files again.
     */
    public static void removeAllFileExceptSettings(File rootDir) {
        List<String> configFiles = new ArrayList<>();
        configFiles.add(getUserInfo());
        configFiles.add(getManagementInfo());
        //Check File Exist
        for (String aDir: configFiles) {
            File tempDir = new File(rootDir, aDir);
            if (tempDir.exists()) {
                if (tempDir.delete()) {
                    Log.i("SKT", "file removed :" + aDir);
                } else {
                    Log.i("SKT", "remove failed :" + aDir);
                }
            }
        }
    }
}
