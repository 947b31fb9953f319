/*
 * Checks the launcher. It has four tabs with "Rezepte" first and starts the overview at launch.
 * Each fragment tab shows its visible root view, and going back to the first tab starts the
 * overview once more.
 */
package de.milaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.actionbarsherlock.app.ActionBar;

import de.milaro.einfacherezeptefree.R;
import de.milaro.helperactivities.UebersichtHelperActitivy;
import de.milaro.plaetzchen.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTestCase {

	@Test
	public void startOpensOverviewAndTabsShowTheirScreens() {
		MainActivity main = start();
		ActionBar bar = main.getSupportActionBar();
		assertEquals(4, bar.getTabCount());
		assertEquals("Rezepte", bar.getTabAt(0).getText());
		UebersichtHelperActitivy overview = next(main, UebersichtHelperActitivy.class);
		assertNotNull(overview.findViewById(R.id.bu_muffins));

		int[] roots = {R.id.RootViewBackbuch, R.id.RootViewEKL, R.id.RootViewGewKunde};
		for (int i = 0; i < roots.length; i++) {
			// Tabs 1 to 3 match, in order, the three root ids above.
			bar.selectTab(bar.getTabAt(i + 1));
			ShadowLooper.idleMainLooper();
			View root = main.findViewById(roots[i]);
			assertNotNull(root);
			assertEquals(View.VISIBLE, root.getVisibility());
		}
		// Coming back to tab 0 from another tab counts as a selection, so the overview is started
		// again.
		bar.selectTab(bar.getTabAt(0));
		next(main, UebersichtHelperActitivy.class);
	}
}
