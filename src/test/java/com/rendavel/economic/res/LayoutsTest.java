/*
 * Inflates every layout id found by reflection on R.layout under AppTheme, so a layout that refers
 * to a missing style, attribute or view class fails with that layout's name.
 */
package com.rendavel.economic.res;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout that R names inflates under the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	@Test
	public void everyLayoutInflates() throws Exception {
		ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		LayoutInflater inflater = LayoutInflater.from(context);
		Field[] layouts = R.layout.class.getFields();
		for (Field layout : layouts) {
			try {
				// A throwaway FrameLayout parent gives the root its layout params, and false keeps
				// the root unattached.
				inflater.inflate(layout.getInt(null), new FrameLayout(context), false);
			} catch (RuntimeException e) {
				throw new AssertionError("layout " + layout.getName(), e);
			}
		}
		// The floor on the count keeps the test from passing on an empty or shrunken R.layout.
		assertTrue(layouts.length >= 108);
	}
}
