// Sustituto de Google Play Billing (API 3.x) para ejecutar la aplicación sin la tienda: ver README
package com.android.billingclient.api;

public class SkuDetails {

	final String sku;
	final String type;
	private final String price;

	SkuDetails(String sku, String type, String price) {
		this.sku = sku;
		this.type = type;
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
