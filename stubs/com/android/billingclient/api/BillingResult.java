// Sustituto de Google Play Billing (API 3.x) para ejecutar la aplicación sin la tienda: ver README
package com.android.billingclient.api;

public class BillingResult {

	private final int responseCode;

	BillingResult(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
