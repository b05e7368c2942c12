/*
 * Drives the purchase screen under Robolectric against the billing client, whose product list,
 * purchase list and payment flag are static and shared by every activity in the process. Each test
 * clicks the buy button, runs the main looper so the client's posted callbacks arrive, then checks
 * the button, the ads text, the latest toast and the "anuncios" preference.
 */
package dev.egl.com.servidorcontactos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingActivityTest {

	private final SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * Without this, a payment flag left true by one test would make the next test's unpaid click
	 * succeed.
	 */
	@Before
	public void vaciarTienda() {
		// La tienda sustituta es una sola en el proceso: cada prueba empieza sin compras ni pago
		BillingClient.reiniciarTienda();
	}

	private InAppBillingActivity abrir() {
		return Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
	}

	private void comprar(InAppBillingActivity actividad) {
		actividad.findViewById(R.id.btnComprar).performClick();
		// The client posts purchase and acknowledgement results to the main handler, so without
		// idling the assertions would run before any callback.
		shadowOf(getMainLooper()).idle();
	}

	private void comprobarPremium(InAppBillingActivity actividad) {
		Button btnComprar = actividad.findViewById(R.id.btnComprar);
		assertFalse(btnComprar.isEnabled());
		assertEquals(actividad.getString(R.string.compra_no_necesaria), btnComprar.getText().toString());
		assertEquals(actividad.getString(R.string.premium), ((TextView) actividad.findViewById(R.id.txtAnuncios)).getText().toString());
		assertTrue(preferencias.getBoolean("anuncios", false));
	}

	@Test
	public void laCompraPagadaRemueveLosAnuncios() {
		InAppBillingActivity actividad = abrir();
		// $19.00 is the price of the only product the billing client offers.
		assertEquals(actividad.getString(R.string.remover_anuncios) + ":\n$19.00",
				((TextView) actividad.findViewById(R.id.txtAnuncios)).getText().toString());

		BillingClient.establecerPago(true);
		comprar(actividad);

		comprobarPremium(actividad);
		assertEquals(actividad.getString(R.string.compra_reconocida), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sinProductoCargadoOSinPagoNadaCambia() {
		// Antes de que llegue el producto solo se pide esperar
		InAppBillingActivity actividad = Robolectric.buildActivity(InAppBillingActivity.class).create().get();
		// With create() alone, the test expects no product to be loaded yet at the first click.
		// The idle that follows delivers it, so the second click reaches the store.
		comprar(actividad);
		assertEquals(actividad.getString(R.string.espera_compra), ShadowToast.getTextOfLatestToast());

		// La tienda responde sin pago: la compra no se registra
		comprar(actividad);
		assertTrue(actividad.findViewById(R.id.btnComprar).isEnabled());
		assertFalse(preferencias.getBoolean("anuncios", false));
		assertEquals(actividad.getString(R.string.remover_anuncios) + ":\n$19.00",
				((TextView) actividad.findViewById(R.id.txtAnuncios)).getText().toString());
	}

	@Test
	public void laCompraYaHechaSeMuestraYSeRecupera() {
		InAppBillingActivity abiertaAntes = abrir();
		BillingClient.establecerPago(true);
		// With payment on, the store adds a remove_ads purchase to its shared list, which the
		// later activities and abiertaAntes all see.
		comprar(abrir());

		// Al volver a abrir la pantalla ya aparece la compra
		comprobarPremium(Robolectric.buildActivity(InAppBillingActivity.class).create().get());

		// Si la tienda responde que el producto ya era propio, la compra se restaura
		preferencias.edit().putBoolean("anuncios", false).commit();
		// The store already holds this product, so launchBillingFlow answers ITEM_ALREADY_OWNED
		// with no purchase list, and the preference is expected back at true.
		comprar(abiertaAntes);
		comprobarPremium(abiertaAntes);
		assertEquals(abiertaAntes.getString(R.string.compra_recuperada), ShadowToast.getTextOfLatestToast());

		abiertaAntes.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(abiertaAntes).getNextStartedActivity().getComponent().getClassName());
	}

}
