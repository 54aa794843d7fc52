package com.valbetor.ckd_system.lib.common;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * AsyncHttpClient(get)
 */
public abstract class AsyncHttpClient_GET extends AsyncTask<Void, Void, Void> {

    Context context;
    String url;
    StringBuffer stringBuffer = new StringBuffer();
    /**
     * The server's status code, or -1 when the request fails before one is read.
     */
    int respCode = -1;

    /**
     * Constructor
     *
     * @param context context
     * @param url URL
     */
    public AsyncHttpClient_GET(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * do post execution task
     *
     * @param aVoid Void
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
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
        try {
            URL url = new URL(this.url);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            respCode = urlConnection.getResponseCode();
            // Lines are joined with no separator. A 4xx or 5xx response throws here, leaving the
            // buffer empty.
            try(BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    stringBuffer.append(inputLine);
                }
            }
            urlConnection.disconnect();
        } catch (Exception e) {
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
