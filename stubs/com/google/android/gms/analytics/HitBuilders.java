// Stand-in for Google Analytics com.google.android.gms.analytics.HitBuilders: builds a hit's parameter Map ("&t", "&ec", "&utt"...).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	/**
	 * Keeps only the hit type and the setters below; the library's HitBuilder also has set,
	 * setCustomDimension, setNonInteraction and other setters that this stub lacks.
	 */
	public static class HitBuilder {

		protected final Map<String, String> params = new HashMap<String, String>();

		HitBuilder(String hitType) {
			params.put("&t", hitType);
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder {

		public ScreenViewBuilder() {
			super("screenview");
		}
	}

	public static class EventBuilder extends HitBuilder {

		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			params.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			params.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			params.put("&el", label);
			return this;
		}
	}

	public static class TimingBuilder extends HitBuilder {

		public TimingBuilder() {
			super("timing");
		}

		public TimingBuilder setCategory(String category) {
			params.put("&utc", category);
			return this;
		}

		public TimingBuilder setVariable(String variable) {
			params.put("&utv", variable);
			return this;
		}

		public TimingBuilder setLabel(String label) {
			params.put("&utl", label);
			return this;
		}

		/** In milliseconds. */
		public TimingBuilder setValue(long value) {
			params.put("&utt", Long.toString(value));
			return this;
		}
	}
}
