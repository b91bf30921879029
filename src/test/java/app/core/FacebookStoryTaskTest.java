/*
 * Tests the story request that FacebookStoryTask builds. Without an active session, the listener
 * gets an error whose cause is a NullPointerException and then a null result. With a session, the
 * posted body has its fields URL-encoded and null ones left out. Both tests poll while idling the
 * main looper, where the listener calls arrive.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.Session;

import org.brickred.socialauth.util.HttpUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacebookStoryTaskTest {

    @Test
    public void withNobodySignedInTheStoryReportsTheErrorAndANullResult() throws Exception {
        Session.setActiveSession(null);
        // Every listener call is appended to one string, so a single assertEquals checks both
        // their order and their content.
        final StringBuilder calls = new StringBuilder();
        FacebookStoryTask.buildStoryRequest("I won!", "Teen Patti", "caption", "desc", "http://link", "http://pic")
                .post(new ResultListener<Integer>() {
                    @Override
                    public void onResult(String provider, Integer result) {
                        calls.append("result ").append(provider).append(' ').append(result);
                    }

                    @Override
                    public void onError(PostException e) {
                        calls.append("error ").append(e.getMessage()).append(' ')
                                .append(e.getCause().getClass().getSimpleName()).append("; ");
                    }
                });
        // Up to 500 passes of 10 ms, five seconds. It stops once "result" appears; the error is
        // expected to have been appended before it.
        for (int i = 0; i < 500 && !calls.toString().contains("result"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("error Message Not Posted NullPointerException; result facebook null", calls.toString());
    }

    @Test
    public void storyFieldsAreEncodedAndNullOnesLeftOut() throws Exception {
        Session.setActiveSession(new Session("tok"));
        // The post itself goes to a closed port on this machine; the body is read from the log.
        HttpUtil.setProxyConfig("127.0.0.1", 9);
        final StringBuilder calls = new StringBuilder();
        try {
            FacebookStoryTask.buildStoryRequest("I won!", "Teen Patti", "x=1 & y", null, "http://link/?a=1&b=2", null)
                    .post(new ResultListener<Integer>() {
                        @Override
                        public void onResult(String provider, Integer result) {
                            calls.append("result");
                        }

                        @Override
                        public void onError(PostException e) {
                        }
                    });
            // The loop waits for onResult rather than for success. The post to the closed port
            // fails, yet, as the first test shows, a result still arrives and ends the wait.
            for (int i = 0; i < 500 && calls.length() == 0; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            // The active session is static, so it is cleared in finally to keep it out of other
            // tests.
            Session.setActiveSession(null);
        }
        String body = "";
        // The last log line starting with "Body" is kept when more than one is logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookStoryTask")) {
            if (item.msg.startsWith("Body")) {
                body = item.msg;
            }
        }
        // The link's ':', '/', '?', '=' and '&' are percent-encoded. In the caption, spaces become
        // '+', as form encoding writes them.
        assertTrue(body, body.contains("&link=http%3A%2F%2Flink%2F%3Fa%3D1%26b%3D2"));
        assertTrue(body, body.contains("&caption=x%3D1+%26+y"));
        // The description and picture were passed as null and must not appear as the text "null".
        assertFalse(body, body.contains("null"));
    }
}
