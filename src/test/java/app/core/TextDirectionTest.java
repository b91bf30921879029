/*
 * Checks the TextDirection heuristics on strong-direction text. Arabic letters read right-to-left
 * and Latin letters left-to-right; first-strong and any-strong rules differ on mixed text;
 * digit-only text falls back to each heuristic's own default; LOCALE follows the default locale;
 * and a range that cannot fit the text is refused.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextDirectionTest {

    @Test
    public void arabicIsRtlAndLatinLtr() {
        String arabic = "\u0645\u0631\u062d\u0628\u0627";
        String mixed = "Hi \u0645\u0631\u062d\u0628\u0627";
        assertTrue(TextDirection.FIRST_STRONG_LTR.isRtl(arabic, 0, arabic.length()));
        assertFalse(TextDirection.FIRST_STRONG_LTR.isRtl("Teen Patti", 0, 10));
        // The mixed text starts with Latin letters, so first-strong picks LTR even though its
        // default is RTL, while any-strong below finds the Arabic run and reports RTL despite its
        // LTR default.
        assertFalse(TextDirection.FIRST_STRONG_RTL.isRtl(mixed, 0, mixed.length()));
        assertTrue(TextDirection.ANY_STRONG_LTR.isRtl(mixed.toCharArray(), 0, mixed.length()));
        // Digits have no strong direction: each heuristic falls back to its own default.
        assertFalse(TextDirection.FIRST_STRONG_LTR.isRtl("123", 0, 3));
        assertTrue(TextDirection.FIRST_STRONG_RTL.isRtl("123", 0, 3));
        // RTL ignores the content, so plain Latin letters still report right-to-left.
        assertTrue(TextDirection.RTL.isRtl("abc", 0, 3));
    }

    @Test
    public void localeDecidesWhenAsked() {
        // The default locale is process-wide, so it is restored in finally to keep later tests
        // from running under Arabic.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ar"));
            assertTrue(TextDirection.LOCALE.isRtl("abc", 0, 3));
            Locale.setDefault(Locale.ENGLISH);
            assertFalse(TextDirection.LOCALE.isRtl("abc", 0, 3));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void badRangeIsRefused() {
        try {
            // Start 8 with 3 on a ten-character string fits under neither a count nor an end
            // reading of the last argument, so the call has to throw.
            TextDirection.LTR.isRtl("abcdefghij", 8, 3);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
