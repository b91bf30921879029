/*
 * The constants carry no data; only their identity and declared order matter.
 */
package app.core;

/**
 * Steps of a bot's turn, run in order by PokerBotController.
 */
public enum PlayerAction {
	WAIT_FOR_TURN,
	SEE_CARDS,
	RAISE_BET,
	PACK_WORST_CARD,
	REQUEST_SIDE_SHOW,
	REQUEST_SHOW,
	PLAY_MOVE
}
