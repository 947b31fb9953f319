/*
 * Covers the spice section. Tab 3 shows an intro text and a button to the spice overview, whose
 * nine image buttons open the spice page. The test also checks that the overview's info dialog
 * appears only on the first opening and that an id that does not parse leaves the page empty.
 */
package de.milaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import de.milaro.einfacherezeptefree.R;
import de.milaro.plaetzchen.GewuerzkundeOverActivity;
import de.milaro.plaetzchen.Gewuerzseite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class GewuerzTest extends AppTestCase {

	private GewuerzkundeOverActivity spiceOverview() {
		ActionBar bar = start().getSupportActionBar();
		bar.selectTab(bar.getTabAt(3));
		ShadowLooper.idleMainLooper();
		TextView text = (TextView) main.findViewById(R.id.gewurztext);
		assertEquals(main.getString(R.string.gewuerzkunde_text), text.getText().toString());
		main.findViewById(R.id.weiter_gewuerze_bu).performClick();
		return next(main, GewuerzkundeOverActivity.class);
	}

	@Test
	public void spiceKnowledgeOpensOverviewWhoseButtonsOpenTheSpicePage() {
		GewuerzkundeOverActivity overview = spiceOverview();
		for (int id : new int[] {R.id.g1, R.id.g2, R.id.g3, R.id.g4, R.id.g5, R.id.g6, R.id.g7, R.id.g8, R.id.g9}) {
			assertTrue(overview.findViewById(id) instanceof ImageButton);
			assertNotNull(overview.findViewById(id).getBackground());
		}
		// The first opening of the overview shows an info dialog.
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		info.dismiss();
		// Dismissing keeps the dialog as the latest one, so a later equality check means no new
		// dialog was shown.
		assertEquals(info, ShadowDialog.getLatestDialog());

		// Button g3 leads to id 3, which Gewuerzseite maps to the third entry of each array and to
		// drawable g3.
		overview.findViewById(R.id.g3).performClick();
		Gewuerzseite page = next(overview, Gewuerzseite.class);
		assertEquals("Nelken", ((TextView) page.findViewById(R.id.gewuerzname)).getText().toString());
		assertTrue(((TextView) page.findViewById(R.id.gewuerztext)).getText().toString().startsWith("Nelken sind"));
		ImageView picture = (ImageView) page.findViewById(R.id.gewuerzbild);
		assertEquals(R.drawable.g3, shadowOf(picture.getDrawable()).getCreatedFromResId());

		// spiceOverview calls start(), so this is a fresh launch; the overview must still not show
		// its dialog again.
		spiceOverview();
		assertEquals(info, ShadowDialog.getLatestDialog());
	}

	@Test
	public void unknownSpiceShowsNothing() {
		// "Nix" does not parse, the id stays 0, which is outside 1 to 9, and onCreate returns
		// before any view is filled.
		Intent intent = new Intent().putExtra("gewuerzID", "Nix");
		Gewuerzseite page = Robolectric.buildActivity(Gewuerzseite.class, intent).setup().get();
		assertEquals("", ((TextView) page.findViewById(R.id.gewuerzname)).getText().toString());
		assertEquals(null, ((ImageView) page.findViewById(R.id.gewuerzbild)).getDrawable());
	}
}
