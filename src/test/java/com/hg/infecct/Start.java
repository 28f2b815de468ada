package com.hg.infecct;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.hg.infecct.game.InfecctDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs Main under Robolectric as its host until the main menu shows, prints the
 * screen and dialog on show and writes a screenshot. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Main main = Host.toMainMenu();
		Host.waitFor(main, () -> Host.dialog() != null);
		View root = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("screen: " + main.getResources().getResourceEntryName(root.getId()));
		Dialog dialog = Host.dialog();
		System.out.println("dialog: " + (dialog instanceof InfecctDialog
				? String.valueOf(((InfecctDialog) dialog).mDialogID) : "none"));
		File png = new File("target/start-screenshot.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap screen = Host.draw(main);
			if (dialog != null) {
				View window = dialog.getWindow().getDecorView();
				Canvas canvas = new Canvas(screen);
				canvas.translate((screen.getWidth() - window.getWidth()) / 2f,
						(screen.getHeight() - window.getHeight()) / 2f);
				window.draw(canvas);
			}
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png);
	}
}
