/*
 * Fetches one Graph list synchronously. subscribe wraps the fetch in a Subscription, hands it to
 * the observer and calls request at once. request blocks on executeAndWait, parses the reply and
 * delivers it. Subclasses change the path, the parameters and the parsing, and the path defaults
 * to the node id. Each Subscription keeps its own state: completed after a success, unsubscribed
 * after cancel, and a count of delivered items.
 */
package app.core;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import java.util.List;

/**
 * A Graph read of one list: GET getGraphPath() with getParams(), the reply parsed by
 * parseResponse and handed to an ObserverBase through the Subscription that subscribe gives it.
 * Subclasses override the path and the parsing.
 */
public abstract class GraphListRequest {
    private final GraphSession session;
    private String id = "me";

    public GraphListRequest(GraphSession session) {
        this.session = session;
    }

    /**
     * Sets the Graph node whose list is read; "me" (the signed-in user) unless set.
     */
    public void setId(String id) {
        this.id = id;
    }

    protected String getId() {
        return id;
    }

    protected String getGraphPath() {
        return getId();
    }

    protected Bundle getParams() {
        return null;
    }

    protected Object parseResponse(Response response) {
        return GraphUtils.getTypedList(response, GraphObject.class);
    }

    /**
     * Gives the observer its Subscription and asks for the list: the observer gets onNext with the
     * parsed list and onComplete, or onError when the request fails (request() then asks again).
     */
    public <T> Subscription<T> subscribe(final ObserverBase<T> observer) {
        Subscription<T> subscription = new Subscription<T>() {
            private boolean completed;
            private boolean unsubscribed;
            private int count;

            @Override
            public boolean isCompleted() {
                return completed;
            }

            @Override
            public boolean isUnsubscribed() {
                return unsubscribed;
            }

            @Override
            public void cancel() {
                unsubscribed = true;
            }

            @Override
            public int getCount() {
                return count;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void request() {
                // A finished or cancelled subscription sends nothing more, so calling request
                // again after a success does nothing.
                if (completed || unsubscribed) {
                    return;
                }
                // executeAndWait blocks the calling thread until the reply arrives, so subscribe
                // blocks its caller too.
                Response response = new Request(session.getSession(), getGraphPath(), getParams(),
                        HttpMethod.GET).executeAndWait();
                // On failure completed stays false and count is unchanged, which is what lets a
                // later request() try again.
                if (response.getError() != null) {
                    observer.onError(response.getError().getException());
                    return;
                }
                Object result = parseResponse(response);
                // parseResponse overrides must return a List, since its size is added here; a
                // reply of 25 friends raises the count by 25.
                count += ((List<?>) result).size();
                // Marked completed before onNext, so a request() made from inside the observer's
                // callback returns at once instead of fetching again.
                completed = true;
                observer.onNext((T) result);
                observer.onComplete();
            }
        };
        // The observer gets its Subscription before the first fetch, so it can cancel or retry
        // from inside its own callbacks.
        observer.setSubscription(subscription);
        subscription.request();
        return subscription;
    }
}
