/*
 * Thirteen card ranks from ACE, ordinal 0, down to TWO, ordinal 12.
 */
package app.core;

public enum Rank  {
	ACE,
	KING, 
	QUEEN, 
	JACK,
	TEN,
	NINE,
	EIGHT,
	SEVEN,
	SIX,
	FIVE,
	FOUR,
	THREE,
	TWO
}
