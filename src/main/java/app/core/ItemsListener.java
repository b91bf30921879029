package app.core;

import java.util.ArrayList;

/**
 * Receives the loaded ItemRecord list once loading has finished.
 */
public interface ItemsListener {
	// invoked when items has loaded.
	public void onItemsLoaded(ArrayList<ItemRecord> items);
}
