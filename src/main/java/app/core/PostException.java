/*
 * Checked exception carrying a message, with the underlying failure as its cause.
 */
package app.core;

/**
 * A post to a social service that failed.
 */
public class PostException extends Exception {

    public PostException(String message, Exception cause) {
        super(message, cause);
    }
}
