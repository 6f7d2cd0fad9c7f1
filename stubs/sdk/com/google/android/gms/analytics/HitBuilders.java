// Stand-in for Google Analytics: builders of hit maps, with Measurement Protocol keys ("&t" hit
// type, "&ec"/"&ea"/"&el"/"&ev" event fields, "&cd<n>" custom dimension n).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class ScreenViewBuilder {

		private final Map<String, String> mParams = new HashMap<String, String>();

		public ScreenViewBuilder() {
			mParams.put("&t", "screenview");
		}

		public ScreenViewBuilder setCustomDimension(int index, String dimension) {
			mParams.put("&cd" + index, dimension);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(mParams);
		}
	}

	public static class EventBuilder {

		private final Map<String, String> mParams = new HashMap<String, String>();

		public EventBuilder() {
			mParams.put("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			mParams.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			mParams.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			mParams.put("&el", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			mParams.put("&ev", Long.toString(value));
			return this;
		}

		public EventBuilder setCustomDimension(int index, String dimension) {
			mParams.put("&cd" + index, dimension);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(mParams);
		}
	}
}
