/*
 * Drives the baking book and shopping list tabs end to end. Recipes are first added from their
 * pages, then the tab lists, row pictures, menu dialogs, mail chooser and toasts are checked.
 * showTab and answerMenuDialog use the activity that start() stored in main, so they work only
 * after fromRecipePages has started the app.
 */
package de.milaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import de.milaro.einfacherezeptefree.R;
import de.milaro.helperactivities.RezeptlisteHelperActitivy;
import de.milaro.plaetzchen.Rezepteseite;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class BackbuchEinkaufslisteTest extends AppTestCase {

	/** Opens each named recipe from the list and taps its menu item. */
	private void fromRecipePages(int menuItem, String... recipes) {
		// openList starts a fresh MainActivity, so main is the activity whose tabs are selected
		// later; every openRecipe builds a new recipe page from this same list.
		RezeptlisteHelperActitivy list = openList(R.id.bu_plaetzchen);
		for (String recipe : recipes) {
			// Menu item 1 toggles the baking book and item 2 the shopping list, the ids
			// Rezepteseite adds.
			shadowOf(openRecipe(list, recipe)).clickMenuItem(menuItem);
		}
	}

	private ListView showTab(int tab, int list) {
		ActionBar bar = main.getSupportActionBar();
		bar.selectTab(bar.getTabAt(tab));
		// The tab change runs through a fragment transaction, so the looper is idled before the
		// list view is looked up.
		ShadowLooper.idleMainLooper();
		return (ListView) main.findViewById(list);
	}

	private void answerMenuDialog(int menuItem, int button) {
		shadowOf(main).clickMenuItem(menuItem);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private int picture(ListView list, int row) {
		ImageView image = (ImageView) list.getChildAt(row).findViewById(R.id.ek_image);
		// Reads back the drawable resource the row picture was set from, ekgekauft or
		// eknichtgekauft as chosen by EinkaufslisteCursorAdapter.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bakingBookListsNewestFirstOpensRecipesAndEmpties() {
		fromRecipePages(1, "Vanillekipferl", "Zimtsterne");
		ListView list = showTab(1, R.id.listbackbuch);
		// Zimtsterne was added last and is listed first, so the book shows the newest entry first.
		assertEquals("[Zimtsterne, Vanillekipferl]", names(list).toString());

		// Position 1 is the older entry, Vanillekipferl, whose page must then show its name.
		shadowOf(list).performItemClick(1);
		Rezepteseite page = next(main, Rezepteseite.class);
		String text = ((TextView) page.findViewById(R.id.rezepttext)).getText().toString();
		assertTrue(text, text.contains("Vanillekipferl"));

		// The positive answer keeps both entries. The negative one empties the book, shows the
		// empty text and leaves the deletion toast.
		answerMenuDialog(1, AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, list.getAdapter().getCount());
		answerMenuDialog(1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, list.getAdapter().getCount());
		TextView empty = (TextView) main.findViewById(R.id.nobakingbook);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(main.getString(R.string.keinbackbucheintrag), empty.getText().toString());
		assertEquals(main.getString(R.string.bakingbook_delete), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shoppingListTogglesBoughtMailsAndEmpties() {
		fromRecipePages(2, "Zimtsterne");
		ListView list = showTab(2, R.id.listeinkaufen);
		// One recipe gives three rows here: row 0 shows the recipe name in its headline view and
		// row 1 an ingredient line.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Zimtsterne", ((TextView) list.getChildAt(0).findViewById(R.id.ek_headline)).getText().toString());
		assertEquals("250  g  Puderzucker", ((TextView) list.getChildAt(1).findViewById(R.id.einkaufen_tx)).getText().toString());
		assertEquals(R.drawable.eknichtgekauft, picture(list, 1));

		// Each tap flips the bought state stored in the database and the picture follows: tap 1
		// bought, tap 2 not bought, tap 3 bought again.
		shadowOf(list).performItemClick(1);
		assertEquals(R.drawable.ekgekauft, picture(list, 1));
		shadowOf(list).performItemClick(1);
		assertEquals(R.drawable.eknichtgekauft, picture(list, 1));
		shadowOf(list).performItemClick(1);
		// Leaving the tab and coming back rebuilds the list from the database, which shows that
		// the third tap's state was stored while row 0 kept its own.
		showTab(1, R.id.listbackbuch);
		list = showTab(2, R.id.listeinkaufen);
		assertEquals(R.drawable.ekgekauft, picture(list, 1));
		assertEquals(R.drawable.eknichtgekauft, picture(list, 0));

		// Menu item 0 sends the list through a chooser that wraps the mail intent whose text holds
		// the recipe and its ingredients.
		shadowOf(main).clickMenuItem(0);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(body, body.contains("Zimtsterne") && body.contains("Puderzucker"));

		// The negative answer to the clear dialog empties the shopping list and leaves the
		// eklist_geloescht toast.
		answerMenuDialog(1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(main.getString(R.string.eklist_geloescht), ShadowToast.getTextOfLatestToast());
	}
}
