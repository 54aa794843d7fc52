/*
 * Sends a multipart/form-data POST in the background and hands the body and status code to the
 * subclass's onFinished on the main thread. doInBackground writes one part per map entry, ends the
 * body with the closing boundary, then reads the reply into the response and respCode fields.
 * onPostExecute passes those fields on; after any exception they keep their defaults of null and
 * -1.
 */
package com.valbetor.ckd_system.lib.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valbetor.ckd_system.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * AsyncHttpClientMultipart
 */
public abstract class AsyncHttpClientMultipart extends AsyncTask<Void, Void, Void> {

    Context context;
    String url;
    Map<String, Object> parts;
    /**
     * Stays null when the request fails, so onFinished can receive a null response with code -1.
     */
    String response;
    int respCode = -1;

    /**
     * Constructor
     *
     * @param context context
     * @param url URL
     * @param parts data
     */
    public AsyncHttpClientMultipart(Context context, String url, Map<String, Object> parts) {
        this.context = context;
        this.url = url;
        this.parts = parts;
    }

    /**
     * do post execution task
     *
     * @param aVoid Void
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread after doInBackground returns, so a subclass can update the UI in
        // onFinished.
        onFinished(response, respCode);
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
        // The boundary is the current time in hexadecimal; for example, 255 ms would give "ff".
        // Nothing checks that it is absent from the part data.
        String boundary = Long.toHexString(System.currentTimeMillis());
        String charset = StandardCharsets.UTF_8.toString();
        PrintWriter writer = null;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(this.url).openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.addRequestProperty("User-Agent", context.getString(R.string.user_agent));
            urlConnection.addRequestProperty("X-Requested-With", context.getString(R.string.x_requested_with));
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            OutputStream output = urlConnection.getOutputStream();
            // Autoflush only applies to println, printf and format, not append, so the explicit
            // flush calls below are what push the text out.
            writer = new PrintWriter(new OutputStreamWriter(output, charset), true);

            for (Map.Entry<String, Object> part : parts.entrySet()) {
                // Keys are matched case-insensitively by substring. A key containing both words is
                // sent as JSON, and a key containing neither is skipped. The value must be a
                // String here and a byte[] in the jpeg branch; otherwise the cast throws and the
                // request is reported as failed.
                if (part.getKey().toLowerCase().contains("json")) {
                    writer.append("--" + boundary).append("\r\n");
                    writer.append("Content-Disposition: form-data; name=\"" + part.getKey() + "\"").append("\r\n");
                    writer.append("Content-Type: application/json; charset=" + charset).append("\r\n");
                    writer.append("\r\n");
                    writer.append((String) part.getValue()).append("\r\n").flush();
                }
                else if (part.getKey().toLowerCase().contains("jpeg")) {
                    writer.append("--" + boundary).append("\r\n");
                    writer.append("Content-Disposition: form-data; name=\"" + part.getKey() + "\"").append("\r\n");
                    writer.append("Content-Type: image/jpeg; charset=" + charset).append("\r\n");
                    // The header text must be flushed before the image bytes go straight to the
                    // raw stream. Otherwise the buffered text would land after the bytes.
                    writer.append("\r\n").flush();
                    byte[] bytes = (byte[]) part.getValue();
                    output.write(bytes, 0, bytes.length);
                    output.flush();
                    writer.append("\r\n").flush();
                }
            }
            // End of multipart/form-data.
            writer.append("--" + boundary + "--").append("\r\n");
            // Closing the writer also closes the request stream and ends the body, before the
            // response code is requested.
            writer.close();
            BufferedReader in;
            // getInputStream throws for 4xx and 5xx codes, so those are read from the error stream
            // instead.
            if (urlConnection.getResponseCode() >= 100 && urlConnection.getResponseCode() <= 399) {
                in = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));
            } else {
                in = new BufferedReader(
                    new InputStreamReader(urlConnection.getErrorStream(), StandardCharsets.UTF_8));
            }
            String inputLine;
            StringBuffer stringBuffer = new StringBuffer();
            while ((inputLine = in.readLine()) != null) {
                stringBuffer.append(inputLine);
                // Each line is followed by a bare "\r", and the final line gets one too.
                stringBuffer.append("\r");
            }
            response = stringBuffer.toString();
            respCode = urlConnection.getResponseCode();
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This close matters when an exception is thrown before the close above. Once the
            // writer is already closed, closing it again has no effect.
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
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
