/*
 * Names the five hotspot states in an order where each ordinal picks its state; moving or
 * inserting a constant would misread every code after it.
 */
package app.core;

/**
 * Hotspot states in the platform's order: WifiManager reports them as 10 to 14, and
 * WifiApManager.getApState takes the code less 10 as the ordinal.
 */
public enum WifiApState {
    WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING, WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED
}
