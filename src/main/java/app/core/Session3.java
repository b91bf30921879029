package app.core;

import com.facebook.Session;

/**
 * The Facebook session that the Graph list requests read with; it may be null while nobody is
 * signed in.
 */
public class Session3 {
    private final Session session;

    public Session3(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }
}
