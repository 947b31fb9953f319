/*
 * Follows the recipe path. A category button passes its id to the list. Free users see only some
 * recipes and get an info dialog on the first open and again later. The recipe page shows the
 * formatted recipe and its menu toggles the baking book and shopping list in the database.
 */
package de.milaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import de.milaro.einfacherezeptefree.R;
import de.milaro.helper.DataBaseHelper;
import de.milaro.helperactivities.RezeptlisteHelperActitivy;
import de.milaro.helperactivities.UebersichtHelperActitivy;
import de.milaro.plaetzchen.Rezepteseite;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RezepteTest extends AppTestCase {

	@Test
	public void categoryButtonOpensListWithItsId() {
		UebersichtHelperActitivy overview = overview();
		overview.findViewById(R.id.bu_lebkuchen).performClick();
		// The id travels as a string extra, "5" for this button.
		assertEquals("5", shadowOf(overview).getNextStartedActivity().getStringExtra("artID"));
	}

	@Test
	public void freeUserSeesFreeRecipesAndInfoDialogOnlyOnFirstOpen() {
		RezeptlisteHelperActitivy list = openList(R.id.bu_plaetzchen);
		List<String> names = names((ListView) list.findViewById(R.id.list));
		assertEquals(3, names.size());
		// Dominosteine is one of the four Plätzchen recipes, the one left out for a free user.
		assertFalse(names.contains("Dominosteine"));
		Dialog info = ShadowDialog.getLatestDialog();
		assertNotNull(info);
		assertTrue(info.isShowing());

		info.dismiss();
		openList(R.id.bu_kuchen);
		// The second list comes from a fresh app start, yet the latest dialog is still the
		// dismissed one, so none was shown.
		assertEquals(info, ShadowDialog.getLatestDialog());
	}

	@Test
	public void infoDialogReturnsOnEveryTwentiethOpen() {
		// With the counter preset to 19, the next open shows no dialog and the one after does.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("showAlert", 19).commit();
		openList(R.id.bu_plaetzchen);
		assertEquals(null, ShadowDialog.getLatestDialog());
		openList(R.id.bu_plaetzchen);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void recipePageShowsRecipeAndTogglesBakingBookAndShoppingList() {
		Rezepteseite page = openRecipe(openList(R.id.bu_plaetzchen), "Vanillekipferl");
		String text = ((TextView) page.findViewById(R.id.rezepttext)).getText().toString();
		assertTrue(text, text.contains("Vanillekipferl"));
		assertTrue(text, text.contains("250g Mehl"));
		assertTrue(text, text.contains("\nPuderzucker zum Wälzen"));
		// The rendered text must hold no "-1", and the yield and baking time lines must follow
		// each other.
		assertFalse(text, text.contains("-1"));
		assertTrue(text, text.contains("Ergibt etwa 40 Stück\nBackzeit: 12 Minuten"));
		assertTrue(text, text.contains("Alle Zutaten zu einem Teig verkneten"));

		// Each menu action closes the helper, so the test reopens the database before every query.
		DataBaseHelper db = DataBaseHelper.getInstance(page);
		shadowOf(page).clickMenuItem(1);
		db.openDataBase();
		// Vanillekipferl has id 1, so the first toggle puts recipe 1 in the book and the second
		// takes it out again.
		assertTrue(db.isInBackbuch(1));
		assertEquals(page.getString(R.string.im_backbuch), ShadowToast.getTextOfLatestToast());
		shadowOf(page).clickMenuItem(1);
		db.openDataBase();
		assertFalse(db.isInBackbuch(1));

		shadowOf(page).clickMenuItem(2);
		db.openDataBase();
		Cursor ingredients = db.selectIngredientsFromShoppinglist();
		assertEquals(4, ingredients.getCount());
		// Ingredient lines join amount, unit and name with two spaces between each part; column 2
		// holds the recipe name.
		assertEquals("250  g  Mehl", ingredients.getString(0));
		assertEquals("Vanillekipferl", ingredients.getString(2));
		shadowOf(page).clickMenuItem(2);
		db.openDataBase();
		// A second toggle takes all four lines off the list again.
		assertEquals(0, db.selectIngredientsFromShoppinglist().getCount());
	}
}
