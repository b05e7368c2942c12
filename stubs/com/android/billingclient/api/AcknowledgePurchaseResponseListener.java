// Sustituto de Google Play Billing (API 3.x) para ejecutar la aplicación sin la tienda: ver README
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

	void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
