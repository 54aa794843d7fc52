package com.valbetor.ckd_system.lib.common;

/**
 * AsyncTask finished listener
 */
public interface CallbackListener {
    /**
     * Called with the response text when an AsyncTask completes.
     */
    void onFinished(String response);
}
