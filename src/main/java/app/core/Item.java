package app.core;

/**
 * An entry of the lists an ItemListBase captures.
 */
public class Item {
}
