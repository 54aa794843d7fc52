package com.valbetor.ckd_system.lib.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valbetor.ckd_system.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * AsyncHttpClient(post)
 */
public abstract class AsyncHttpClient extends AsyncTask<Void, Void, Void> {

    Context context;
    String url;
    String json;
    /**
     * Filled by doInBackground and read in onPostExecute, so one instance supports only one
     * request.
     */
    StringBuffer stringBuffer = new StringBuffer();
    /**
     * Stays at -1 if the request throws before a response code is read, so a failed connection
     * is not reported as 200.
     */
    int respCode = -1;

    /**
     * Constructor
     *
     * @param context context
     * @param url URL
     * @param json JSON data
     */
    public AsyncHttpClient(Context context, String url, String json) {
        this.context = context;
        this.url = url;
        this.json = json;
    }

    /**
     * do post execution task
     *
     * @param aVoid Void
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Always called, even after an exception, with whatever was collected so far.
        onFinished(stringBuffer.toString(), respCode);
    }

    /**
     * do background task
     *
     * @param voids Void
     * @return Void
     */
    @Override
    protected Void doInBackground(Void... voids) {
        Log.d(context.getString(R.string.tag), "url: " + this.url);
        Log.d(context.getString(R.string.tag), "JSON post: " + this.json);
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(this.url).openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.addRequestProperty("X-Requested-With", "application/web-service");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            DataOutputStream output = new DataOutputStream(urlConnection.getOutputStream());
            output.write(this.json.getBytes(StandardCharsets.UTF_8));
            output.flush();
            output.close();
            BufferedReader in;
            // Codes 100 to 399 are read from the input stream; for 4xx and 5xx getInputStream
            // throws, so the error body comes from getErrorStream.
            if (urlConnection.getResponseCode() >= 100 && urlConnection.getResponseCode() <= 399) {
                in = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            } else {
                in = new BufferedReader(
                    new InputStreamReader(urlConnection.getErrorStream()));
            }
            this.respCode = urlConnection.getResponseCode();
            Log.i(context.getString(R.string.tag),
                String.format("%d(%s)", urlConnection.getResponseCode(), urlConnection.getResponseMessage()));
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                stringBuffer.append(inputLine);
                // Each line gets CRLF back, so the body ends with a trailing "\r\n" whenever it is
                // not empty.
                stringBuffer.append("\r\n");
            }
            urlConnection.disconnect();
        } catch (Exception e) {
            // All failures are swallowed here; the caller only sees the partial buffer and the
            // last response code, -1 when none was read.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * do finished task
     * @param response response string
     * @param responseCode response code
     */
    protected abstract void onFinished(String response, int responseCode);
}
