/*
 * Callbacks for the local network game: clients joining, getting ready and leaving by address,
 * server messages and stop, errors, table navigation and the game's end.
 */
package app.core;

import java.net.InetAddress;

/**
 * Events of the local network game, fired by {@link LocalNetwork}.
 */
public interface ConnectionListener {
	void onServerMessage(String message);

	void onNavigateToTable();

	void onNetworkError(Exception e);

	void onClientConnected(InetAddress address);

	void onClientDisconnected(InetAddress address);

	void onServerStopped();

	void onServerError(Exception e);

	void onGameEnded();

	void onClientReady(InetAddress address);
}
