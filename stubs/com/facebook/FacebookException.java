// Stand-in for the Facebook SDK 3.x FacebookException: a failed sign-in or Graph request.
package com.facebook;

public class FacebookException extends RuntimeException {
    /**
     * Only the message constructor exists in this stub; the SDK also has constructors taking a
     * cause or format arguments.
     */
    public FacebookException(String message) {
        super(message);
    }
}
