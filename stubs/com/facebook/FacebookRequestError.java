// Stand-in for the Facebook SDK 3.x FacebookRequestError: why a Graph request failed.
package com.facebook;

public class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * This stub builds a new exception on every call, unlike the SDK, which returns the one it
     * holds.
     */
    public FacebookException getException() {
        return new FacebookException(errorMessage);
    }
}
