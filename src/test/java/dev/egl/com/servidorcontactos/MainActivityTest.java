/*
 * Checks that MainActivity applies the saved theme and that its settings and ads menu items start
 * their screens.
 */
package dev.egl.com.servidorcontactos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void aplicaElTemaGuardadoYSuMenuAbreAjustesYCompra() {
		// Value "2" makes onCreate call actualizarTema(2), which sets AppThemeDark. commit()
		// writes synchronously, so the value is stored before the activity is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("opcionTema", "2").commit();
		MainActivity principal = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.style.AppThemeDark, principal.getThemeResId());

		RoboMenu menu = new RoboMenu(principal);
		principal.onCreateOptionsMenu(menu);
		principal.onOptionsItemSelected(menu.findItem(R.id.opcionAjustes));
		// getNextStartedActivity removes the intent it returns, so the later call sees only the
		// purchase screen's intent.
		assertEquals(SettingsActivity.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
		principal.onOptionsItemSelected(menu.findItem(R.id.opcionAnuncios));
		assertEquals(InAppBillingActivity.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
	}

}
