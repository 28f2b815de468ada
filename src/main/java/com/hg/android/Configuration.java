package com.hg.android;

import android.content.Context;
import android.util.Log;

import com.hg.android.CoreTypes.NSDictionary;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * The feature table the app ships as the asset features.json: one JSON object per enabled
 * feature, holding that feature's attributes. A feature that is not in the table is off.
 */
public class Configuration {

	private static JSONObject features = new JSONObject();

	public static void init(Context context) {
		try {
			InputStream in = context.getAssets().open("features.json");
			byte[] data = new byte[in.available()];
			in.read(data);
			in.close();
			features = new JSONObject(new String(data, "UTF-8"));
		} catch (Exception e) {
			Log.e("HG.Configuration", "Cannot read the feature table.", e);
		}
	}

	/** Returns the feature's attributes, or null when the feature is absent. */
	public static NSDictionary getFeature(String name) {
		JSONObject feature = features.optJSONObject(name);
		return feature == null ? null : new NSDictionary(feature);
	}

	/** Returns one attribute of a feature as a string, or null when either is absent. */
	public static String getFeatureConfigString(String feature, String key) {
		NSDictionary attributes = getFeature(feature);
		Object value = attributes == null ? null : attributes.objectForKey(key);
		return value == null ? null : value.toString();
	}
}
