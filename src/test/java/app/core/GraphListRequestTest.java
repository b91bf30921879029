/*
 * Checks that each Graph list request reads the reply registered on the Session for its own path
 * and passes the parsed list to its observer. Without a signed-in session, the request reports a
 * FacebookException instead. Collector records onNext, onError and onComplete, so the assertions
 * can see which callbacks a request made.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookException;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GraphListRequestTest {

    /**
     * Keeps the last value, the error and whether completion was signalled, beside whatever state
     * ObserverBase keeps itself.
     */
    static class Collector<T> extends ObserverBase<T> {
        T value;
        Throwable error;
        boolean completed;

        @Override
        public void onNext(T value) {
            this.value = value;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onComplete() {
            completed = true;
        }
    }

    private static JSONObject list(String items) {
        // Single quotes become double quotes so the JSON can sit in Java strings without escapes.
        // The items form the "data" array a Graph list reply holds.
        return new JSONObject(("{'data':[" + items + "]}").replace('\'', '"'));
    }

    private static <T> T run(GraphListRequest request, Collector<T> observer) {
        request.subscribe(observer);
        // Completion must show both in the observer's own flag and in ObserverBase's isCompleted
        // before the value is returned.
        assertTrue(observer.completed && observer.isCompleted());
        return observer.value;
    }

    @Test
    public void eachRequestGivesTheListForItsPath() {
        // Replies are registered per path before any request runs. Each request should then read
        // only the reply for its own path.
        Session session = new Session("TOKEN");
        session.putGraphReply("me/friends", list("{'id':'1','name':'Asha'},{'id':'2','name':'Ravi'}"));
        session.putGraphReply("me/invitable_friends",
                list("{'id':'inv1','name':'Meena','picture':{'data':{'url':'http://pic/m'}}}"));
        session.putGraphReply("me/groups", list("{'id':'g','name':'Card club'}"));
        session.putGraphReply("me/likes", list("{'id':'l','name':'Teen Patti','category':'Game'}"));
        session.putGraphReply("me/family", list("{'id':'f','name':'Anil','relationship':'brother'}"));
        session.putGraphReply("p1/comments", list("{'id':'c','message':'gg'}"));
        GraphSession graphSession = new GraphSession(session);

        final Collector<List<FriendProfile>> friends = new Collector<List<FriendProfile>>();
        // The loader forwards each list to the collector while keeping its own count, which is
        // checked below.
        FriendListLoader loader = new FriendListLoader() {
            @Override
            public void onNext(List<FriendProfile> value) {
                friends.onNext(value);
            }
        };
        new FriendsRequest(graphSession).subscribe(loader);
        List<FriendProfile> got = friends.value;
        assertEquals(2, got.size());
        // The loader's count matches the two friends in the reply.
        assertEquals(2, loader.getCount());
        Friend ravi = got.get(1);
        assertEquals("2", ravi.id);
        assertEquals("Ravi", ravi.name);

        // Invitable friends read their own path, not the friends'.
        List<FriendProfile> invitable = run(new InvitableFriendsRequest(graphSession), new Collector<List<FriendProfile>>());
        assertEquals(1, invitable.size());
        assertEquals("inv1", invitable.get(0).id);
        assertEquals("http://pic/m", invitable.get(0).imgUrl);

        assertEquals("Card club", run(new GroupsRequest(graphSession), new Collector<List<GroupItem>>()).get(0).getName());
        assertEquals("Game", run(new LikesRequest(graphSession), new Collector<List<GraphLike>>()).get(0).getCategory());
        assertEquals("brother",
                run(new FamilyListRequest(graphSession), new Collector<List<FamilyMember>>()).get(0).getRelationship());
        CommentListRequest comments = new CommentListRequest(graphSession);
        // The comments request needs the post id before subscribe; with "p1" it reads the
        // p1/comments reply.
        comments.setId("p1");
        assertEquals("gg", run(comments, new Collector<List<FacebookComment>>()).get(0).getMessage());
    }

    @Test
    public void withNobodySignedInTheRequestFails() {
        // Both a null session and a session with a null token count as nobody signed in.
        for (Session session : new Session[] {null, new Session(null)}) {
            Collector<List<FriendProfile>> observer = new Collector<List<FriendProfile>>();
            new FriendsRequest(new GraphSession(session)).subscribe(observer);
            assertTrue(observer.error instanceof FacebookException);
            assertNull(observer.value);
            // A failed request does not complete, and its count stays 0.
            assertFalse(observer.isCompleted());
            assertEquals(0, observer.getCount());
        }
    }
}
