package com.hg.android;

import org.json.JSONObject;

/**
 * Value types of the feature configuration.
 */
public class CoreTypes {

	/**
	 * The attributes of one feature.
	 */
	public static class NSDictionary {
		private final JSONObject values;

		public NSDictionary(JSONObject values) {
			this.values = values;
		}

		public boolean hasKey(String key) {
			return values.has(key);
		}

		/** Returns the attribute, or null when it is absent. */
		public Object objectForKey(String key) {
			return values.opt(key);
		}

		public int getIntValue(String key) {
			return values.optInt(key);
		}
	}
}
