/*
 * Receives SdkHttpTask's outcome: a body as a result or an error, or a cancellation.
 */
package com.fenlerio.sdkall.http.normalhttptask;

public interface SdkHttpListener {
    void onResult(String responseContent);

    void onError(String errorMessage);

    void onCancel();
}
