package app.core;

import static org.junit.Assert.assertEquals;

import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacebookStoryTaskTest {

    @Test
    public void withNobodySignedInTheStoryReportsTheErrorAndANullResult() throws Exception {
        Session.setActiveSession(null);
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
        for (int i = 0; i < 500 && !calls.toString().contains("result"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("error Message Not Posted NullPointerException; result facebook null", calls.toString());
    }
}
