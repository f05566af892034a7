/*
 * Runs the start-up path by hand. It installs the packages named in -Dinstalled, labelling each by
 * its place in the list, starts the app through startApp, prints each list row's name and data
 * text, and saves screenshots of the splash and main screens.
 */
package com.norvevia.wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * The start, left out of the plain test command:
 * mvn -B -q test -Dtest=AppStart -Dinstalled=com.tencent.mm,com.tence01.mm
 * Registers each package named in -Dinstalled as an installed app, opens the launcher activity,
 * follows the splash to MainActivity, prints the rows and saves a PNG of each screen in target/.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws IOException {
		// An unset property gives [""], which the trim check skips, so nothing is installed.
		// Labels follow the position in the list: "a,,b" labels b as 微信3.
		String[] installed = System.getProperty("installed", "").split(",");
		for (int i = 0; i < installed.length; i++) {
			if (!installed[i].trim().isEmpty()) {
				install(installed[i].trim(), "微信" + (i + 1));
			}
		}
		MainActivity main = startApp().get();
		// splash is set by startApp, so this line must follow it.
		save(splash, "target/splash.png");
		save(main, "target/main.png");
		ListView list = main.findViewById(R.id.main_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println(((TextView) row.findViewById(R.id.appName)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.data)).getText());
		}
		System.out.println(list.getChildCount() + " app(s) listed");
	}

	private static void save(Activity screen, String path) throws IOException {
		View view = screen.getWindow().getDecorView();
		// The decor view must already have a size, because createBitmap throws
		// IllegalArgumentException for a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + path);
	}
}
