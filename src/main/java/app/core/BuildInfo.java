package app.core;

/**
 * Constants only; final so it cannot be subclassed.
 */
public final class BuildInfo
{
    /**
     * Version in X.Y.Z format.
     */
    public static final String VERSION = "1.2.1";

}
