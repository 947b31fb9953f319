package de.milaro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.android.vending.billing.BillingStandIn;

import de.milaro.einfacherezeptefree.R;
import de.milaro.helper.DataBaseHelper;
import de.milaro.helperactivities.RezeptlisteHelperActitivy;
import de.milaro.helperactivities.UebersichtHelperActitivy;
import de.milaro.plaetzchen.MainActivity;
import de.milaro.plaetzchen.Rezepteseite;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app from its launcher and follows it from screen to screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void forgetStatics() throws Exception {
		// Robolectric keeps statics between tests; the helper and the store must start anew.
		setStatic(DataBaseHelper.class, "instance", null);
		// myDataBase is reset too, so no test reuses a database left open by an earlier one.
		setStatic(DataBaseHelper.class, "myDataBase", null);
		// The set is cleared in place, so the store keeps the same set object.
		Field owned = BillingStandIn.class.getDeclaredField("owned");
		owned.setAccessible(true);
		((Set<?>) owned.get(null)).clear();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected MainActivity main;

	protected MainActivity start() {
		// setup() runs create, start and resume, so the first tab's listener has already started
		// the overview.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return main;
	}

	/** Starts the app, which opens the category overview. */
	protected UebersichtHelperActitivy overview() {
		return next(start(), UebersichtHelperActitivy.class);
	}

	/** Overview → tap a category → the recipe list. */
	protected RezeptlisteHelperActitivy openList(int button) {
		UebersichtHelperActitivy overview = overview();
		overview.findViewById(button).performClick();
		return next(overview, RezeptlisteHelperActitivy.class);
	}

	protected static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Column 2 of the list cursor is read as the recipe name.
			names.add(((Cursor) list.getAdapter().getItem(i)).getString(2));
		}
		return names;
	}

	/** Opens the recipe page of the recipe named {@code name} by tapping it in the list. */
	protected Rezepteseite openRecipe(RezeptlisteHelperActitivy list, String name) {
		ListView listView = (ListView) list.findViewById(R.id.list);
		shadowOf(listView).performItemClick(names(listView).indexOf(name));
		return next(list, Rezepteseite.class);
	}

	/** The activity that {@code from} started last, checked for its class and then started. */
	protected <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity takes the intent off the queue, so each start can be followed
		// once; with none it is null and getComponent throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		// Runs tasks the new activity posted to the main looper, so dialogs and views they set up
		// are in place.
		ShadowLooper.idleMainLooper();
		return activity;
	}
}
