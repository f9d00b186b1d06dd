// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdRequest and its Builder: holds the child-directed tag.
package com.google.android.gms.ads;

public class AdRequest {

	final boolean childDirected;

	private AdRequest(boolean childDirected) {
		this.childDirected = childDirected;
	}

	public static class Builder {

		private boolean childDirected;

		public Builder tagForChildDirectedTreatment(boolean tag) {
			this.childDirected = tag;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(childDirected);
		}
	}
}
