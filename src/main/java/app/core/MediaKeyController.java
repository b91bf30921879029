/*
 * Base for playback controllers that turns media key presses into calls on the abstract play,
 * pause, stop and isPlaying methods a subclass supplies. dispatchMediaKey builds a down and an up
 * key event for a command and routes both through the same handlers a hardware key reaches.
 */
package app.core;

import android.os.SystemClock;
import android.view.KeyEvent;

public abstract class MediaKeyController {
    static final int STATE_PAUSED = 2;
    static final int STATE_STOPPED = 3;
    static final int STATE_PLAYING = 1;
    static final int COMMAND_NEXT = -2;
    static final int COMMAND_PREVIOUS = -1;
    static final int COMMAND_REWIND = -3;

    public int getMaxVolume() {
        return 100;
    }

    public int getSkipIntervalSeconds() {
        return 60;
    }

    /**
     * Play/pause and the headset hook toggle based on isPlaying; unlisted keys fall through to the
     * final return, so every key is reported as handled.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_STOP:
                stop();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                play();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                pause();
                return true;
        }
        return true;
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    public void dispatchMediaKey(int command) {
        // Only COMMAND_PREVIOUS maps to a key; any other command leaves keyCode at 0 and
        // dispatches nothing.
        int keyCode = 0;
        switch (command) {
            case COMMAND_PREVIOUS:
                keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
                break;
        }
        if (keyCode != 0) {
            // One timestamp serves as both down time and event time for both events, so they read
            // as a single instant press.
            final long when = SystemClock.uptimeMillis();
            handleKeyDown(keyCode, new KeyEvent(when, when, KeyEvent.ACTION_DOWN, keyCode, 0));
            handleKeyUp(keyCode, new KeyEvent(when, when, KeyEvent.ACTION_UP, keyCode, 0));
        }
    }

    public abstract boolean isPlaying();

    public abstract void play();

    public abstract void seekTo(long position);

    public abstract void pause();

    public abstract void stop();

    public abstract long getPosition();

    public abstract long getDuration();

}
