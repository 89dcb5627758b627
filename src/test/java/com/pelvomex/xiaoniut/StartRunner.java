package com.pelvomex.xiaoniut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvomex.xiaoniut.server.NiuServer;
import com.pelvomex.xiaoniut.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (mvn test -Dtest=StartRunner; the name keeps it out of the plain test run): starts the
 * server stand-in, launches the manifest's MAIN/LAUNCHER activity, follows the screens it hands on to, prints the
 * texts of the screen shown and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
	/**
	 * Starts the app from its launcher and prints the shown screen; a thrown exception still stops
	 * the server.
	 */
	@Test
	public void start() throws Exception {
		NiuServer server = new NiuServer();
		AppConfig.SERVER_URL = server.start();
		try {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// get(0) throws when the manifest declares no launcher activity; with several, the
			// first match is taken.
			ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(main, 0).get(0).activityInfo;
			Activity a = launch(main.setClassName(launcher.packageName, launcher.name));
			// the launcher routes on: follow it while it hands on, or until the server's reply has come
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
					&& (a.isFinishing() || a.getClass().getName().equals(launcher.name));) {
				// Runs posted work, so server replies are handled and the launcher can finish and
				// start its next screen.
				shadowOf(Looper.getMainLooper()).idle();
				// Only a finished screen that started another is followed. One that stays up keeps
				// the loop waiting until the 10 s run out.
				if (a.isFinishing() && shadowOf(a).peekNextStartedActivity() != null)
					a = launch(shadowOf(a).getNextStartedActivity());
				// Gives the server's thread time to reply between idles.
				Thread.sleep(20);
			}
			View root = a.getWindow().getDecorView();
			System.out.println("== " + a.getClass().getSimpleName() + " ==\n" + texts(root));
			// Needs the laid-out size from setup(); a width or height of 0 makes createBitmap
			// throw.
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			// Relative to the working directory, so target/ is the module's under Maven.
			try (FileOutputStream o = new FileOutputStream("target/screen.png")) {
				b.compress(Bitmap.CompressFormat.PNG, 100, o);
			}
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// The intent must name a component, or getComponent() is null and this throws.
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the screen through create, start and resume and makes it visible, so its
		// views are laid out before texts and drawing.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The texts (or hints of empty fields) of the shown TextViews under v, one a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// isShown() also skips views hidden by an ancestor.
		if (v instanceof TextView && v.isShown()) {
			TextView t = (TextView) v;
			// A hint is printed only for an empty field, in brackets: an empty field hinted 姓名
			// gives "[姓名]".
			if (t.getText().length() > 0)
				sb.append(t.getText()).append('\n');
			else if (t.getHint() != null)
				sb.append('[').append(t.getHint()).append("]\n");
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}
}
