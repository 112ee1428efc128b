// Stand-in for the Play billing helper (not served by any registry here): a billing response code.
package com.example.android.trivialdrivesample.util;

public class IabResult {
    private final int response;

    /**
     * Keeps no message, unlike the public class, which takes one with the code.
     */
    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
