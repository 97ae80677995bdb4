package com.dalbelix.ddword;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import bookserver.BookServer;

/**
 * The app's start, as a phone does it: starts the local book server and points the app at it,
 * launches the manifest's MAIN/LAUNCHER activity, lets the welcome delay pass, then prints the
 * screen that is showing and saves it to target/start.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Set before launch, so the app reads the local server's book list URL when it starts.
		System.setProperty("ddword.booklist.url", BookServer.bookListUrl());
		Activity shown = AppDriver.launch();
		View decor = shown.getWindow().getDecorView();
		System.out.println("Showing: " + shown.getClass().getName());
		for (String text : AppDriver.texts(decor)) {
			System.out.println("  " + text);
		}
		// Uses the decor's laid-out size. Native graphics mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png.getAbsolutePath());
	}
}
