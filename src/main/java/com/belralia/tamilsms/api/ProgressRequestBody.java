package com.belralia.tamilsms.api;

/**
 * Upload progress. UploadQuoteActivity takes these callbacks.
 */
public class ProgressRequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }
}
