package com.hg.infecct;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hg.infecct.canvas.DefaultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void mainShowsTheSplashThenTheMainMenu() {
		final Main main = Host.start();
		assertTrue(main.findViewById(R.id.defaultView) instanceof DefaultView);
		assertNotNull(main.findViewById(R.id.img_splash));
		assertNotNull(main.findViewById(R.id.txt_please_wait));

		Host.waitFor(main, () -> main.findViewById(R.id.menu_main) != null
				|| (main.findViewById(R.id.defaultView) != null && main.findViewById(R.id.defaultView).performClick() && false));
	}
}
