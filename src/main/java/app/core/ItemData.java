package app.core;

/**
 * An entry of the lists a ListObserver receives.
 */
public class ItemData {
}
