// Stand-in for Google Analytics' hit builders: an event hit is the map of its fields.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HitBuilders {

	public static final class EventBuilder {
		private final Map<String, String> hit = new LinkedHashMap<String, String>();

		public EventBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			hit.put("value", String.valueOf(value));
			return this;
		}

		/**
		 * Plain names as keys and no hit type, unlike Google Analytics' parameter-keyed event map.
		 */
		public Map<String, String> build() {
			return new LinkedHashMap<String, String>(hit);
		}
	}
}
