package de.milaro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingStandIn;

import de.milaro.helper.DataBaseHelper;
import de.milaro.plaetzchen.MainActivity;

import java.lang.reflect.Field;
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
		setStatic(DataBaseHelper.class, "myDataBase", null);
		Field owned = BillingStandIn.class.getDeclaredField("owned");
		owned.setAccessible(true);
		((Set<?>) owned.get(null)).clear();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The activity that {@code from} started last, checked for its class and then started. */
	protected <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}
}
