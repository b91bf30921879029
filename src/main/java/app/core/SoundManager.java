/*
 * Holds the game's sound effects and looping background music as static state and gates every
 * effect on a persisted sound preference. init must run first: it stores the game whose
 * preferences back every setting, and it loads all clips from internal files. Sound on/off is kept
 * under an integer key, while music, chat, daily bonus and vibrate use boolean keys that default
 * to true. Each play method re-reads its preference, so a toggle takes effect on the next call.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {
    /**
     * These clips are null until init loads them, and the play methods and disposeAll use them
     * directly.
     */
    private static Sound cardSound, sideShowSound, moveSound;
    private static Sound winSound;
    private static Sound buttonClickSound;
    private static Sound offerSound;
    private static Music music;
    /**
     * Cache of the last isSoundOn result; each read of the preference overwrites it.
     */
    private static boolean soundOn;
    private static TeenPattiGame game;

    public static void init(TeenPattiGame g) {
        game = g;
        // The default of 2 marks a missing key, so a first run stores 1 (on) and flushes. An
        // existing 0 or 1 is left untouched.
        if(g.preferences.getInteger("is_sound_on",2)==2){
            setSoundOn(true);
        }
        isSoundOn();

        music = Gdx.audio.newMusic(Gdx.files.internal("sounds/casino.mp3"));
        // Looping makes the track start over after it ends, until pauseMusic is called.
        music.setLooping(true);
        cardSound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardsound.mp3"));
        moveSound = Gdx.audio.newSound(Gdx.files.internal("sounds/move.ogg"));
        sideShowSound = Gdx.audio.newSound(Gdx.files.internal("sounds/Side_Show_2.mp3"));
        buttonClickSound = Gdx.audio.newSound(Gdx.files.internal("sounds/Button_Click.mp3"));
        winSound = Gdx.audio.newSound(Gdx.files.internal("sounds/win_sound.mp3"));
        offerSound=Gdx.audio.newSound(Gdx.files.internal("sounds/offersound_effect.mp3"));
    }

    public static void playCard() {
        if (isSoundOn()) cardSound.play();
    }
    public static void playMove() {
        if (isSoundOn()) moveSound.play();
    }
    public static void playSideShow() {
        if (isSoundOn()) sideShowSound.play();
    }
    public static void playButtonClick() {
        if (isSoundOn()) {
            buttonClickSound.play();
        }
    }

    public static void playWin() {
        if (isSoundOn()) winSound.play();
    }
    public static void playOffer() {
        if (isSoundOn()) offerSound.play();
    }

    public static void playMusic() {
        // The isPlaying check keeps repeated calls from restarting the track.
        if (isMusicOn() && !music.isPlaying()) {
            music.play();
        }
    }
    public static void pauseMusic() {
        if (music.isPlaying() == true) {
            music.pause();
        }
    }
    public static boolean setSoundOn(boolean on) {
        if (on == true) {
            // Sound is stored as 1 for on and 0 for off, and isSoundOn treats any value other than
            // 1 as off.
            game.preferences.putInteger("is_sound_on", 1);
        } else {
            game.preferences.putInteger("is_sound_on", 0);
        }
        // Flushing writes the change to storage at once, so the setting survives a restart.
        game.preferences.flush();
        isSoundOn();
        System.out.println("current sound setted is " + isSoundOn());
        return on;
    }

    public static boolean isSoundOn() {
        // A missing key defaults to 1, so sound counts as on before anything is stored.
        soundOn =  game.preferences.getInteger("is_sound_on", 1) == 1 ? true : false;
        return soundOn;
    }
    public static boolean isChatOn() {
        return game.preferences.getBoolean("is_chat_on", true);
    }
    public static boolean isDailyBonusOn() {
        return game.preferences.getBoolean("is_daily_bonus_on", true);
    }

    public static boolean isVibrateOn() {
        return game.preferences.getBoolean("is_vibrate_on", true);
    }

    public static boolean isMusicOn() {
        return game.preferences.getBoolean("is_music_on", true);
    }

    public static void setMusicOn(boolean musicOn) {
        // The new value is read back to decide whether to pause or start playback, so the music
        // follows the stored setting at once.
        game.preferences.putBoolean("is_music_on", musicOn);
        if (!isMusicOn()) {
            pauseMusic();
        } else {
            playMusic();
        }
    }

    public static void setChatOn(boolean val) {
        game.preferences.putBoolean("is_chat_on", val);
    }

    public static void setDailyBonusOn(boolean val) {
        game.preferences.putBoolean("is_daily_bonus_on", val);
    }

    public static void setVibrateOn(boolean val) {
        game.preferences.putBoolean("is_vibrate_on", val);
    }

    /**
     * Releases the music and each clip loaded by init, so init must run again before any play
     * method is used.
     */
    public static void disposeAll() {
        music.dispose();
        buttonClickSound.dispose();
        cardSound.dispose();
        winSound.dispose();
        moveSound.dispose();
        sideShowSound.dispose();
        offerSound.dispose();
    }

    public static void reset() {
    }

}
