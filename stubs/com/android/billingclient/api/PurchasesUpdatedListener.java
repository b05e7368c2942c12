// Sustituto de Google Play Billing (API 3.x) para ejecutar la aplicación sin la tienda: ver README
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

	void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
