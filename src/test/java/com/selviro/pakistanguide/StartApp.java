/*
 * Runs as a JUnit test so that Robolectric can host MainMenu. It serves the made-up Places data
 * over loopback and points places.url at it. It then draws the launched screen into a bitmap and
 * writes that bitmap out as a PNG.
 */
package com.selviro.pakistanguide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import places.PlacesServer;

/**
 * The README's start, not a test: starts the Places stand-in, points the app at it, launches
 * MainMenu as the launcher would and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer places = PlacesServer.start();
		System.setProperty("places.url", PlacesServer.base(places));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.selviro.pakistanguide", MainMenu.class.getName());
		// visible() attaches and lays out the window; without it the decor view would measure 0 by
		// 0, and createBitmap rejects a zero size.
		View screen = Robolectric.buildActivity(MainMenu.class, launcher).setup().visible().get()
				.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Places stand-in at " + PlacesServer.base(places) + "; screenshot: " + png);
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		places.stop(0);
	}
}
