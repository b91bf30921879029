package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void loadImageGivesASpriteOfAnImageServedHere() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/avatar.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        Application app = Gdx.app;
        GL20 gl = Gdx.gl;
        Graphics graphics = Gdx.graphics;
        try {
            // The GL thread's part: run what is posted at once, with a mocked GL.
            GdxNativesLoader.load();
            Gdx.app = mock(Application.class);
            doAnswer(call -> {
                ((Runnable) call.getArgument(0)).run();
                return null;
            }).when(Gdx.app).postRunnable(any(Runnable.class));
            Gdx.gl = mock(GL20.class);
            Gdx.graphics = mock(Graphics.class);

            AtomicReference<Sprite> loaded = new AtomicReference<>();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar.png";
            AppUtils.loadImage(url, true, loaded::set);
            for (int i = 0; i < 100 && loaded.get() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(loaded.get());
            // A profile picture is scaled to 200x200.
            assertEquals(200, loaded.get().getWidth(), 0);
            assertEquals(200, loaded.get().getHeight(), 0);
        } finally {
            Gdx.app = app;
            Gdx.gl = gl;
            Gdx.graphics = graphics;
            server.stop(0);
        }
    }
}
