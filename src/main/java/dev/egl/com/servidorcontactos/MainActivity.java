package dev.egl.com.servidorcontactos;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// El tema elegido en las configuraciones se establece antes de inflar el layout
		actualizarTema(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("opcionTema", "1")));

		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_principal, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	// Desde el menú se abren las configuraciones y la compra para remover los anuncios
	@Override
	public boolean onOptionsItemSelected(MenuItem elemento) {
		switch (elemento.getItemId()) {
			case R.id.opcionAjustes:
				startActivity(new Intent(this, SettingsActivity.class));
				return true;
			case R.id.opcionAnuncios:
				startActivity(new Intent(this, InAppBillingActivity.class));
				return true;
		}

		// Items not handled above go to the superclass.
		return super.onOptionsItemSelected(elemento);
	}

	/**
	 * Only 1 (AppTheme) and 2 (AppThemeDark) change the theme; any other number keeps the current
	 * one.
	 */
	public void actualizarTema(int tema) {
		if (tema == 1)
			setTheme(R.style.AppTheme);
		else if (tema == 2)
			setTheme(R.style.AppThemeDark);
	}

}
