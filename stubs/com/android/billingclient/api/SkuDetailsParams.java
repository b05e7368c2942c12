// Sustituto de Google Play Billing (API 3.x) para ejecutar la aplicación sin la tienda: ver README
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

	List<String> skusList;
	String skuType;

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {

		private final SkuDetailsParams params = new SkuDetailsParams();

		public Builder setSkusList(List<String> skusList) {
			params.skusList = skusList;
			return this;
		}

		public Builder setType(String type) {
			params.skuType = type;
			return this;
		}

		public SkuDetailsParams build() {
			return params;
		}
	}
}
