// Sustituto de Google Play Billing (API 3.x) para ejecutar la aplicación sin la tienda: ver README
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

// La tienda es una sola para todos los clientes del proceso
public class BillingClient {

	// Productos que ofrece la tienda y compras que tiene registradas
	private static final List<SkuDetails> productos = List.of(new SkuDetails("remove_ads", SkuType.INAPP, "$19.00"));
	private static final List<Purchase> compras = new ArrayList<>();

	// La tienda responde sin pago (USER_CANCELED) a menos que una prueba pida lo contrario
	private static boolean pagar;

	private final PurchasesUpdatedListener listener;
	private final Handler hiloPrincipal = new Handler(Looper.getMainLooper());

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	// Solo para las pruebas: la tienda cobra las compras siguientes
	public static void establecerPago(boolean pago) {
		pagar = pago;
	}

	// Solo para las pruebas: la tienda olvida sus compras y vuelve a responder sin pago
	public static void reiniciarTienda() {
		compras.clear();
		pagar = false;
	}

	public void startConnection(BillingClientStateListener listener) {
		// The result is reported at once inside this call, and there is never a disconnect, unlike
		// the real client, which answers after binding to Play.
		listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
	}

	// La respuesta llega en el hilo principal, después de que esta llamada ha regresado
	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
		List<SkuDetails> encontrados = new ArrayList<>();
		for (SkuDetails producto : productos)
			if (producto.type.equals(params.skuType) && params.skusList.contains(producto.sku))
				encontrados.add(producto);

		hiloPrincipal.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), encontrados));
	}

	public Purchase.PurchasesResult queryPurchases(String skuType) {
		return new Purchase.PurchasesResult(new ArrayList<>(compras));
	}

	/**
	 * No purchase screen opens; the answer depends only on pagar and on earlier purchases.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		String sku = params.skuDetails.sku;
		List<Purchase> nuevas = null;
		int código = BillingResponseCode.USER_CANCELED;

		for (Purchase compra : compras)
			if (compra.getSku().equals(sku))
				código = BillingResponseCode.ITEM_ALREADY_OWNED;

		if (código == BillingResponseCode.USER_CANCELED && pagar) {
			nuevas = List.of(new Purchase(sku, UUID.randomUUID().toString()));
			compras.addAll(nuevas);
			código = BillingResponseCode.OK;
		}

		BillingResult resultado = new BillingResult(código);
		List<Purchase> comprasHechas = nuevas;
		hiloPrincipal.post(() -> listener.onPurchasesUpdated(resultado, comprasHechas));
		return resultado;
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
		for (Purchase compra : compras)
			if (compra.getPurchaseToken().equals(params.purchaseToken))
				compra.acknowledged = true;

		hiloPrincipal.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
	}

	public static class Builder {

		private PurchasesUpdatedListener listener;

		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	public static class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_ALREADY_OWNED = 2;
	}

	public static class SkuType {
		public static final String INAPP = "inapp";
	}
}
