/*
 * Downloads an image over HTTP on a background thread and hands it to an AvatarCallback as a
 * libGDX Sprite. doInBackground fetches and decodes the first URL into a Bitmap. onPostExecute
 * then posts to the libGDX thread, where toSprite can scale the image to width by height and crop
 * it to a circle. It then re-encodes the result as PNG to build a Pixmap and Texture. A failed
 * fetch gives the callback a null sprite.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDownloader extends AsyncTask<String, Void, Bitmap> {

    private boolean circular;
    private AvatarCallback callback;

    private int width, height;

    @Override
    protected Bitmap doInBackground(String... params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverSprite(bitmap);
    }

    /**
     * Pass -1 for width or height to keep the downloaded size; circular turns on the circle crop.
     */
    public ImageDownloader(AvatarCallback callback, boolean circular, int width, int height) {
        this.callback = callback;
        this.circular = circular;
        this.width = width;
        this.height = height;
    }

    protected Bitmap download(String... uri) {
        // Prints the array reference, not the URL; only the first element is downloaded.
        System.out.println(uri);
        return downloadBitmap(uri[0]);
    }

    public Bitmap downloadBitmap(String url) {
        if (url == null) return null;
        System.out.println("trying to read url " + url);
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);

        try {
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200, and any IOException, ends in a null return.
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // The stream is decoded fully before the finally block shuts the connection down;
                // BitmapFactory returns null for data it cannot decode.
                return BitmapFactory.decodeStream(is);
            } else {
                System.out.println("status code - " + statusCode);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println(e.getMessage());
        } finally {
            // Closes the connection, and with it the content stream.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    protected void deliverSprite(final Bitmap bitmap) {
        // Creating a Texture needs the libGDX GL thread, so the conversion is posted there rather
        // than run on the Android UI thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The callback receives null when no bitmap was downloaded.
                callback.onLoaded(toSprite(bitmap));
            }
        });
    }

    protected Sprite toSprite(Bitmap bitmap) {
        System.out.println("Downloader.converToSprite() " + bitmap);
        if (bitmap == null) return null;

        //first scale the image to the correct image size
        if (width != -1 && height != -1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }


        // Cropping after scaling makes the circle follow the target width.
        if (circular) {
            bitmap = makeCircular(bitmap);
        }

        //convert bitmap into texture
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG keeps the alpha channel the circle crop produces; Android ignores the quality
        // argument for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytearray = stream.toByteArray();
        Pixmap pixmap = new Pixmap(bytearray, 0, bytearray.length);
        Texture texture = new Texture(pixmap);
        // The texture already holds the pixel data, so the pixmap can be freed.
        pixmap.dispose();
        Sprite sprite = new Sprite(texture);
        sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        return sprite;
    }


    public static Bitmap makeCircular(Bitmap bitmap) {
        Bitmap circularBitmap = Bitmap
                .createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circularBitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The circle is centred with a radius of half the width, so a 100x60 bitmap gets radius 50
        // at (50, 30) and is cut off at top and bottom; integer division drops half a pixel on odd
        // sizes.
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2, paint);
        // SRC_IN keeps source pixels only where the circle was drawn, leaving the rest
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return circularBitmap;
    }
}
