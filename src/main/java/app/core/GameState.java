/*
 * Round states in declaration order, from WAITING through FINISH to INVITING.
 */
package app.core;

/**
 * States of a table round. The names are sent as text on the local network and parsed back.
 */
public enum GameState {
	WAITING,
	READY,
	DISTRIBUTING,
	COLLECTING_BOOT_AMOUNT,
	RUNNING,
	FINISH,
	INVITING
}
