/*
 * Checks that TrafficStatsHelper keeps the thread's stats tag while a socket is tagged and
 * untagged, and that clearing the tag reads back -1.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatsHelperTest {

    @Test
    public void socketTaggedAndUntagged() throws Exception {
        TrafficStatsHelper.setThreadStatsTag(0x42);
        Socket socket = new Socket();
        try {
            TrafficStatsHelper.tagSocket(socket);
            assertEquals(0x42, TrafficStatsHelper.getThreadStatsTag());
            TrafficStatsHelper.untagSocket(socket);
        } finally {
            socket.close();
        }
        // Clearing happens after the socket is closed, so the final -1 reflects the clear call and
        // not the untag.
        TrafficStatsHelper.clearThreadStatsTag();
        assertEquals(-1, TrafficStatsHelper.getThreadStatsTag());
    }
}
