/*
 * Holds one Facebook Session, fixed at construction, that GraphListRequest reads for every request
 * it sends.
 */
package app.core;

import com.facebook.Session;

/**
 * The Facebook session that the Graph list requests read with; it may be null while nobody is
 * signed in.
 */
public class GraphSession {
    private final Session session;

    public GraphSession(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }
}
