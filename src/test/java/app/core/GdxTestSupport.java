/*
 * Gives every game test one shared headless libGDX loop. init builds it once per JVM, and
 * startGame makes a game the loop's render target. onGl and waitFor let a test thread run code on
 * the loop and wait for the answer. A render failure is recorded and turns the next onGl into an
 * AssertionError, so a crash inside the game fails the test that drives it.
 */
package app.core;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

/**
 * Runs game code in tests: one libGDX headless application for the whole JVM with a mocked GL20
 * (shaders compile, programs link, textures get handles), an 800x480 screen and an input that keeps its processor. The loop thread renders the game that
 * {@link #startGame} made, so Gdx.app.postRunnable works as in the game.
 */
public final class GdxTestSupport {
	/**
	 * The listener rendered on each frame. It is null before a game starts and after a failure, so
	 * the loop then does nothing.
	 */
	private static volatile ApplicationListener current;
	/**
	 * The throwable from the last failed render; init resets it for each new game.
	 */
	private static volatile Throwable failure;
	/**
	 * Set on every frame and read by onGl to decide whether a task can run inline.
	 */
	private static volatile Thread loopThread;

	private GdxTestSupport() {
	}

	/** Starts the headless application once; clears the game's preferences ("tp2"). */
	public static synchronized void init() {
		// Gdx.app is null only before the first HeadlessApplication, so the globals are replaced
		// once per JVM. Later calls only reset state and preferences.
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.preferencesDirectory = ".teenpatti-test-prefs/";
			new HeadlessApplication(new ApplicationAdapter() {
				@Override
				public void render() {
					loopThread = Thread.currentThread();
					ApplicationListener listener = current;
					try {
						if (listener != null) {
							listener.render();
						}
					} catch (Throwable t) {
						t.printStackTrace();
						failure = t;
						// Dropping the listener keeps the same error from repeating on every
						// frame.
						current = null;
					}
				}
			}, config);
			// A bare mock returns 0 from every int method. So shaders and programs get handle 1
			// here, and each glGenTexture gets the next value from the counter: 1, 2, 3 and so on.
			GL20 gl = mock(GL20.class);
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			int[] textures = { 0 };
			when(gl.glGenTexture()).thenAnswer(inv -> ++textures[0]);
			// Writes 1 for every glGetShaderiv query, so compile status reads as success.
			doAnswer(inv -> {
				((IntBuffer) inv.getArgument(2)).put(0, 1);
				return null;
			}).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
			// Only GL_LINK_STATUS reads as 1; every other program query reads as 0.
			doAnswer(inv -> {
				int pname = inv.getArgument(1);
				((IntBuffer) inv.getArgument(2)).put(0, pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
			Gdx.gl = gl;
			Gdx.gl20 = gl;
			// A Mockito spy copies the object's fields, so the loop keeps updating the original
			// graphics and not the spy. Delta time is therefore taken from the original to stay
			// current.
			final Graphics real = Gdx.graphics;
			Graphics graphics = spy(real);
			doAnswer(inv -> 800).when(graphics).getWidth();
			doAnswer(inv -> 480).when(graphics).getHeight();
			doAnswer(inv -> 800).when(graphics).getBackBufferWidth();
			doAnswer(inv -> 480).when(graphics).getBackBufferHeight();
			doAnswer(inv -> real.getDeltaTime()).when(graphics).getDeltaTime();
			doAnswer(inv -> gl).when(graphics).getGL20();
			Gdx.graphics = graphics;
			// setInputProcessor and getInputProcessor share this one-slot array, so the processor
			// the game sets is the one the tests' taps and keys later reach.
			final InputProcessor[] processor = new InputProcessor[1];
			Input input = spy(Gdx.input);
			doAnswer(inv -> processor[0] = inv.getArgument(0)).when(input).setInputProcessor(any());
			doAnswer(inv -> processor[0]).when(input).getInputProcessor();
			Gdx.input = input;
		}
		// Reset on every call, so a game or failure left by an earlier test does not carry over.
		current = null;
		failure = null;
		onGl(() -> {
			// Clearing and then flushing stores the empty preferences, so a new game starts
			// without values an earlier test saved.
			Gdx.app.getPreferences("tp2").clear();
			Gdx.app.getPreferences("tp2").flush();
			return null;
		});
	}

	/** Makes a game on the stand-in platform, runs create() on the loop thread and renders it from then on. */
	public static TeenPattiGame startGame(PlatformServices platform) {
		init();
		TeenPattiGame.PING_HOST = "127.0.0.1";
		// A SERVER_URL that a test already pointed at a local server is kept; any other is
		// replaced.
		if (!TeenPattiGame.SERVER_URL.startsWith("http://127.0.0.1")) {
			TeenPattiGame.SERVER_URL = "http://127.0.0.1:9/"; // no game server here: posts fail at once, on loopback
		}
		TeenPattiGame game = new TeenPattiGame(platform);
		// create and resize run on the loop thread while current is still null, so the loop never
		// renders a half-built game. Only then does it become current.
		onGl(() -> {
			game.create();
			game.resize(800, 480);
			return null;
		});
		current = game;
		return game;
	}

	/** Runs the task on the loop thread (at once when called there) and returns its result. */
	public static <T> T onGl(Callable<T> task) {
		if (failure != null) {
			throw new AssertionError("the game failed while rendering", failure);
		}
		// Posting from the loop thread and then waiting would block the loop that must run the
		// task, so such calls run inline.
		if (Thread.currentThread() == loopThread) {
			try {
				return task.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		FutureTask<T> future = new FutureTask<>(task);
		Gdx.app.postRunnable(future);
		try {
			// Waits at most 60 s. A timeout or an exception from the task comes out wrapped in a
			// RuntimeException.
			return future.get(60, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until the condition holds (checked on the loop thread); fails after the timeout. */
	public static void waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		// Each check goes through onGl, so a render failure during the wait ends it at once with
		// an AssertionError.
		while (!onGl(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + timeoutMs + " ms");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
