/*
 * Collects static helpers used across the game: loading sprites, fonts and atlases with linear
 * filtering, cropping textures to circles, formatting chip amounts, and reading table data from
 * JSON. Camera shake, the orbit and burst particle effects and the spinning sprite keep their
 * state in static fields, so each is one shared instance that advances once per call, normally
 * once per frame. initParticles must run, and spinSprite must be assigned, before any orbit or
 * burst method is used. updateAchievements reads and rewrites counters and a comma-joined id list
 * in the game's preferences, then hands any newly reached ids to the game's popup queue on the
 * render thread.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Common utility methods.
 */
public class GameUtils {

	/**
	 * Current shake amplitude in world units. A caller starts a shake by setting it to at least
	 * shakeMin; shake() then decays it and zeroes it once it falls below that floor.
	 */
	public static float shakeStrength;
	/**
	 * Must be assigned before any orbit or burst draw call. All callers share this one sprite, so
	 * every drawSpinningSprite call adds to the same rotation.
	 */
	public static Sprite spinSprite;
	/**
	 * Angle in degrees, advanced by a random step on each shake call and turned into the x and y
	 * offsets.
	 */
	private static double shakePhase;
	private static float shakeX;
	private static float shakeY;
	public static final int INDEX_ZERO = 0;
	public static final int INDEX_ONE = 1;
	public static final int INDEX_TWO = 2;
	public static final int INDEX_THREE = 3;
	private static final int MAX_COUNT = 100;

	private static int orbitTickOne;
	private static int orbitTickTwo;
	private static int burstCount;
	/**
	 * Passed as the radius to the circular-crop methods to use half of the source's smaller side.
	 */
	public static final int AUTO_SIZE = -1;
	/**
	 * Pooled copy of the first effect that the burst methods move and restart; this copy is what
	 * gets drawn, not the template.
	 */
	private static ParticleEffectPool.PooledEffect effectBurst;
	private static ParticleEffectPool.PooledEffect effectOrbitOne;
	private static ParticleEffectPool.PooledEffect effectOrbitTwo;
	/**
	 * Loaded templates for the two particle effects; initParticles obtains the pooled copies from
	 * them.
	 */
	private static ParticleEffect effect;
	private static ParticleEffect effect2;
	private static Vector3 tempVector3 = new Vector3();
	/**
	 * Each shake call multiplies the strength by shakeDecay. Starting at 10, the 22nd call leaves
	 * 10 * 0.9^22, about 0.98, which is below shakeMin, so that call ends the shake.
	 */
	private static float shakeDecay = 0.9f;
	private static float shakeMin = 1.0f;
	
	private static NumberFormat numberFormat = new DecimalFormat("##,##,###");
	/**
	 * Indexed by the number of commas insertCommas put in: one comma gives K, two give Lac and
	 * three give Cr. insertCommas stops at three commas, which keeps the index inside this array.
	 */
	private static String[] suffixes = { "", "K", "Lac", "Cr" };
	/**
	 * Most characters formatShort leaves in its result, the suffix letter included.
	 */
	private static int maxLength = 4;

	/**
	 * Centers that the orbit effects circle around and where the spinning sprite is drawn; set
	 * through setOrbitCenterOne and setOrbitCenterTwo.
	 */
	private static Vector2 orbitCenterOne = new Vector2();
	private static Vector2 orbitCenterTwo = new Vector2();
	private static Vector2 burstCenter = new Vector2();

	public GameUtils() {
		// Changes the shared static formatter, so the setting holds for every user of numberFormat
		// once any instance has been built.
		numberFormat.setMaximumFractionDigits(0);
	}

	/**
	 * @param textureRegionName
	 *            the name of the region in TextureRegion to load the sprite
	 *            from
	 * @param atlas
	 *            instance of TextureAtlas
	 * @return a non null sprite instance
	 */
	public static Sprite loadSprite(TextureAtlas atlas, String textureRegionName) {
		// createSprite returns null when the atlas has no region of that name, so the name must
		// exist or the next line throws a NullPointerException.
		Sprite sprite = atlas.createSprite(textureRegionName);
		// The filter is set on the whole atlas page texture, so every other region on the same
		// page is filtered linearly as well.
		sprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return sprite;
	}

	public static void showSprite(Sprite _sprite) {
		Color c = _sprite.getColor();
		// Only alpha changes; the red, green and blue tint is kept, and setColor applies the color
		// back to the sprite.
		c.set(c.r, c.g, c.b, 1);
		_sprite.setColor(c);
	}

	public static void dimSprite(Sprite _sprite) {
		Color c = _sprite.getColor();
		// Sets 30 percent opacity with the tint kept; showSprite restores full opacity.
		c.set(c.r, c.g, c.b, 0.3f);
		_sprite.setColor(c);
	}

	/**
	 * @return a default bitmap font with linear filtering enabled.
	 */
	public static BitmapFont createDefaultFont() {
		BitmapFont result = new BitmapFont();
		// Uses the font bundled with the library and filters its page linearly so scaled text is
		// smoothed.
		result.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return result;
	}

	/**
	 * @param fontfile
	 *            TrueType font file to generate the bitmap font from.
	 * @param _size
	 *            font size in pixels.
	 * @return Instance of bitmap font with linear filtering enabled.
	 */
	public static BitmapFont loadFont(FileHandle fontfile, int _size) {
		// generate a font file
		FreeTypeFontParameter fonParams = new FreeTypeFontParameter();
		fonParams.size = _size;
		// Only the size is set, so every other generation setting keeps the FreeTypeFontParameter
		// default before generateFont forces linear filtering.
		return generateFont(fontfile, fonParams);
	}

	public static BitmapFont loadBorderedFont(FileHandle fontfile, int _size, Color _fontClr, Color _borderClr, float _width) {
		// generate a font file
		FreeTypeFontParameter fonParams = new FreeTypeFontParameter();
		// Unlike loadFont, this sets a glyph color and a stroked outline; the border width is in
		// pixels, like the size.
		fonParams.borderColor = _borderClr;
		fonParams.borderWidth = _width;
		fonParams.size = _size;
		fonParams.color = _fontClr;
		return generateFont(fontfile, fonParams);
	}

