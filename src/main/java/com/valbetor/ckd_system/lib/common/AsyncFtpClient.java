package com.valbetor.ckd_system.lib.common;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * AsyncFtpClient
 */
public class AsyncFtpClient extends AsyncTask<String, Void, String> {

    private final TaskListener taskListener;

    /**
     * Constructor
     *
     * @param listener event listener
     */
    public AsyncFtpClient(TaskListener listener) {
        this.taskListener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * do background task
     *
     * @param params parameters for the ftp operation (host, username, password, action, then pairs of file names)
     * @return response
     */
    @Override
    protected String doInBackground(String... params) {
        String status = "success";
        String host = params[0];
        String user = params[1];
        String passwd = params[2];
        String action = params[3];
        // Only host, user and action are logged; the password is masked with a fixed placeholder.
        Log.e("BTA500", host + "/" + user + "/****/" + action);
        Map<String, String> keys = new HashMap<>();
        // Everything after the first four parameters is file names, taken two at a time; fewer
        // than four parameters throws here.
        String[] keysArray = new String[params.length - 4];
        System.arraycopy(params, 4, keysArray, 0, params.length - 4);
        // An odd count of names throws ArrayIndexOutOfBoundsException at i + 1, so callers must
        // pass complete pairs.
        for (int i = 0; i < keysArray.length; i += 2) {
            // The second name of each pair is the map key and the first is the value; a repeated
            // second name keeps only the last pair.
            keys.put(keysArray[i + 1], keysArray[i]);
        }
        FtpClient ftpClient = new FtpClient(host, user, passwd);
        switch (action) {
            case ACTION.UPLOAD: 
            try {
                ftpClient.upload(keys);
            } catch (IOException ex) {
                Log.e("BTA500", String.valueOf(ex));
                // The result is "success", "error" or the exception message (else its name), so
                // listeners compare against the "success" text.
                status = ex.getMessage() != null ? ex.getMessage() : ex.toString();
            }
            break;
        case ACTION.DOWNLOAD: 
            try {
                ftpClient.download(keys);
            } catch (IOException ex) {
                Log.e("BTA500", String.valueOf(ex));
                status = ex.getMessage() != null ? ex.getMessage() : ex.toString();
            }
            break;
            default:
                Log.e("BTA500", "action not available");
                status = "error";
        }
        return status;
    }

    /**
     * do post execution task
     *
     * @param string response
     */
    @Override
    protected void onPostExecute(String string)
    {
        super.onPostExecute(string);
        if (this.taskListener != null) {
            // Runs on the main thread after doInBackground; a null listener just drops the result.
            this.taskListener.onFinished(string);
        }
    }

    public static class ACTION {
        public static final String UPLOAD = "upload";
        public static final String DOWNLOAD = "download";
    }

    public interface TaskListener {
        void onFinished(String response);
    }
}
