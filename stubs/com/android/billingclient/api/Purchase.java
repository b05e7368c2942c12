// Sustituto de Google Play Billing (API 3.x) para ejecutar la aplicación sin la tienda: ver README
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

	private final String sku;
	private final String purchaseToken;
	boolean acknowledged;

	Purchase(String sku, String purchaseToken) {
		this.sku = sku;
		this.purchaseToken = purchaseToken;
	}

	public String getSku() {
		return sku;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public static class PurchasesResult {

		private final List<Purchase> purchasesList;

		PurchasesResult(List<Purchase> purchasesList) {
			this.purchasesList = purchasesList;
		}

		public List<Purchase> getPurchasesList() {
			return purchasesList;
		}
	}
}