	public static BitmapFont generateFont(FileHandle fontfile, FreeTypeFontParameter params) {
		// Overwrites any filters the caller put in params and mutates that object, so a parameter
		// object reused later still carries the linear filters.
		params.magFilter = TextureFilter.Linear;
		params.minFilter = TextureFilter.Linear;
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontfile);
		BitmapFont result = generator.generateFont(params);
		// The generated font holds its own glyph texture, so the generator's native FreeType
		// resources can be released right away.
		generator.dispose();
		return result;
	}

	/**
	 * @param _atlas
	 *            turn on linear filtering for all textures of the atlas
	 */
	public static void setLinearFilters(TextureAtlas _atlas) {
		// An atlas may span several page textures; each one is filtered so regions on every page
		// are smoothed.
		Iterator<Texture> textures = _atlas.getTextures().iterator();
		while (textures.hasNext()) {
			textures.next().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
	}

	/**
	 * Shuffles the array in place (Fisher-Yates shuffle).
	 * 
	 * @param array
	 *            array to shuffle
	 */
	public static void shuffle(String[] array) {
		// Walks from the last index down, swapping each slot with a random one at or below it. For
		// {a, b, c}: i = 2 picks k in 0..2, i = 1 picks k in 0..1, and i = 0 always swaps slot 0
		// with itself. An empty array skips the loop.
		for (int i = array.length - 1; i >= 0; i--) {
			int k = MathUtils.random(i);
			String temp = array[i];
			array[i] = array[k];
			array[k] = temp;
		}
	}

	/**
	 * Call once per frame with the camera's resting position. While shakeStrength is below
	 * shakeMin it does nothing; otherwise it places the camera at the rest position plus an offset
	 * on a circle of radius shakeStrength, then decays the strength.
	 */
	public static void shake(OrthographicCamera cam, float cameraX, float camY) {
		// update shake strength
		if (shakeStrength < shakeMin) {
			return;
		}

		// Adds 150 to 210 degrees per call, so the offset jumps to roughly the opposite side of
		// the circle every frame, with some randomness.
		shakePhase += Math.random() * 60 + 150;
		// At a phase of 180 degrees, sin gives 0 and cos gives -1, so the camera moves straight
		// down by the full strength.
		shakeX = (float) (Math.sin((shakePhase / 180) * Math.PI) * shakeStrength);
		shakeY = (float) (Math.cos((shakePhase / 180) * Math.PI) * shakeStrength);
		// z is set to 0, so any other camera depth is overwritten during a shake.
		cam.position.set(shakeX + cameraX, shakeY + camY, 0);
		cam.update();

		// Decay comes after the camera move, so the first shaken frame uses the full starting
		// strength.
		shakeStrength *= shakeDecay;
		if (shakeStrength < shakeMin) {
			resetShake(cam, cameraX, camY);
		}
		System.out.println("Util.shake() " + cam.position);
	}

	/**
	 * Zeroes all shake state so the next shake starts from phase 0, and puts the camera back on
	 * its resting position.
	 */
	private static void resetShake(OrthographicCamera _cam, float cameraX, float camY) {
		// reset camera position
		shakeStrength = 0;
		shakePhase = 0;
		shakeX = 0;
		shakeY = 0;
		_cam.position.set(cameraX, camY, 0);
	}

	public static void setLinearFilter(BitmapFont _font) {
		_font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	public static Array<String> jsonToArray(JSONArray arrayName) {
		// A null input gives an empty array rather than null, so callers can iterate the result
		// directly.
		Array<String> array = new Array<String>();
		if (arrayName != null) {
			for (int i = 0; i < arrayName.length(); i++) {
				// optString does not throw for an entry that is not a string, so the result always
				// has exactly arrayName.length() elements.
				array.add(arrayName.optString(i));
			}
		} else {
			return array;
		}
		return array;

	}

	/**
	 * @param _skin
	 *            instance of the skin
	 * @param _name
	 *            name of the sprite
	 * 
	 * @return an instance of sprite with a reference of a texture from skin
	 */
	public static Sprite loadSkinSprite(Skin _skin, String _name) {
		// Wraps the skin's sprite in a new Sprite, so position, color and rotation set on the
		// result leave the skin's instance alone; the texture is shared, so the linear filter
		// applies to the skin's whole texture.
		Sprite sprite = new Sprite(_skin.getSprite(_name));
		sprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return sprite;
	}

	/**
	 * @param _font
	 *            bitmap font used to display text
	 * @param _text
	 *            string to measure
	 * @return expected width taken by the text
	 */
	public static float measureText(BitmapFont _font, CharSequence _text) {
		// Measures by laying the text out at the origin in the font's own cache after clearing it,
		// so anything the caller had placed in that cache is discarded.
		BitmapFontCache _fontCache = _font.getCache();
		_fontCache.clear();
		return _fontCache.addText(_text, 0, 0).width;
	}

	/**
	 * It takes a rectangular sprite and converts it into a circular sprite.
	 * 
	 * @param rect
	 *            rectangular sprite
	 * @param radius
	 *            of new circular sprite
	 */
	public static Sprite makeCircularSprite(Sprite rect, int radius) {
		// prepare the rect to draw required pixmap
		TextureData data = rect.getTexture().getTextureData();
		// consumePixmap requires prepared data, so the data is prepared here when needed.
		if (!data.isPrepared()) {
			data.prepare();
		}
		Pixmap pix = data.consumePixmap();

		// calculate the area
		int hgt = rect.getRegionHeight();
		int wdt = rect.getRegionWidth();

		// adjust the radius
		if (radius == AUTO_SIZE) {
			// With AUTO_SIZE the largest circle that fits is used: a 100 x 60 region gets radius
			// 30.
			if (wdt < hgt) {
				radius = wdt / 2;
			} else {
				radius = hgt / 2;
			}
		}

		// The output is a diam x diam square. Integer halving drops a pixel from an odd side: a
		// 61-pixel smaller side with AUTO_SIZE gives radius 30 and a 60-pixel square.
		int diam = 2 * radius;

		int[] pixels = new int[diam * diam];
		int l = 0;

		// cx and cy shift the square into the middle of the region. For a 100 x 60 region with
		// radius 30: cx = 20, cy = 0 and the center is (50, 30); output pixel (0, 0) maps to (20,
		// 0), about 42 from the center, so it is cleared, while output pixel (30, 30) maps to (50,
		// 30) and copies the source. A radius above half of a side makes cx or cy negative, and
		// the square then reaches past that edge of the region.
		int cx = (rect.getRegionWidth() - diam) / 2;
		int cy = (rect.getRegionHeight() - diam) / 2;

		// initialize circle
		Vector2 center = new Vector2(wdt / 2, hgt / 2);

		// create circular sprite
		for (int y = 0; y < diam; y++) {
			for (int x = 0; x < diam; x++) {
				// check its distance from center of the cirlce
				if (center.dst(cx + x, cy + y) <= radius) {
					// The region offset is added because the pixmap holds the whole atlas page,
					// not only this region.
					pixels[l++] = pix.getPixel(rect.getRegionX() + cx + x, rect.getRegionY() + cy + y);
				} else {
					// border
					pixels[l++] = Color.CLEAR.toIntBits();
				}
			}
		}
		// A file-loaded texture hands over a fresh copy of its pixmap; one made from a pixmap
		// shares it with its owner.
		if (data.disposePixmap()) {
			pix.dispose();
		}
		Pixmap pp = new Pixmap(diam, diam, Pixmap.Format.RGBA8888);
		pp.setFilter(Pixmap.Filter.NearestNeighbour);
		// The loops filled the array row by row from y = 0, matching the pixmap's row order, so a
		// single bulk put lands each pixel at its own coordinates.
		pp.getPixels().asIntBuffer().put(pixels);
		// The texture starts empty and draw uploads the pixmap into it, after which the pixmap can
		// be disposed.
		Texture texture = new Texture(diam, diam, Pixmap.Format.RGBA8888);
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		texture.draw(pp, 0, 0);
		pp.dispose();
		// The new texture belongs to the returned sprite and is not tracked here, so the caller
		// must dispose it when done.
		return new Sprite(texture);
	}

	/**
	 * It takes a rectangular texture and converts it into a circular texture.
	 * 
	 * @param tex
	 *            rectangular texture
	 * @param radius
	 *            of new circular texture
	 */
	public static Texture makeCircularTexture(Texture tex, int radius) {
		// prepare the rect to draw required pixmap
		TextureData data = tex.getTextureData();
		// Works like makeCircularSprite but on the whole texture, so source coordinates need no
		// region offset.
		if (!data.isPrepared()) {
			data.prepare();
		}
		Pixmap pix = data.consumePixmap();

		// calculate the area
		int hgt = tex.getHeight();
		int wdt = tex.getWidth();

		// adjust the radius
		if (radius == AUTO_SIZE) {
			if (wdt < hgt) {
				radius = wdt / 2;
			} else {
				radius = hgt / 2;
			}
		}

		int diam = 2 * radius;

		int[] pixels = new int[diam * diam];
		int l = 0;

		// For a 64 x 64 texture with AUTO_SIZE: radius 32, diam 64 and cx = cy = 0, so the full
		// texture is read and only the corners are cleared.
		int cx = (tex.getWidth() - diam) / 2;
		int cy = (tex.getHeight() - diam) / 2;

		// initialize circle
		Vector2 center = new Vector2(wdt / 2, hgt / 2);

		// create circular texture
		for (int y = 0; y < diam; y++) {
			for (int x = 0; x < diam; x++) {
				// check its distance from center of the cirlce
				if (center.dst(cx + x, cy + y) <= radius) {
					pixels[l++] = pix.getPixel(cx + x, cy + y);
				} else {
					// border
					pixels[l++] = Color.CLEAR.toIntBits();
				}
			}
		}
		if (data.disposePixmap()) {
			pix.dispose();
		}
		Pixmap pp = new Pixmap(diam, diam, Pixmap.Format.RGBA8888);
		pp.setFilter(Pixmap.Filter.NearestNeighbour);
		pp.getPixels().asIntBuffer().put(pixels);
		Texture texture = new Texture(diam, diam, Pixmap.Format.RGBA8888);
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		texture.draw(pp, 0, 0);
		pp.dispose();
		// The returned texture is a new one owned by the caller; the source texture is left as it
		// was.
		return texture;
	}

	/**
	 * Downloads an image and hands it to the callback as a sprite on the
	 * render thread.
	 */
	public static void fetchImage(String url, final AvatarCallback callback) {
		// Sends an asynchronous GET; the listener methods run on the network thread, not on the
		// render thread.
		System.out.println("reading url " + "	" + url);
		HttpRequest httpRequest = new HttpRequest(HttpMethods.GET);
		httpRequest.setUrl(url);
		httpRequest.setContent(null);
		Gdx.net.sendHttpRequest(httpRequest, new HttpResponseListener() {
			@Override
			public void handleHttpResponse(HttpResponse httpResponse) {
				int status = httpResponse.getStatus().getStatusCode();
				// Only status 200 produces a sprite; any other status, other 2xx codes included,
				// is only logged and the callback is never called.
				if (status == 200) {
					byte[] imageBytes = httpResponse.getResult();
					System.out.println(httpResponse.getResultAsString());
					if (callback != null) {
						// Creating a Pixmap and a Texture needs the GL context, so decoding is
						// posted to the render thread. A null callback skips the decode
						// altogether.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								Pixmap imagePixmap = new Pixmap(imageBytes, 0, imageBytes.length);
								Sprite mSprite = new Sprite(new Texture(imagePixmap));
								callback.onLoaded(mSprite);
								// The texture already holds the pixels, so the pixmap is freed;
								// the texture stays with the sprite, which the callback now owns.
								imagePixmap.dispose();
							}
						});
					}
				}
				System.out.println("status code - " + status);
			}

			@Override
			public void failed(Throwable t) {
				// On failure or cancellation the callback is never invoked, so a caller waiting on
				// onLoaded gets no signal.
				Gdx.app.error("HttpRequest", "something went wrong", t);
				System.out.println("something went wrong" + "	" + t);
			}

			@Override
			public void cancelled() {
				Gdx.app.log("HttpRequest", "cancelled");
				System.out.println("HttpRequest" + "  " + "cancelled");
			}

		});

	}

	/**
	 * Shortens an amount to at most one decimal place in the Indian grouping. Tracing 1234567:
	 * insertCommas gives "12,34,567", two commas select "Lac", the cut keeps "12,3" and the result
	 * is "12.3 Lac". 1234 becomes "1.2 K", and values of 999 or less come back unchanged.
	 */
	public static String formatAmount(long value) {
		String s = insertCommas(value, suffixes.length);
		int count = 0;
		int pos = -1;
		// Counts the commas, which is the grouping level and so the suffix index.
		while ((pos = s.indexOf(",", pos + 1)) != -1) {
			count++;
		}
		if (count > 0) {
			int index = s.indexOf(",") + 1;
			// A zero right after the first comma would print as ".0", so the cut moves back two
			// places to drop both the zero and the comma. "12,04,567" gives index 1 and then "12
			// Lac"; "1,034" gives "1 K".
			if (s.charAt(index) == '0') {
				index -= 2;
			}
			s = s.substring(0, index + 1) + " " + suffixes[count];
		}
		// The one comma still left turns into the decimal point.
		return s.replace(",", ".");
	}

	/**
	 * Inserts commas in the Indian style: three digits at the right, then every two. Tracing
	 * 1234567 (seven digits): the first pass inserts at 4 giving "1234,567", the next at 2 giving
	 * "12,34,567", and the loop ends at 0. Inserting right to left keeps earlier positions valid,
	 * since each insert shifts only characters to its right. At most count - 1 commas are added,
	 * so with count 4 an 11-digit value stops at "1234,56,78,901". Values of 999 or less, all
	 * negatives included, return as plain digits.
	 */
	private static String insertCommas(Long value, int count) {
		String result = Long.toString(value);
		int respaces = result.length();
		StringBuffer sb = new StringBuffer(result);// for appending purpose
		int commaCount = 0;
		if (value > 999) {
			// number of positions to move left from the right
			for (int i = respaces; i > 0; i -= 2) {
				commaCount++;
				if (i == respaces) {
					// The first pass moves back three digits; every later pass moves back two
					// through the loop's i -= 2.
					i -= 3;
					sb = sb.insert(i, ",");
				} else {
					sb = sb.insert(i, ",");
				}
				if (commaCount + 1 == count) {// we break when we reach spaces
												// limit
					break;
				}
			}
		}
		return sb.toString();
	}
	
	private static String[] shortSuffixes = { "", "k", "m", "b", "t" };
	
	public static String formatShort(long number) {
		// The pattern ###E0 gives engineering notation: the exponent is always a multiple of three
		// and up to three integer digits are kept, so 12345 becomes "12.345E3".
		DecimalFormat decimalFormat = new DecimalFormat("###E0");
		String result = decimalFormat.format(number);
		// The exponent divided by 3 picks the suffix, so this covers exponents 0 to 14. "1.234E3"
		// becomes "1.234k", "1.234E12" becomes "1.234t" and "999E0" becomes "999".
		result = result.replaceAll("E[0-9]+", shortSuffixes[Integer.parseInt(result.substring(result.indexOf('E') + 1)) / 3]);

		// Drops the character before the suffix until the result fits maxLength and does not end
		// in a bare decimal point. Tracing 12345: "12.345k" becomes "12.34k", then "12.3k", then
		// "12.k", which matches the pattern, so one more pass yields "12k".
		while (result.length() > maxLength || result.matches("[0-9]+\\.[a-z]")) {
			result = result.substring(0, result.length() - 2) + result.substring(result.length() - 1);
		}

		return result;
	}

	/**
	 * Groups thousands in threes with no fraction digits, rounding half-even, so 1234567.0 becomes
	 * "1,234,567" and 1234.5 becomes "1,234", with the default locale's separator.
	 */
	static DecimalFormat plainFormat = new DecimalFormat("#,###");

	public static String formatPlain(double value) {
		return plainFormat.format(value);
	}

	public static void showWidget(SpriteWidget widget) {
		// Same alpha change as showSprite, applied to the widget's sprite; dimWidget below sets
		// 0.3 the same way.
		Color c = widget.sprite.getColor();
		c.set(c.r, c.g, c.b, 1);
		widget.sprite.setColor(c);
	}

	public static void dimWidget(SpriteWidget widget) {
		Color c = widget.sprite.getColor();
		c.set(c.r, c.g, c.b, 0.3f);
		widget.sprite.setColor(c);
	}

	public static void initParticles() {
		// Loads both effect files from internal storage, resolving their images from the particle
		// folder. Must run before any orbit, burst or position method, since those use the pooled
		// effects without null checks.
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal("particle/particleEffect"), Gdx.files.internal("particle"));
		effect.setPosition(-500, 200);
		// obtain hands back a copy of the template from a pool with initial capacity 2 and maximum
		// 5; the pool itself is not stored.
		effectBurst = new ParticleEffectPool(effect, 2, 5).obtain();
		effectBurst.setPosition(-500, 200);
		// Duration in milliseconds; drawBurstEffect compares the first emitter's timer against
		// this same 400.
		effectBurst.setDuration(400);

		effect2 = new ParticleEffect();
		effect2.load(Gdx.files.internal("particle/particleEffect2"), Gdx.files.internal("particle"));
		// Each orbit gets its own copy of the second effect, so the two orbits can sit at
		// different places and restart independently.
		effectOrbitOne = new ParticleEffectPool(effect2, 2, 5).obtain();
		effectOrbitTwo = new ParticleEffectPool(effect2, 2, 5).obtain();
	}

	public static void drawFirstOrbit(Batch batch) {
		// Per-frame call: steps the effect, advances the orbit angle, draws the spinning sprite at
		// the center and then the particles on a circle of radius 60 around it.
		effectOrbitOne.update(Gdx.graphics.getDeltaTime());
		orbitTickOne++;
		// orbitTickOne is used directly as radians, so the emitter jumps one radian, about 57
		// degrees, per frame. At tick 1 it sits at (center.x + 32.4, center.y + 50.5); at 60
		// frames per second it goes round about 9.5 times a second.
		float pX = (float) (orbitCenterOne.x + Math.cos(orbitTickOne) * 60);
		float pY = (float) (orbitCenterOne.y + Math.sin(orbitTickOne) * 60);
		// The sprite is drawn before the particles, so the particles appear on top of it.
		drawSpinningSprite(batch, orbitCenterOne.x, orbitCenterOne.y);
		effectOrbitOne.setPosition(pX, pY);
		effectOrbitOne.draw(batch);
	}

	public static void drawSecondOrbit(Batch batch) {
		// Mirror of drawFirstOrbit using the second effect, center and tick counter.
		effectOrbitTwo.update(Gdx.graphics.getDeltaTime());
		orbitTickTwo++;
		float pX = (float) (orbitCenterTwo.x + Math.cos(orbitTickTwo) * 60);
		float pY = (float) (orbitCenterTwo.y + Math.sin(orbitTickTwo) * 60);
		drawSpinningSprite(batch, orbitCenterTwo.x, orbitCenterTwo.y);
		effectOrbitTwo.setPosition(pX, pY);
		effectOrbitTwo.draw(batch);
	}

	public static void setOrbitCenterOne(float x, float y) {
		// Moving the center restarts the effect from its beginning; the tick counter is kept, so
		// the orbit resumes from its current angle.
		orbitCenterOne.set(x, y);
		effectOrbitOne.allowCompletion();
		effectOrbitOne.reset();
	}

	public static void setOrbitCenterTwo(float x, float y) {
		orbitCenterTwo.set(x, y);
		effectOrbitTwo.allowCompletion();
		effectOrbitTwo.reset();
	}

	public static void drawBurstEffect(Batch batch) {
		// The spinning sprite is drawn first, under the particles, and the effect is then stepped
		// by half the frame time, so it plays at half speed.
		drawSpinningSprite(batch, burstCenter.x, burstCenter.y);
		effectBurst.update(Gdx.graphics.getDeltaTime() / 2);
		effectBurst.draw(batch);
		// Restarts the burst each time the first emitter's timer reaches 400 ms, up to four times.
		// At 60 frames per second each frame adds about 8.3 ms, so a round takes about 48 frames.
		// The first three restarts land at random points, x from center - 70 to center + 30 and y
		// from center to center + 50; the fourth returns to the center. After that burstCount
		// stays at 4 and the last round is left to finish until resetBurst.
		if (effectBurst.getEmitters().get(0).durationTimer >= 400) {
			if (burstCount < 4) {
				burstCount++;
				effectBurst.allowCompletion();
				effectBurst.reset();
				if (burstCount == 4) {
					effectBurst.setPosition(burstCenter.x, burstCenter.y);
				} else {
					effectBurst.setPosition(burstCenter.x - 20 + MathUtils.random(-50, 50), burstCenter.y + MathUtils.random(0, 50));
				}
				effectBurst.setDuration(400);
			}
		}
	}

	public static void setBurstPosition(float x, float y) {
		// Moves the burst to (x, y) and restarts it with a fresh 400 ms duration; burstCount is
		// left as is, so resetBurst is needed as well to get four new restarts.
		burstCenter.set(x, y);
		effectBurst.allowCompletion();
		effectBurst.reset();
		effectBurst.setPosition(x, y);
		effectBurst.setDuration(400);
	}

	public static void disposeEffects() {
		// The static fields keep their references after disposal, so initParticles must run again
		// before any further drawing.
		if (effectBurst != null)
			effectBurst.dispose();
		// The pooled copies share the loaded effects' textures, which only these two own.
		if (effect != null)
			effect.dispose();
		if (effect2 != null)
			effect2.dispose();
	}

	public static void resetBurst() {
		// Lets the current emission finish, restarts the effect and clears the restart counter so
		// drawBurstEffect can re-fire it four more times.
		effectBurst.allowCompletion();
		effectBurst.reset();
		burstCount = 0;
	}

	public static void completeBurst() {
		// Stops further continuous emission; particles already emitted live out the rest of their
		// lifetime.
		effectBurst.allowCompletion();
	}

	public static void drawSpinningSprite(Batch batch, float cX, float cY) {
		// The origin at the middle makes rotation turn the sprite about its center, and the
		// half-size offset makes (cX, cY) that center.
		spinSprite.setOrigin(spinSprite.getWidth() / 2, spinSprite.getHeight() / 2);
		spinSprite.setPosition(cX - spinSprite.getWidth() / 2, cY - spinSprite.getHeight() / 2);
		// Turns 0.5 degrees clockwise per call, about 30 degrees a second at 60 frames per second;
		// two orbits and a burst drawn in the same frame turn it 1.5 degrees.
		spinSprite.rotate(-0.5f);
		spinSprite.draw(batch);
	}

	/**
	 * Loads the achievements from preference and if achievements are reached then adds them in 
	 * achieved list and shows them
	 * 
	 * @param game 
	 */
	
	public static void updateAchievements(final TeenPattiGame game, long beforeChipValue, long afterChipValue, boolean isWin, String tableId,
			boolean privateTable, boolean serverGame) {
		// Reached ids are kept as one comma-joined string in preferences; each check appends an id
		// not yet in it, both to that string and to a list of new ids. A win updates the win,
		// streak and per-table counters, a loss updates the loss counter, and the level and
		// games-played checks run in both cases. Any new ids go to an AchievementNotifier on the
		// render thread.
		String overallAchievementString;
		String showAchievments = "";
		GamePreferences prefs = game.preferences;
		// A missing key yields "achlvg01", so a fresh profile already holds the first level id and
		// it is never reported as new.
		overallAchievementString = prefs.getString("achievment","achlvg01");
		
		if (isWin) {
			// Adds this round's gain, afterChipValue minus beforeChipValue, to the running total.
			prefs.putLong("total_win_amount", prefs.getInteger("total_win_amount") + (afterChipValue - beforeChipValue));

			prefs.putInteger("win_count", prefs.getInteger("win_count") + 1);
			// The streak counter grows with every win and goes back to 0 on any loss.
			prefs.putInteger("win_in_a_row_count", prefs.getInteger("win_in_a_row_count") + 1);

			int winCnt = prefs.getInteger("win_count");
			
			// total win achievements
			if(winCnt>=1) {
				// Every block follows this pattern: contains tests the whole joined string, so an
				// id counts as held if it appears anywhere in it. Thresholds are each tested on
				// their own, so a counter that passes several at once adds all of them in one
				// call.
				if(overallAchievementString.contains("achwg11")){}
				else{
					overallAchievementString = overallAchievementString+",achwg11";
					showAchievments = showAchievments +",achwg11";
				}
			}
			if(winCnt>=10){
				if(overallAchievementString.contains("achwg12")){}
				else{
					overallAchievementString = overallAchievementString+",achwg12";
					showAchievments = showAchievments +",achwg12";
				}
			}	
			if(winCnt>=15){
				if(overallAchievementString.contains("achwg13")){}
				else{
					overallAchievementString = overallAchievementString+",achwg13";
					showAchievments = showAchievments +",achwg13";
				}
			}	
			if(winCnt>=20){
				if(overallAchievementString.contains("achwg14")){}
				else{
					overallAchievementString = overallAchievementString+",achwg14";
					showAchievments = showAchievments +",achwg14";
				}
			}	
			if(winCnt>=25){
				if(overallAchievementString.contains("achwg15")){}
				else{
					overallAchievementString = overallAchievementString+",achwg15";
					showAchievments = showAchievments +",achwg15";
				}
			}
			
			// winning streak achievements
			int winInAROwcnt = prefs.getInteger("win_in_a_row_count");
			// Streak thresholds are strict: the sixth win in a row is the first to pass > 5, and
			// 11, 21 and 26 wins reach the next three.
			if(winInAROwcnt>5 ){
				if(overallAchievementString.contains("achsg21")){}
				else{
					overallAchievementString = overallAchievementString+",achsg21";
					showAchievments = showAchievments +",achsg21";
				}
			}	
			if(winInAROwcnt>10 ){
				if(overallAchievementString.contains("achsg22")){}
				else{
					overallAchievementString = overallAchievementString+",achsg22";
					showAchievments = showAchievments +",achsg22";
				}
			}	
			if(winInAROwcnt>20 ){
				if(overallAchievementString.contains("achsg23")){}
				else{
					overallAchievementString = overallAchievementString+",achsg23";
					showAchievments =  showAchievments+",achsg23";
				}
			}	
			if(winInAROwcnt>25 ){
				if(overallAchievementString.contains("achsg24")){}
				else{
					overallAchievementString = overallAchievementString+",achsg24";
					showAchievments =  showAchievments+",achsg24";
					}
			}	

			// per-table win achievements
			if (tableId.equals("jaipur")) {
				// tableId must not be null on a win, since equals is called on it. Only the listed
				// ids have a per-table counter; any other id skips this whole chain.
				prefs.putInteger("jaipur_win_count", prefs.getInteger("jaipur_win_count") + 1);
				int jaipoorCount = prefs.getInteger("jaipur_win_count");
				if(jaipoorCount>=1){
					if(overallAchievementString.contains("achjcg52")){}
					else{
						overallAchievementString = overallAchievementString+",achjcg52";
						showAchievments =  showAchievments+",achjcg52";
					}
				}	
				if(jaipoorCount>=5 ){
					if(overallAchievementString.contains("achjcg53")){}
					else{
						overallAchievementString = overallAchievementString+",achjcg53";
						showAchievments =  showAchievments+",achjcg53";
					}
				}	
				if(jaipoorCount>=10 ){
					if(overallAchievementString.contains("achjcg54")){}
					else{
						overallAchievementString = overallAchievementString+",achjcg54";
						showAchievments =  showAchievments+",achjcg54";
					}
				}	
				if(jaipoorCount>=15 ){
					if(overallAchievementString.contains("achjcg55")){}
					else{
						overallAchievementString = overallAchievementString+",achjcg55";
						showAchievments =  showAchievments+",achjcg55";
					}
				}	
				if(jaipoorCount>=20 ){
					if(overallAchievementString.contains("achjcg56")){}
					else{
						overallAchievementString = overallAchievementString+",achjcg56";
						showAchievments =  showAchievments+",achjcg56";
					}
				}
				if(jaipoorCount>=25 ){
					if(overallAchievementString.contains("achjcg57")){}
					else{
						overallAchievementString = overallAchievementString+",achjcg57";
						showAchievments = showAchievments + ",achjcg57";
					}
				}
						
			} 
			else if (tableId.equals("chandigarh")) {
				prefs.putInteger("chandigarh_win_count", prefs.getInteger("chandigarh_win_count") + 1);
				int chandigarhCount = prefs.getInteger("chandigarh_win_count");
				if(chandigarhCount>=1){
					if(overallAchievementString.contains("achchag58")){}
					else{
						overallAchievementString = overallAchievementString+",achchag58";
						showAchievments =  showAchievments+",achchag58";
					}
				}		
				
				if(chandigarhCount>=5 ){
					if(overallAchievementString.contains("achchag59")){}
					else{
						overallAchievementString = overallAchievementString+",achchag59";
						showAchievments =  showAchievments+",achchag59";
					}
				}	
				if(chandigarhCount>=10 ){
					if(overallAchievementString.contains("achchag60")){}
					else{
						overallAchievementString = overallAchievementString+",achchag60";
						showAchievments =  showAchievments+",achchag60";
					}
				}	
				if(chandigarhCount>=15 ){
					if(overallAchievementString.contains("achchag61")){}
					else{
						overallAchievementString = overallAchievementString+",achchag61";
						showAchievments =  showAchievments+",achchag61";
					}
				}	
				if(chandigarhCount>=20 ){
					if(overallAchievementString.contains("achchag62")){}
					else{
						overallAchievementString = overallAchievementString+",achchag62";
						showAchievments =  showAchievments+",achchag62";
					}
				}
				if(chandigarhCount>=25 ){
					if(overallAchievementString.contains("achchag63")){}
					else{
						overallAchievementString = overallAchievementString+",achchag63";
						showAchievments =  showAchievments+",achchag63";
					}
				}
			} 
			else if (tableId.equals("chennai")) {
				prefs.putInteger("chennai_win_count", prefs.getInteger("chennai_win_count") + 1);
				int chennaiCount = prefs.getInteger("chennai_win_count");
				if(chennaiCount>=1 ){
					if(overallAchievementString.contains("achcheg46")){}
					else{
						overallAchievementString = overallAchievementString+",achcheg46";
						showAchievments =  showAchievments+",achcheg46";
					}
				}	
				
				if(chennaiCount>=5 ){
					if(overallAchievementString.contains("achcheg47")){}
					else{
						overallAchievementString = overallAchievementString+",achcheg47";
						showAchievments =  showAchievments+",achcheg47";
					}
				}	
				if(chennaiCount>=10 ){
					if(overallAchievementString.contains("achcheg48")){}
					else{
						overallAchievementString = overallAchievementString+",achcheg48";
						showAchievments =  showAchievments+",achcheg48";
					}
				}	
				if(chennaiCount>=15 ){
					if(overallAchievementString.contains("achcheg49")){}
					else{
						overallAchievementString = overallAchievementString+",achcheg49";
						showAchievments =  showAchievments+",achcheg49";
					}
				}
				if(chennaiCount>=20 ){
					if(overallAchievementString.contains("achcheg50")){}
					else{
						overallAchievementString = overallAchievementString+",achcheg50";
						showAchievments =  showAchievments+",achcheg50";
					}
				}
				if(chennaiCount>=25 ){
					if(overallAchievementString.contains("achcheg51")){}
					else{
						overallAchievementString = overallAchievementString+",achcheg51";
						showAchievments =  showAchievments+",achcheg51";
					}
				}
			} 
			else if (tableId.equals("kolkata")) {
				prefs.putInteger("kolkata_win_count", prefs.getInteger("kolkata_win_count") + 1);
				int kolkataCount = prefs.getInteger("kolkata_win_count");
				if(kolkataCount>=1){
					if(overallAchievementString.contains("achkg64")){}
					else{
						overallAchievementString = overallAchievementString+",achkg64";
						showAchievments =  showAchievments+",achkg64";
					}
				}	
				
				if(kolkataCount>=5 ){
					if(overallAchievementString.contains("achkg65")){}
					else{
						overallAchievementString = overallAchievementString+",achkg65";
						showAchievments =  showAchievments+",achkg65";
					}
				}	
				if(kolkataCount>=10 ){
					if(overallAchievementString.contains("achkg66")){}
					else{
						overallAchievementString = overallAchievementString+",achkg66";
						showAchievments =  showAchievments+",achkg66";
					}
				}	
				if(kolkataCount>=15 ){
					if(overallAchievementString.contains("achkg67")){}
					else{
						overallAchievementString = overallAchievementString+",achkg67";
						showAchievments =  showAchievments+",achkg67";
					}
				}
				if(kolkataCount>=20 ){
					if(overallAchievementString.contains("achkg68")){}
					else{
						overallAchievementString = overallAchievementString+",achkg68";
						showAchievments =  showAchievments+",achkg68";
					}
				}
				if(kolkataCount>=25 ){
					if(overallAchievementString.contains("achkg69")){}
					else{
						overallAchievementString = overallAchievementString+",achkg69";
						showAchievments =  showAchievments+",achkg69";
					}
				}
			} 
			else if (tableId.equals("hyderabad")) {
				prefs.putInteger("hyderabad_win_count", prefs.getInteger("hyderabad_win_count") + 1);
				int hydCount = prefs.getInteger("hyderabad_win_count");
				if(hydCount>=1){
					if(overallAchievementString.contains("achhg70")){}
					else{
						overallAchievementString = overallAchievementString+",achhg70";
						showAchievments =  showAchievments+",achhg70";
					}
				}	
				
				if(hydCount>=5 ){
					if(overallAchievementString.contains("achhg71")){}
					else{
						overallAchievementString = overallAchievementString+",achhg71";
						showAchievments =  showAchievments+",achhg71";
					}
				}	
				if(hydCount>=10 ){
					if(overallAchievementString.contains("achhg72")){}
					else{
						overallAchievementString = overallAchievementString+",achhg72";
						showAchievments =  showAchievments+",achhg72";
					}
				}	
				if(hydCount>=15 ){
					if(overallAchievementString.contains("achhg73")){}
					else{
						overallAchievementString = overallAchievementString+",achhg73";
						showAchievments =  showAchievments+",achhg73";
					}
				}
				if(hydCount>=20 ){
					if(overallAchievementString.contains("achhg74")){}
					else{
						overallAchievementString = overallAchievementString+",achhg74";
						showAchievments =  showAchievments+",achhg74";
					}
				}
				if(hydCount>=25 ){
					if(overallAchievementString.contains("achhg75")){}
					else{
						overallAchievementString = overallAchievementString+",achhg75";
						showAchievments =  showAchievments+",achhg75";
					}
				}
			} 
			else if (tableId.equals("pune")) {
				prefs.putInteger("pune_win_count", prefs.getInteger("pune_win_count") + 1);
				int puneCount = prefs.getInteger("pune_win_count");
				if(puneCount>=1){
					if(overallAchievementString.contains("achpug76")){}
					else{
						overallAchievementString = overallAchievementString+",achpug76";
						showAchievments =  showAchievments+",achpug76";
					}
				}	
				
				if(puneCount>=5 ){
					if(overallAchievementString.contains("achpug77")){}
					else{
						overallAchievementString = overallAchievementString+",achpug77";
						showAchievments =  showAchievments+",achpug77";
					}
				}	
				if(puneCount>=10 ){
					if(overallAchievementString.contains("achpug78")){}
					else{
						overallAchievementString = overallAchievementString+",achpug78";
						showAchievments =  showAchievments+",achpug78";
					}
				}	
				if(puneCount>=15 ){
					if(overallAchievementString.contains("achpug79")){}
					else{
						overallAchievementString = overallAchievementString+",achpug79";
						showAchievments =  showAchievments+",achpug79";
					}
				}
				if(puneCount>=20 ){
					if(overallAchievementString.contains("achpug80")){}
					else{
						overallAchievementString = overallAchievementString+",achpug80";
						showAchievments =  showAchievments+",achpug80";
					}
				}
				if(puneCount>=25 ){
					if(overallAchievementString.contains("achpug81")){}
					else{
						overallAchievementString = overallAchievementString+",achpug81";
						showAchievments =  showAchievments+",achpug81";
					}
				}
			} 
			else if (tableId.equals("bangalore")) {
				prefs.putInteger("bangalore_win_count", prefs.getInteger("bangalore_win_count") + 1);
				int banglCount = prefs.getInteger("bangalore_win_count");
				if(banglCount>=1){
					if(overallAchievementString.contains("achbg82")){}
					else{
						overallAchievementString = overallAchievementString+",achbg82";
						showAchievments =  showAchievments+",achbg82";
					}
				}	
				
				if(banglCount>=5 ){
					if(overallAchievementString.contains("achbg83")){}
					else{
						overallAchievementString = overallAchievementString+",achbg83";
						showAchievments =  showAchievments+",achbg83";
					}
				}	
				if(banglCount>=10 ){
					if(overallAchievementString.contains("achbg84")){}
					else{
						overallAchievementString = overallAchievementString+",achbg84";
						showAchievments =  showAchievments+",achbg84";
					}
				}	
				if(banglCount>=15 ){
					if(overallAchievementString.contains("achbg85")){}
					else{
						overallAchievementString = overallAchievementString+",achbg85";
						showAchievments =  showAchievments+",achbg85";
					}
				}
				if(banglCount>=20 ){
					if(overallAchievementString.contains("achbg86")){}
					else{
						overallAchievementString = overallAchievementString+",achbg86";
						showAchievments =  showAchievments+",achbg86";
					}
				}
				if(banglCount>=25 ){
					if(overallAchievementString.contains("achbg87")){}
					else{
						overallAchievementString = overallAchievementString+",achbg87";
						showAchievments =  showAchievments+",achbg87";
					}
				}
			} 
			else if (tableId.equals("delhi")) {
				prefs.putInteger("delhi_win_count", prefs.getInteger("delhi_win_count") + 1);
				int delhiCount = prefs.getInteger("delhi_win_count");
				if(delhiCount>=1){
					if(overallAchievementString.contains("achdg42")){}
					else{
						overallAchievementString = overallAchievementString+",achdg42";
						showAchievments =  showAchievments+",achdg42";
					}
				}	
				
				if(delhiCount>=5 ){
					if(overallAchievementString.contains("achdg43")){}
					else{
						overallAchievementString = overallAchievementString+",achdg43";
						showAchievments =  showAchievments+",achdg43";
					}
				}	
				// This table has four levels, at 1, 5, 15 and 20 wins, with none at 10 or 25;
				// mumbai and goa below use the same four.
				if(delhiCount>=15 ){
					if(overallAchievementString.contains("achdg44")){}
					else{
						overallAchievementString = overallAchievementString+",achdg44";
						showAchievments =  showAchievments+",achdg44";
					}
				}	
				if(delhiCount>=20 ){
					if(overallAchievementString.contains("achdg45")){}
					else{
						overallAchievementString = overallAchievementString+",achdg45";
						showAchievments =  showAchievments+",achdg45";
					}
				}
			} 
			else if (tableId.equals("mumbai")) {
				prefs.putInteger("mumbai_win_count", prefs.getInteger("mumbai_win_count") + 1);
				int mumbaiCount = prefs.getInteger("mumbai_win_count");
				if(mumbaiCount>=1){
					if(overallAchievementString.contains("achmg92")){}
					else{
						overallAchievementString = overallAchievementString+",achmg92";
						showAchievments =  showAchievments+",achmg92";
					}
				}	
				
				if(mumbaiCount>=5 ){
					if(overallAchievementString.contains("achmg93")){}
					else{
						overallAchievementString = overallAchievementString+",achmg93";
						showAchievments =  showAchievments+",achmg93";
					}
				}	
				if(mumbaiCount>=15 ){
					if(overallAchievementString.contains("achmg94")){}
					else{
						overallAchievementString = overallAchievementString+",achmg94";
						showAchievments =  showAchievments+",achmg94";
					}
				}	
				if(mumbaiCount>=20 ){
					if(overallAchievementString.contains("achmg95")){}
					else{
						overallAchievementString = overallAchievementString+",achmg95";
						showAchievments =  showAchievments+",achmg95";
					}
				}
			} 
			else if (tableId.equals("goa")) {
				prefs.putInteger("goa_win_count", prefs.getInteger("goa_win_count") + 1);
				int goaCount = prefs.getInteger("goa_win_count");
				if(goaCount>=1){
					if(overallAchievementString.contains("achgg96")){}
					else{
						overallAchievementString = overallAchievementString+",achgg96";
						showAchievments =  showAchievments+",achgg96";
					}
				}	
				
				if(goaCount>=5 ){
					if(overallAchievementString.contains("achgg97")){}
					else{
						overallAchievementString = overallAchievementString+",achgg97";
						showAchievments =  showAchievments+",achgg97";
					}
				}	
				if(goaCount>=15 ){
					if(overallAchievementString.contains("achgg98")){}
					else{
						overallAchievementString = overallAchievementString+",achgg98";
						showAchievments =  showAchievments+",achgg98";
					}
				}	
				if(goaCount>=20 ){
					if(overallAchievementString.contains("achgg99")){}
					else{
						overallAchievementString = overallAchievementString+",achgg99";
						showAchievments =  showAchievments+",achgg99";
					}
				}
			} 
		} else {
			// A loss counts toward the loss ids and ends any winning streak.
			prefs.putInteger("lose_count", prefs.getInteger("lose_count") + 1);
			prefs.putInteger("win_in_a_row_count", 0);

			int loseCount = prefs.getInteger("lose_count");
			// loss count achievements
			
			if(loseCount>=1){
				if(overallAchievementString.contains("achlg16")){}
				else{
					overallAchievementString = overallAchievementString+",achlg16";
					showAchievments = showAchievments+",achlg16";
				}
			}	
			if(loseCount>=5){
				if(overallAchievementString.contains("achlg17")){}
				else{
					overallAchievementString = overallAchievementString+",achlg17";
					showAchievments = showAchievments+",achlg17";
				}
			}	
			if(loseCount >=10){
				if(overallAchievementString.contains("achlg18")){}
				else{
					overallAchievementString = overallAchievementString+",achlg18";
					showAchievments = showAchievments+",achlg18";
				}
			}	
			if(loseCount>=15){
				if(overallAchievementString.contains("achlg19")){}
				else{
					overallAchievementString = overallAchievementString+",achlg19";
					showAchievments = showAchievments+",achlg19";
				}
			}	
			if(loseCount>=20 ){
				if(overallAchievementString.contains("achlg20")){}
				else{
					overallAchievementString = overallAchievementString+",achlg20";
					showAchievments = showAchievments+",achlg20";
				}
			}	
		}
		
		// player level achievements
		int playerLevel = prefs.getInteger("level", 1);
		// The level defaults to 1, which always passes this first check; the later ids come at
		// every tenth level up to 130.
		if(playerLevel>=1){
			if(overallAchievementString.contains("achlvg01")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg01";
				showAchievments= showAchievments +",achlvg01";
			}
		}	
		if(playerLevel>=10){
			if(overallAchievementString.contains("achlvg02")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg02";
				showAchievments= showAchievments +",achlvg02";
			}
		}	
		if(playerLevel>=20){
			if(overallAchievementString.contains("achlvg03")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg03";
				showAchievments= showAchievments +",achlvg03";
			}
		}	
		if(playerLevel>=30){
			if(overallAchievementString.contains("achlvg04")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg04";
				showAchievments= showAchievments +",achlvg04";
			}
		}	
		if(playerLevel>=40){
			if(overallAchievementString.contains("achlvg05")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg05";
				showAchievments= showAchievments +",achlvg05";
			}
		}	
		if(playerLevel>=50){
			if(overallAchievementString.contains("achlvg06")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg06";
				showAchievments= showAchievments +",achlvg06";
			}
		}
		if(playerLevel>=60){
			if(overallAchievementString.contains("achlvg07")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg07";
				showAchievments= showAchievments +",achlvg07";
			}
		}
		if(playerLevel>=70){
			if(overallAchievementString.contains("achlvg08")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg08";
				showAchievments= showAchievments +",achlvg08";
			}
		}
		if(playerLevel>=80){
			if(overallAchievementString.contains("achlvg09")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg09";
				showAchievments= showAchievments +",achlvg09";
			}
		}
		if(playerLevel>=90){
			if(overallAchievementString.contains("achlvg10")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg10";
				showAchievments= showAchievments +",achlvg10";
			}
		}
		if(playerLevel>=100){
			if(overallAchievementString.contains("achlvg11")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg11";
				showAchievments= showAchievments +",achlvg11";
			}
		}
		if(playerLevel>=110){
			if(overallAchievementString.contains("achlvg12")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg12";
				showAchievments= showAchievments +",achlvg12";
			}
		}
		if(playerLevel>=120){
			if(overallAchievementString.contains("achlvg13")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg13";
				showAchievments = showAchievments +",achlvg13";
			}
		}
		if(playerLevel>=130){
			if(overallAchievementString.contains("achlvg14")){}
			else{
				overallAchievementString = overallAchievementString+",achlvg14";
				showAchievments= showAchievments +",achlvg14";
			}
		}
		// games played achievements
		
		int gameCount = prefs.getInteger("game_played_count");
		// The games-played counter is only read here; nothing in this method increments it.
		if(gameCount>=1){
			if(overallAchievementString.contains("achpg01")){}
			else{
				overallAchievementString = overallAchievementString+",achpg01";
				showAchievments= showAchievments +",achpg01";
			}
		}	
		if(gameCount>=10){
			if(overallAchievementString.contains("achpg02")){}
			else{
				overallAchievementString = overallAchievementString+",achpg02";
				showAchievments= showAchievments +",achpg02";
			}
		}
		if(gameCount>=15){
			if(overallAchievementString.contains("achpg03")){}
			else{
				overallAchievementString = overallAchievementString+",achpg03";
				showAchievments= showAchievments +",achpg03";
			}
		}
		if(gameCount>=20){
			if(overallAchievementString.contains("achpg04")){}
			else{
				overallAchievementString = overallAchievementString+",achpg04";
				showAchievments= showAchievments +",achpg04";
			}
		}
		if(gameCount>=25){
			if(overallAchievementString.contains("achpg05")){}
			else{
				overallAchievementString = overallAchievementString+",achpg05";
				showAchievments= showAchievments +",achpg05";
			}
		}
		// The list is written back even when nothing new was reached.
		prefs.putString("achievment", overallAchievementString);
		// Every id was appended with a leading comma, so the first one is stripped before
		// splitting: ",achwg11,achpg01" becomes "achwg11,achpg01", two ids.
		if(showAchievments.length() >0 && showAchievments.charAt(0) == ','){
			showAchievments = showAchievments.substring(1);
		}
		// With no new ids, no notifier is queued.
		if(showAchievments.length() ==0){
			return;
		}
		final String[] achievedAchis = showAchievments.split(",");
		System.out.println("total achieved achievements are "+achievedAchis.length);
		// The notifier is built and queued on the render thread; the id array is final so the
		// runnable can capture it.
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				game.popupQueue.add(new AchievementNotifier(game, achievedAchis, false));
			}
		});
		
	}

	public static TableInfo parseTable(JSONObject _source) {
		// Top-level fields use the opt getters, so a missing or mismatched key leaves an empty
		// string or 0 instead of throwing.
		TableInfo tableInfo = new TableInfo();

		tableInfo.tableId = _source.optString("tableId");
		tableInfo.bootAmount = _source.optInt("boot_amount");
		tableInfo.blindAmount = _source.optInt("blind_amount");
		tableInfo.chaalAmount = _source.optInt("chaal_amount");
		tableInfo.chaalLimit = _source.optInt("chaal_limit");
		tableInfo.potLimit = _source.optInt("potlimit");
		tableInfo.totalPlayers = _source.optInt("total_player");

		JSONObject player1Details;
		try {
			// The strict getters throw for a missing block or field and the catch drops the error,
			// so fields read before the failure stay set. If player2details has no balance, its id
			// and name are filled but the amount and image id keep their defaults; a missing block
			// leaves all four unset. The same holds for every player block.
			player1Details = _source.getJSONObject("player1details");
			tableInfo.player1Id = player1Details.getString("id");
			tableInfo.player1Name = player1Details.getString("name");
			tableInfo.player1Amount = player1Details.getInt("balance");
			tableInfo.player1ImageId = player1Details.getString("img_url");
		} catch (Exception e) {
		}

		// Seat positions 1 to 5 are assigned whether or not the matching player block was present.
		tableInfo.player1Position = 1;

		JSONObject player2Details;
		try {
			player2Details = _source.getJSONObject("player2details");
			tableInfo.player2Id = player2Details.getString("id");
			tableInfo.player2Name = player2Details.getString("name");
			tableInfo.player2Amount = player2Details.getInt("balance");
			tableInfo.player2ImageId = player2Details.getString("img_url");
		} catch (Exception e) {
		}

		tableInfo.player2Position = 2;
		JSONObject player3Details;
		try {
			player3Details = _source.getJSONObject("player3details");
			tableInfo.player3Id = player3Details.getString("id");
			tableInfo.player3Name = player3Details.getString("name");
			tableInfo.player3Amount = player3Details.getInt("balance");
			tableInfo.player3ImageId = player3Details.getString("img_url");
		} catch (Exception e) {
		}

		tableInfo.player3Position = 3;
		JSONObject player4Details;
		try {
			player4Details = _source.getJSONObject("player4details");
			tableInfo.player4Id = player4Details.getString("id");
			tableInfo.player4Name = player4Details.getString("name");
			tableInfo.player4Amount = player4Details.getInt("balance");
			tableInfo.player4ImageId = player4Details.getString("img_url");
		} catch (Exception e) {
		}

		tableInfo.player4Position = 4;
		JSONObject player5Details;
		try {
			player5Details = _source.getJSONObject("player5details");
			tableInfo.player5Id = player5Details.getString("id");
			tableInfo.player5Name = player5Details.getString("name");
			tableInfo.player5Amount = player5Details.getInt("balance");
			tableInfo.player5ImageId = player5Details.getString("img_url");
		} catch (Exception e) {
		}

		tableInfo.player5Position = 5;
		return tableInfo;
	}

	/**
	 * Callback with two completion signals, one without and one with the resulting file; an
	 * implementer has to provide both.
	 */
	public interface FileListener {
		void onComplete();

		void onComplete(File _file);
	}

	public static boolean pingHost(String host) {
		// Sends one echo request with a one-second deadline and reports whether ping exited with
		// 0. The calling thread waits until ping exits.
		return runShellCommand("ping -c 1 -w 1 " + host, false);
	}

	/**
	 * Runs the command and waits for it to exit, returning true only for exit code 0; a failure to
	 * start it or an interrupt while waiting is printed and returns false.
	 */
	private static boolean runShellCommand(String command, boolean asRoot) {
		Process process = null;
		try {
			if (asRoot) {
				// With asRoot the command is passed whole to su -c; otherwise exec(String) splits
				// it on whitespace, so a host containing spaces becomes extra arguments.
				process = Runtime.getRuntime().exec(new String[] { "su", "-c", command });
			} else {
				process = Runtime.getRuntime().exec(command);
			}
			int exitValue = process.waitFor();
			if (exitValue == 0) {
				return true;
			} else {
				// Only a nonzero exit reaches this branch, so the message always reads
				// "disconnected".
				System.out.println(" network " + (exitValue == 0 ? "connected" : "disconnected"));
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 
	 * @param _sprite
	 *            sprite whose bounding rectangle is taken
	 * @param _width
	 *            amount added to the width
	 * @return the widened bounding rectangle
	 */
	public static Rectangle expandBounds(Sprite _sprite, int _width) {
		// Widens to the right only: x, y and height stay, and _width is added to the width, so a
		// negative value narrows it.
		Rectangle rect = _sprite.getBoundingRectangle();
		rect.width += _width;
		return rect;
	}

	public static String formatCompact(long value) {
		// Returns the Indian-style grouped digits without shortening, for example 1234567 as
		// "12,34,567".
		return insertCommas(value, suffixes.length);
	}

	/***
	 * Removes the actor from screen with fading effect in .2sec.
	 * 
	 * @param _actor
	 */
	public static void fadeOutAndRemove(final Actor _actor) {
		// The actor's parent must be a Table, or the cast throws. The cell is looked up now,
		// before the fade, and kept for the cleanup.
		final Table _table = ((Table) _actor.getParent());
		final Cell _cell = _table.getCell(_actor);
		// Fades to alpha 0 over 0.2 seconds, then runs the cleanup once the fade has ended.
		_actor.addAction(Actions.sequence(Actions.alpha(0f, .2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				// Clearing the actor drops its actions and listeners; zero padding and size leave
				// the now empty cell taking no space, so the table's layout closes the gap.
				_cell.pad(0);
				_actor.clear();
				_table.removeActor(_actor);
				_cell.height(0f);
				_cell.width(0f);
			}
		})));
	}

	public static long getTableStake(String tableId) {
		// Maps each table id to its stake; the comparisons are called on the literals, so a null
		// id is accepted.
		if ("jaipur".equals(tableId)) {
			return 10;
		} else if ("chandigarh".equals(tableId)) {
			return 20;
		} else if ("chennai".equals(tableId)) {
			return 50;
		} else if ("kolkata".equals(tableId)) {
			return 100;
		} else if ("hyderabad".equals(tableId)) {
			return 200;
		} else if ("pune".equals(tableId)) {
			return 500;
		} else if ("bangalore".equals(tableId)) {
			return 1000;
		} else if ("delhi".equals(tableId)) {
			return 5000;
		} else if ("mumbai".equals(tableId)) {
			return 20000;
		} else if ("goa".equals(tableId)) {
			return 50000;
		}

		// Any other id, null included, falls back to 50, the same stake as chennai.
		return 50;

	}

	/**
	 * Callback reporting success or failure with no data attached.
	 */
	public interface StateListener {
		void onSuccess();

		void onFailure();
	}
}
