/*
 * Holds one client's IP address, MAC address, device and reachability flag, each readable and
 * replaceable through its own getter and setter pair.
 */
package app.core;

/**
 * One hotspot client, mutable; nothing is checked, so its addresses and device may be null.
 */
public class ItemRecord {

	private String ipAddress;
	private String macAddress;
	private String device;
	private boolean reachable;

	/**
	 * Stores each argument as given; after this, the flag changes only through setReachable.
	 */
	public ItemRecord(String ipAddress, String macAddress, String device, boolean reachable) {
		this.ipAddress = ipAddress;
		this.macAddress = macAddress;
		this.device = device;
		this.reachable = reachable;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public boolean isReachable() {
		return reachable;
	}

	public void setReachable(boolean reachable) {
		this.reachable = reachable;
	}
}
