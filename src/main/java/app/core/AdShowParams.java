/*
 * An immutable pair of ad zone id and options map; the options may be null, as showVideo passes
 * them.
 */
package app.core;

import java.util.Map;

/**
 * What to show: the ad zone and the options handed to the ad view.
 */
final class AdShowParams {
	final String zoneId;
	final Map<String, Object> options;

	AdShowParams(String zoneId, Map<String, Object> options) {
		this.zoneId = zoneId;
		this.options = options;
	}
}
