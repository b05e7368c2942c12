/*
 * Shows the app's preference screen under the theme stored as the string "opcionTema" in the
 * default shared preferences, where "1" selects AppTheme and "2" AppThemeDark. The activity
 * applies that theme before anything is inflated, then places SettingsFragment in the settings
 * container. The fragment loads the preferences from XML and watches the theme list; picking a
 * different theme opens a dialog whose only button closes the app's activities and starts
 * MainActivity again, so the new theme takes effect from a fresh onCreate.
 */
package dev.egl.com.servidorcontactos;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.airbnb.lottie.LottieAnimationView;

public class SettingsActivity extends AppCompatActivity {

	private SharedPreferences preferenciasCompartidas;
	private int tema;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		preferenciasCompartidas = PreferenceManager.getDefaultSharedPreferences(this);
		tema = Integer.parseInt(preferenciasCompartidas.getString("opcionTema", "1"));
		// Must run before super.onCreate and setContentView, because a theme set later does not
		// reach views that are already inflated.
		actualizarTema(tema);

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings_activity);

		setTitle(getResources().getString(R.string.app_name));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.settings, new SettingsFragment())
				.commit();
	}

	public static class SettingsFragment extends PreferenceFragmentCompat
			implements Preference.OnPreferenceChangeListener {

		private ListPreference listPreferenceTemas;
		private SharedPreferences preferenciasCompartidas;
		private AlertDialog.Builder builder;

		/**
		 * Theme value read when the preferences are created; every later change is compared
		 * against it.
		 */
		private int tema;

		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

			setPreferencesFromResource(R.xml.configuraciones, rootKey);

			listPreferenceTemas = findPreference("opcionTema");
			listPreferenceTemas.setOnPreferenceChangeListener(this);

			preferenciasCompartidas = PreferenceManager.getDefaultSharedPreferences(getActivity());
			tema = Integer.parseInt(preferenciasCompartidas.getString("opcionTema", "1"));
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// A restart is offered only when the value really changes: with tema 1, choosing "2"
			// opens the dialog, while choosing "1" again does nothing.
			if (Integer.parseInt(newValue.toString()) != tema)
				reiniciarAplicacion();

			// Returning true lets the preference store newValue once this listener returns.
			return true;
		}

		public void reiniciarAplicacion() {
			preferenciasCompartidas = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// This read still yields the old value, since the change listener runs before the new
			// one is saved, so the dialog matches the theme on screen.
			tema = Integer.parseInt(preferenciasCompartidas.getString("opcionTema", "1"));

			if (tema == 1)
				builder = new AlertDialog.Builder(getActivity());
			else if (tema == 2)
				builder = new AlertDialog.Builder(getActivity(), R.style.estiloAlertaOscura);

			View alerta = LayoutInflater.from(getActivity()).inflate(R.layout.alerta, null);
			TextView tituloAlerta = alerta.findViewById(R.id.txtTituloAlerta);
			TextView resumenAlerta = alerta.findViewById(R.id.txtResumenAlerta);
			LottieAnimationView animacion = alerta.findViewById(R.id.animacionLottie);

			animacion.setAnimation("ajustes.json");
			tituloAlerta.setText(getResources().getString(R.string.app_name));
			resumenAlerta.setText(getResources().getString(R.string.reiniciar_app));

			// The dialog cannot be dismissed by back presses or outside taps, so OK is its only
			// way out.
			builder.setCancelable(false);

			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getActivity().finishAffinity();
					// Se inicia MainActivity de nuevo con el tema elegido
					Intent intent = new Intent(getActivity(), MainActivity.class);
					startActivity(intent);
				}
			});

			builder.setView(alerta);
			builder.show();
		}
	}

	/**
	 * Any value other than 1 or 2 leaves the activity's default theme in place.
	 */
	public void actualizarTema(int tema) {
		if (tema == 1)
			setTheme(R.style.AppTheme);
		else if (tema == 2)
			setTheme(R.style.AppThemeDark);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem elemento) {

		if (elemento.getItemId() == android.R.id.home) {
			// Se finaliza SettingsActivity y regresa la ejecución a MainActivity con la función onBackPressed()
			onBackPressed();
		}

		return super.onOptionsItemSelected(elemento);
	}

}
