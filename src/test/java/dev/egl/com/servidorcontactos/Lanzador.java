/*
 * Loads the launch intent from the package manager and the activity class by name, so the test
 * follows whichever activity the manifest marks as launcher.
 */
package dev.egl.com.servidorcontactos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// Inicia la aplicación en Robolectric como lo haría el lanzador de un teléfono y guarda su pantalla en target/pantalla.png
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lanzador {

	@Test
	public void iniciar() throws Exception {
		Context contexto = RuntimeEnvironment.getApplication();
		// If the manifest declares no launcher activity, this returns null and the next line
		// throws NullPointerException.
		Intent intent = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
		Class<? extends Activity> actividad = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		View ventana = Robolectric.buildActivity(actividad, intent).setup().get().getWindow().getDecorView();

		// A zero width or height here would make createBitmap throw IllegalArgumentException.
		Bitmap pantalla = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
		ventana.draw(new Canvas(pantalla));
		// The path is relative to the working directory, and the target folder must already exist.
		// PNG ignores the quality value 100.
		try (FileOutputStream archivo = new FileOutputStream("target/pantalla.png")) {
			pantalla.compress(Bitmap.CompressFormat.PNG, 100, archivo);
		}
	}

}
