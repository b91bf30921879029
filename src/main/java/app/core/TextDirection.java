package app.core;

import android.view.View;

import java.nio.CharBuffer;
import java.util.Locale;

/**
 * Utility class for deciding the direction of text.
 */
public class TextDirection {

	/**
	 * Scanner results are phrased as "is RTL": TRUE means right-to-left and FALSE means
	 * left-to-right.
	 */
	private static final int RESULT_TRUE = 0;
	private static final int RESULT_FALSE = 1;
	private static final int RESULT_UNKNOWN = 2;

	/**
	 * A heuristic that always assigns LTR direction to the input text.
	 */
	public static final DirectionHeuristic LTR = new ConfiguredHeuristic(null, false);

	/**
	 * A heuristic that always assigns RTL direction to the input text.
	 */
	public static final DirectionHeuristic RTL = new ConfiguredHeuristic(null, true);

	/**
	 * A heuristic that assigns LTR direction to the input text if there
	 * is no strong directional text in it or if the first strong directional
	 * text is LTR; assigns RTL direction if the text's first strong
	 * directional text is RTL.
	 */
	public static final DirectionHeuristic FIRST_STRONG_LTR =
			new ConfiguredHeuristic(FirstStrongScanner.INSTANCE, false);

	/**
	 * A heuristic that assigns RTL direction to the input text if there
	 * is no strong directional text in it or if the first strong directional
	 * text is RTL; assigns LTR direction if the text's first strong
	 * directional text is LTR.
	 */
	public static final DirectionHeuristic FIRST_STRONG_RTL =
			new ConfiguredHeuristic(FirstStrongScanner.INSTANCE, true);

	/**
	 * A heuristic that assigns RTL direction to the input text if it
	 * contains any strong RTL character, and LTR direction otherwise.
	 */
	public static final DirectionHeuristic ANY_STRONG_LTR =
			new ConfiguredHeuristic(StrongDirectionScanner.RTL_SCANNER, false);

	/**
	 * A heuristic that uses the default locale to choose the direction.
	 */
	public static final DirectionHeuristic LOCALE = LocaleDirection.INSTANCE;

	/**
	 * Maps only plain strong LTR and RTL classes. Embeddings and overrides count as unknown here.
	 */
	private static int directionToLtrResult(int directionality) {
		switch (directionality) {
			default:
				return RESULT_UNKNOWN;
			case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
				return RESULT_FALSE;
			case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
			case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
				return RESULT_TRUE;
		}
	}

	/**
	 * Unlike directionToLtrResult, this also treats embedding and override marks as strong.
	 */
	private static int directionToAnyResult(int directionality) {
		switch (directionality) {
			default:
				return RESULT_UNKNOWN;
			case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
			case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
			case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
				return RESULT_FALSE;
			case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
			case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
			case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
			case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
				return RESULT_TRUE;
		}
	}

	static abstract class TextHeuristic implements DirectionHeuristic {
		@Override
		public boolean isRtl(char[] array, int start, int count) {
			return isRtl(CharBuffer.wrap(array), start, count);
		}

		@Override
		public boolean isRtl(CharSequence text, int start, int count) {
			// Written as length - count < start so that start + count cannot overflow. For
			// example, length 10, start 8, count 3 gives 7 < 8, which throws.
			if (text == null || start < 0 || count < 0
					|| text.length() - count < start) {
				throw new IllegalArgumentException();
			}
			// With no scanner the text is still validated but never examined.
			return (scanner == null) ?
					fallbackRtl() : scanWith(text, start, count);

		}

		private boolean scanWith(CharSequence text, int start, int count) {
			switch (scanner.scan(text, start, count)) {
				case RESULT_TRUE:
					return true;
				case RESULT_FALSE:
					return false;
				default:
					// An inconclusive scan falls back to the heuristic's default direction.
					return fallbackRtl();
			}
		}

		protected abstract boolean fallbackRtl();

		/**
		 * Creates an instance that uses the specified direction scanner
		 * predicate to estimate direction.
		 */
		public TextHeuristic(DirectionScanner scanner) {
			this.scanner = scanner;
		}

		private final DirectionScanner scanner;
	}

	interface DirectionScanner {
		public int scan(CharSequence text, int start, int count);
	}

	static class ConfiguredHeuristic extends TextHeuristic {
		@Override
		protected boolean fallbackRtl() {
			return this.rtl;
		}

		/**
		 * Creates an instance that uses the specified direction scanner
		 * predicate to estimate direction. If the scan finds no LTR or RTL
		 * characters, the defaultIsRtl parameter determines the returned
		 * direction.
		 */
		private ConfiguredHeuristic(DirectionScanner scanner,
									boolean defaultIsRtl) {
			super(scanner);
			this.rtl = defaultIsRtl;
		}

		private final boolean rtl;
	}

	static class FirstStrongScanner implements DirectionScanner {
		@Override
		public int scan(CharSequence text, int start, int count) {
			int result = RESULT_UNKNOWN;
			// Stops at the first strong character, whether plain, embedding or override. An empty
			// range yields RESULT_UNKNOWN.
			for (int i = start, e = start + count; i < e && result == RESULT_UNKNOWN; ++i) {
				result = directionToAnyResult(Character.getDirectionality(text
						.charAt(i)));
			}
			return result;
		}

		public static final FirstStrongScanner INSTANCE = new FirstStrongScanner();

		private FirstStrongScanner() {
		}
	}

	static class StrongDirectionScanner implements DirectionScanner {
		@Override
		public int scan(CharSequence text, int start, int count) {
			boolean found = false;
			for (int i = start, e = start + count; i < e; ++i) {
				int result = directionToLtrResult(Character.getDirectionality(text
						.charAt(i)));
				switch (result) {
					case RESULT_TRUE:
						if (rtl) {
							return RESULT_TRUE;
						}
						found = true;
						break;
					case RESULT_FALSE:
						if (!rtl) {
							return RESULT_FALSE;
						}
						found = true;
						break;
				}
			}
			// Only the opposite direction was seen
			if (found) {
				return rtl ? RESULT_FALSE : RESULT_TRUE;
			}
			return RESULT_UNKNOWN;
		}

		public static final StrongDirectionScanner RTL_SCANNER =
				new StrongDirectionScanner(true);
		public static final StrongDirectionScanner LTR_SCANNER =
				new StrongDirectionScanner(false);

		private StrongDirectionScanner(boolean rtl) {
			this.rtl = rtl;
		}

		private final boolean rtl;
	}

	static class LocaleDirection extends TextHeuristic {
		@Override
		protected boolean fallbackRtl() {
			// The default locale is read on every call, so a locale change takes effect without
			// recreating INSTANCE.
			final int dir = LocaleUtils.getLayoutDirection(Locale.getDefault());
			return dir == View.LAYOUT_DIRECTION_RTL;
		}

		public static final LocaleDirection INSTANCE = new LocaleDirection();

		/**
		 * Creates an instance that decides the direction from the default
		 * locale alone.
		 */
		public LocaleDirection() {
			super(null);
		}
	}

}
