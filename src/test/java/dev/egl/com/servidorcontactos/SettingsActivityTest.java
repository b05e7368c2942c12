/*
 * Drives the settings screen through its theme list and checks whether a restart alert follows.
 * JUnit builds the ajustes field anew for each test instance, so every test gets a fresh activity.
 * elegirTema idles the main looper after opening the list and again after picking, so each step is
 * handled before the next.
 */
package dev.egl.com.servidorcontactos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final SettingsActivity ajustes = Robolectric.buildActivity(SettingsActivity.class).setup().get();

	// Se pulsa la lista de temas y se elige una de sus opciones, como lo haría el usuario
	private AlertDialog elegirTema(int posición) {
		PreferenceFragmentCompat fragmento = (PreferenceFragmentCompat) ajustes.getSupportFragmentManager().findFragmentById(R.id.settings);
		// Child 0 of the list view is the first preference, which the tests treat as the theme
		// list.
		fragmento.getListView().getChildAt(0).performClick();
		shadowOf(getMainLooper()).idle();

		AlertDialog lista = (AlertDialog) ShadowDialog.getLatestDialog();
		lista.getListView().performItemClick(null, posición, posición);
		shadowOf(getMainLooper()).idle();
		return lista;
	}

	@Test
	public void elegirOtroTemaAvisaYReiniciaConEseTema() {
		// The test expects position 1 to be a theme other than the one in use, and to end in
		// AppThemeDark after the restart.
		elegirTema(1);

		AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(ajustes.getString(R.string.app_name), ((TextView) alerta.findViewById(R.id.txtTituloAlerta)).getText().toString());
		assertEquals(ajustes.getString(R.string.reiniciar_app), ((TextView) alerta.findViewById(R.id.txtResumenAlerta)).getText().toString());
		alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();

		assertTrue(ajustes.isFinishing());
		// The positive button finishes the settings screen and starts this intent. Building
		// MainActivity from it shows the chosen theme was saved before the restart.
		Intent reinicio = shadowOf(ajustes).getNextStartedActivity();
		MainActivity principal = Robolectric.buildActivity(MainActivity.class, reinicio).setup().get();
		assertEquals(R.style.AppThemeDark, principal.getThemeResId());
	}

	@Test
	public void elegirElTemaEnUsoNoAvisa() {
		AlertDialog lista = elegirTema(0);

		// Choosing the theme already in use shows no alert, so the list dialog stays the latest
		// one.
		assertSame(lista, ShadowDialog.getLatestDialog());
	}

}
