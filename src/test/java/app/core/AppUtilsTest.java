/*
 * Checks three AppUtils behaviours under Robolectric. An image fetched over HTTP from a local
 * server becomes a 200x200 sprite. A fetch answered with 404 drops its connection. The device id
 * is built from telephony and settings values. The image test swaps the libGDX globals for mocks
 * and restores them in finally, so later tests in the same JVM see the ones they had.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void loadImageGivesASpriteOfAnImageServedHere() throws Exception {
        // The PNG is encoded once into memory so the handler can announce its exact length in
        // sendResponseHeaders. Its 30x20 size differs from the asserted 200x200, so the size
        // assertions pass only if the sprite was scaled.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port; it is read back through getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/avatar.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        // The current globals are kept because the try block replaces them. The finally block puts
        // them back even when an assertion fails.
        Application app = Gdx.app;
        GL20 gl = Gdx.gl;
        Graphics graphics = Gdx.graphics;
        try {
            // The GL thread's part: run what is posted at once, with a mocked GL.
            GdxNativesLoader.load();
            Gdx.app = mock(Application.class);
            // postRunnable runs the task at once on the posting thread, so GL work that loadImage
            // hands to the GL thread finishes without any render loop.
            doAnswer(call -> {
                ((Runnable) call.getArgument(0)).run();
                return null;
            }).when(Gdx.app).postRunnable(any(Runnable.class));
            Gdx.gl = mock(GL20.class);
            Gdx.graphics = mock(Graphics.class);

            AtomicReference<Sprite> loaded = new AtomicReference<>();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar.png";
            AppUtils.loadImage(url, true, loaded::set);
            // Polls up to 100 times at 50 ms, about five seconds. Each pass idles the Robolectric
            // main looper so callbacks posted there are delivered. The loop ends early once the
            // callback has stored the sprite.
            for (int i = 0; i < 100 && loaded.get() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(loaded.get());
            // A profile picture is scaled to 200x200.
            assertEquals(200, loaded.get().getWidth(), 0);
            assertEquals(200, loaded.get().getHeight(), 0);
            // The texture has the pixels; the pixmap they came in is freed.
            assertTrue(((PixmapTextureData) loaded.get().getTexture().getTextureData()).consumePixmap().isDisposed());
        } finally {
            Gdx.app = app;
            Gdx.gl = gl;
            Gdx.graphics = graphics;
            // stop(0) closes the server without waiting for open exchanges to finish.
            server.stop(0);
        }
    }

    @Test
    public void aFailedImageFetchClosesItsConnection() throws Exception {
        // A raw ServerSocket with a backlog of 1 on loopback lets the test see, byte by byte,
        // whether the client closes its socket after an error response.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/missing.png";
            // downloadBitmap blocks on the network, so it runs on its own thread while this thread
            // plays the server.
            Thread fetch = new Thread(() -> new ImageDownloader(null, false, -1, -1).downloadBitmap(url));
            fetch.start();
            try (Socket client = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                // Reads the request line and headers up to the blank line that ends them, so the
                // response is only sent after the whole request arrived.
                while (!in.readLine().isEmpty()) {
                }
                // A complete 404 response with a two-byte body. After it, whether the connection
                // stays open is up to the client alone.
                client.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 2\r\n\r\nno".getBytes());
                // The 5 s timeout bounds the wait: if the client keeps the connection open, read
                // throws and the test fails instead of hanging.
                client.setSoTimeout(5000);
                // -1 is end of stream, meaning the client closed its end after the failed fetch.
                assertEquals(-1, in.read());
            }
            // Joining makes sure downloadBitmap has returned before the server socket is closed.
            fetch.join();
        }
    }

    @Test
    public void deviceIdKeepsTheDeviceHashBesideANegativeSimSerialHash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted so reading the device id and SIM serial is permitted in the
        // shadowed environment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setSimSerialNumber("89914103211118510720");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // deviceId is a static field in AppUtils. Setting it to null through reflection makes
        // getDeviceId build the id from the values set above rather than return one left by
        // another test.
        Field cached = AppUtils.class.getDeclaredField("deviceId");
        cached.setAccessible(true);
        cached.set(null, null);
        // Hashes: Android ID 9eaf9658, device 9ae7f974, SIM serial 82f6f6c0 (negative).
        assertEquals("ffffffff-9eaf-9658-9ae7-f97482f6f6c0", AppUtils.getDeviceId(context));
    }
}
