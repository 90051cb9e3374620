/*
 * Builds each screen with Robolectric from an intent, starting with the package's launch intent. A
 * screen is taken past onCreate only if it has not already finished. The main looper is drained,
 * and the loop then follows the next started activity for as long as screens finish at once. The
 * last screen's decor view is printed through print and drawn at a fixed 480 by 800.
 */
package com.pelvodor.builders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here, with the game server stand-in running: opens the
 * manifest's launcher activity, follows the screens it hands over to, prints what the last one
 * shows and draws it to target/start-screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The package manager resolves this package's launcher entry from the manifest, so no
		// activity class is named here.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen;
		do {
			// The class comes from the intent's component name. asSubclass throws
			// ClassCastException if that class is not an Activity.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
			screen = controller.get();
			// A screen that called finish during onCreate is not started, resumed or made visible.
			if (!screen.isFinishing()) {
				controller.start().resume().visible();
			}
			// Running the queued main-looper work also catches handovers that a screen posts
			// rather than makes directly in onCreate.
			shadowOf(Looper.getMainLooper()).idle();
			// A screen that finishes at once has handed over to the next one.
			intent = screen.isFinishing() ? shadowOf(screen).getNextStartedActivity() : null;
		} while (intent != null);
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(root);
		// The decor view is measured and laid out by hand at exactly the bitmap's size, so the
		// drawing fills the 480 by 800 image.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// try-with-resources closes the file even if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Drawn to target/start-screen.png");
	}

	/**
	 * Walks the view tree depth-first, in child order. A view that is not VISIBLE is skipped
	 * together with its whole subtree. A TextView, and so also a Button, prints its text. If the
	 * text is empty, an EditText prints its hint in brackets instead, so an empty field with hint
	 * Name prints "EditText: [Name]". An empty TextView with no hint prints nothing.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: view instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "";
			if (!shown.isEmpty()) {
				System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
