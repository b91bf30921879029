package app.core;

/**
 * Decides whether a run of text is right-to-left; the shape of android.text.TextDirectionHeuristic.
 */
public interface DirectionHeuristic {

	/**
	 * @throws IllegalArgumentException if the range is not within the array.
	 */
	boolean isRtl(char[] array, int start, int count);

	/**
	 * @throws IllegalArgumentException if the range is not within the text.
	 */
	boolean isRtl(CharSequence text, int start, int count);
}
