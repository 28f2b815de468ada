/*
 * Checks that the resource table agrees with R: for every nested R class except styleable, each
 * field id that resolves must resolve to "com.hg.infecct:<type>/<field name>". Ids that do not
 * resolve are skipped, but each type needs at least one that does, so an R class whose ids are all
 * stale fails.
 */
package com.hg.infecct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Every resource written resolves under its R.java id and name, for each type of R. */
	@Test
	public void eachTypeResolvesUnderItsRJavaIds() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> type : R.class.getClasses()) {
			// styleable holds int arrays as well as indices, so its fields cannot all go through
			// getInt and resource lookup.
			if (type == R.styleable.class) {
				continue;
			}
			int resolved = 0;
			for (Field field : type.getFields()) {
				String name;
				try {
					name = res.getResourceName(field.getInt(null));
				} catch (Resources.NotFoundException e) {
					continue;
				}
				assertEquals("com.hg.infecct:" + type.getSimpleName() + "/" + field.getName(),
						name.replace('.', '_').replace("com_hg_infecct", "com.hg.infecct"));
				resolved++;
			}
			assertTrue("no " + type.getSimpleName() + " resource resolves", resolved > 0);
		}
	}
}
