package dev.egl.com.servidorcontactos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingActivity extends AppCompatActivity implements PurchasesUpdatedListener, View.OnClickListener {

	// Aquí están los componentes de la interfaz que vamos a utilizar
	private Button btnComprar;
	private TextView txtAnuncios;
	private LottieAnimationView animacionLottie;

	// Código del producto ofrecido en la pasarela de pagos
	private final String SKU_REMOVE_ADS = "remove_ads";

	private List<SkuDetails> listaProductosOfrecidos;
	private SharedPreferences preferenciasCompartidas;
	private BillingClient clienteFacturacion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/*
			En esta Activity también es necesario establecer el tema antes de inflar el layout
		*/

		preferenciasCompartidas = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme has to be applied before super.onCreate and setContentView, or the inflated
		// views keep the manifest theme. The option is stored as a string, and parseInt throws on
		// a non-numeric value.
		actualizarTema(Integer.parseInt(preferenciasCompartidas.getString("opcionTema", "1")));

		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_in_app_billing);

		// Establecemos el enlace entre las variables creadas y los componentes de la interfaz
		btnComprar = findViewById(R.id.btnComprar);
		txtAnuncios = findViewById(R.id.txtAnuncios);
		animacionLottie = findViewById(R.id.animacionLottie);

		// Controlamos la velocidad de la animación que muestra la rutina de Lottie
		animacionLottie.setSpeed(0.7f);

		// Las acciones que sucederán cuando se pulse cada uno de los botones se establecerán por código
		btnComprar.setOnClickListener(this);

		// Preparamos el proceso de compra que es administrado por el cliente de facturación
		clienteFacturacion = BillingClient.newBuilder(this)
				.enablePendingPurchases()
				.setListener(this)
				.build();

		// El proceso de conexión va a efectuarse cada vez que se inicie la Actividad
		// Si la conexión ha tenido éxito, encontrará los datos del producto a comprar
		clienteFacturacion
				.startConnection(new BillingClientStateListener() {
					@Override
					public void onBillingSetupFinished(@NonNull BillingResult
															   billingResult) {
						// Product details are requested only after an OK setup. On any other code
						// listaProductosOfrecidos stays null, so onClick shows the wait message.
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							// El cliente de facturación está listo.
							// El listado de productos se inicializará aquí
							List<String> productosOfrecidos = new ArrayList<>();

							productosOfrecidos.add(SKU_REMOVE_ADS);

							// Establecemos la forma en que se consultará a la pasarela de pagos
							SkuDetailsParams.Builder consultaSkuDetails = SkuDetailsParams.newBuilder();
							consultaSkuDetails
									.setSkusList(productosOfrecidos)
									.setType(BillingClient.SkuType.INAPP);

							// Comenzamos la consulta asíncrona para obtener los datos del producto a comprar
							clienteFacturacion.querySkuDetailsAsync(consultaSkuDetails.build(),

									new SkuDetailsResponseListener() {
										@Override
										public void onSkuDetailsResponse(BillingResult billingResult,
																		 List<SkuDetails> listaSkuDetails) {
											// La implementación en este caso es muy sencilla, pues solo hay un producto
											listaProductosOfrecidos = new ArrayList<>(listaSkuDetails);

											// The price is shown only while "anuncios" is unset,
											// so it never overwrites the premium text set by
											// comprobarCompra.
											if (!preferenciasCompartidas.getBoolean("anuncios", false)) {
												// An empty result list throws
												// IndexOutOfBoundsException here. It is swallowed
												// and the text is left unchanged.
												try {
													// Mostramos el nombre y precio del producto ofrecido si no ha sido ya adquirido
													txtAnuncios.setText(getResources().getString(R.string.remover_anuncios) + ":\n" + listaSkuDetails.get(0).getPrice());
												} catch (IndexOutOfBoundsException | NullPointerException excepción) {
													// Hemos impedido que el nombre quede mostrado en caso de que no se encuentre el producto ofertado o que aún no sea cargado
												}
											}
										}
									}
							);
						}
					}

					@Override
					public void onBillingServiceDisconnected() {
					}
				});

		// Revisamos si alguna compra ha sido adquirida
		consultarCompras();

		// Verificamos además si la compra ya consta en las preferencias
		comprobarCompra();
	}

	// Este método proporciona las acciones que ocurrirán cuando se haga clic a la tarjeta con el botón para comprar
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnComprar:
				// The list is null until the SKU query answers and empty if the product was not
				// found. Both cases end in the catch.
				try {
					/*
						Se elige el primer producto de la lista de productos disponibles y se
						empieza el flujo de la compra
					*/
					BillingFlowParams flujoCompra = BillingFlowParams.newBuilder()
							.setSkuDetails(listaProductosOfrecidos.get(0))
							.build();

					// The outcome comes back through onPurchasesUpdated, because this activity was
					// registered as the client's listener.
					clienteFacturacion.launchBillingFlow(this, flujoCompra);
				} catch (IndexOutOfBoundsException | NullPointerException excepción) {
					// Si no se ha cargado la lista de productos ofrecidos se mostrará el mensaje al usuario
					Toast.makeText(this, getResources().getString(R.string.espera_compra), Toast.LENGTH_LONG).show();
				}
				break;
		}
	}

	/**
	 * Reads only the local "anuncios" flag, without asking the billing service, and applies the
	 * same premium UI as the purchase paths.
	 */
	public void comprobarCompra() {
		// Información acerca de cualquier compra que se hubiera podido adquirir
		if (preferenciasCompartidas.getBoolean("anuncios", false)) {
			btnComprar.setEnabled(false);
			btnComprar.setText(getResources().getString(R.string.compra_no_necesaria));
			animacionLottie.setAnimation("pro.json");
			txtAnuncios.setText(getResources().getString(R.string.premium));
		}
	}

	/**
	 * Any returned purchase whose SKU matches marks the product as owned. commit() writes
	 * synchronously, so later reads of "anuncios" see it.
	 */
	public void consultarCompras() {
		Purchase.PurchasesResult resultadoConsulta =
				clienteFacturacion.queryPurchases(BillingClient.SkuType.INAPP);

		if (resultadoConsulta != null) {
			List<Purchase> compras = resultadoConsulta.getPurchasesList();

			if (compras == null) {
				// Si no se tiene ninguna compra se finaliza esta comprobación
				return;
			}

			// Cualquier compra previa es consultada a la pasarela de pagos
			// Todas las compras deberían estar como válidas
			// Si alguna fuera cancelada, dejaría de verse como válida
			if (!compras.isEmpty())
				// Solo hay un producto a vender, pero este análisis recorre todas las compras que se pudieran tener
				for (Purchase compra : compras)
					// Compra a compra se verifica si coincide el código del producto adquirido
					if (compra.getSku().equals(SKU_REMOVE_ADS)) {
						// Anotamos en las preferendias que ya se que, en efecto, la compra fue adquirida
						preferenciasCompartidas.edit().putBoolean("anuncios", true).commit();

						btnComprar.setEnabled(false);
						btnComprar.setText(getResources().getString(R.string.compra_no_necesaria));
						animacionLottie.setAnimation("pro.json");
						txtAnuncios.setText(getResources().getString(R.string.premium));
					}
		}
	}

	/**
	 * Purchases with any other SKU are ignored: they are neither recorded nor acknowledged.
	 */
	public void actualizarCompra(Purchase compra) {
		if (compra.getSku().equals(SKU_REMOVE_ADS)) {
			preferenciasCompartidas.edit().putBoolean("anuncios", true).commit();

			btnComprar.setEnabled(false);
			btnComprar.setText(getResources().getString(R.string.compra_no_necesaria));
			animacionLottie.setAnimation("pro.json");
			txtAnuncios.setText(getResources().getString(R.string.premium));

			// Cuando la compra es adquirida y se nos redirige a la aplicación, enviamos el reconocimiento
			AcknowledgePurchaseParams parámetrosReconocimiento =
					AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(compra.getPurchaseToken())
							.build();

			// The toast appears for every response code, including failures.
			AcknowledgePurchaseResponseListener escuchadorReconocimientoCompra =
					new AcknowledgePurchaseResponseListener() {
						@Override
						public void onAcknowledgePurchaseResponse(BillingResult resultadoFacturación) {
							// Simplemente se muestra que se ha reconocido el pago
							Toast.makeText(InAppBillingActivity.this, getResources().getString(R.string.compra_reconocida), Toast.LENGTH_LONG).show();
						}
					};

			// The acknowledgement is sent each time this runs for a matching purchase.
			clienteFacturacion.acknowledgePurchase(parámetrosReconocimiento,
					escuchadorReconocimientoCompra);
		}
	}

	@Override
	public void onPurchasesUpdated(BillingResult resultadoFacturación,
								   @Nullable List<Purchase> compras) {
		// An OK code with a null list is handled the same as no purchase.
		if (resultadoFacturación.getResponseCode() ==
				BillingClient.BillingResponseCode.OK
				&& compras != null) {
			for (Purchase compra : compras) {
				// La compra ha sido cargada y procede a ser revisada y marcada como adquirida
				actualizarCompra(compra);
			}
		} else if (resultadoFacturación.getResponseCode() ==
				BillingClient.BillingResponseCode.USER_CANCELED) {
			// El usuario ha cancelado el pago
		} else if (resultadoFacturación.getResponseCode() ==
				BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
			// El producto ya había sido adquirido: se restaura el estado de la compra
			if (!preferenciasCompartidas.getBoolean("anuncios", false)) {
				// The flag is restored only when it is still unset, so the recovery toast appears
				// at most once.
				preferenciasCompartidas.edit().putBoolean("anuncios", true).commit();

				btnComprar.setEnabled(false);
				btnComprar.setText(getResources().getString(R.string.compra_no_necesaria));
				animacionLottie.setAnimation("pro.json");
				txtAnuncios.setText(getResources().getString(R.string.premium));
				Toast.makeText(this, getResources().getString(R.string.compra_recuperada), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 1 selects AppTheme and 2 selects AppThemeDark. Any other value leaves the current theme.
	 */
	public void actualizarTema(int tema) {
		if (tema == 1)
			setTheme(R.style.AppTheme);
		else if (tema == 2)
			setTheme(R.style.AppThemeDark);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the back press finishes this activity, MainActivity is started as a new launch.
		Intent intent = new Intent(InAppBillingActivity.this, MainActivity.class);
		startActivity(intent);
	}

}
