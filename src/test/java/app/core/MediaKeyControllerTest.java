/*
 * Checks MediaKeyController's key handling through a recording Player subclass, run under
 * Robolectric so KeyEvent objects can be built on the JVM. Player keeps a playing flag and appends
 * each play, pause and stop to log. It also records the last key code passed through
 * handleKeyDown.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaKeyControllerTest {
    static class Player extends MediaKeyController {
        boolean playing;
        String log = "";
        int lastKey;

        public boolean isPlaying() { return playing; }
        public void play() { playing = true; log += "play "; }
        public void seekTo(long position) { }
        public void pause() { playing = false; log += "pause "; }
        public void stop() { playing = false; log += "stop "; }
        public long getPosition() { return 0; }
        public long getDuration() { return 0; }

        @Override
        public boolean handleKeyDown(int keyCode, KeyEvent event) {
            lastKey = keyCode;
            return super.handleKeyDown(keyCode, event);
        }
    }

    @Test
    public void playPauseKeyTogglesThePlayer() {
        Player p = new Player();
        KeyEvent e = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // The first press while stopped plays and reports the key handled. The second press
        // pauses, and the stop key then stops, giving the three log entries.
        assertTrue(p.handleKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, e));
        p.handleKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, e);
        p.handleKeyDown(KeyEvent.KEYCODE_MEDIA_STOP, e);
        assertEquals("play pause stop ", p.log);
    }

    @Test
    public void previousCommandSendsThePreviousKey() {
        Player p = new Player();
        p.playing = true;
        // The command reaches handleKeyDown as the previous-track key. Seeking does nothing in
        // Player, so the log stays empty even while playing.
        p.dispatchMediaKey(MediaKeyController.COMMAND_PREVIOUS);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, p.lastKey);
        assertEquals("", p.log);
    }
}
