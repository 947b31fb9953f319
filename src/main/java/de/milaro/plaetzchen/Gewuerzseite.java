package de.milaro.plaetzchen;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import de.milaro.einfacherezeptefree.R;

/**
 * Shows one spice, chosen by the "gewuerzID" extra "1" to "9": its picture g1 to g9, its name and
 * its text. Any other id shows no spice.
 */
public class Gewuerzseite extends SherlockActivity {

	private static final String TAG = "Gewuerzseite";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gewuerzseite);

		int gewuerzID = 0;
		try {
			// A missing extra gives null, which parseInt rejects with NumberFormatException, so it
			// stays 0 like any non-number.
			gewuerzID = Integer.parseInt(getIntent().getStringExtra("gewuerzID"));
		} catch (NumberFormatException nfe) {
			Log.i(TAG, "Parse Error");
		}

		String[] namen = getResources().getStringArray(R.array.gewuerznamen);
		// The range follows the names array, so each name needs a g drawable and a text at the
		// same index.
		if (gewuerzID < 1 || gewuerzID > namen.length) {
			return;
		}
		ImageView bild = (ImageView) findViewById(R.id.gewuerzbild);
		// Id 3, for example, loads g3 and shows entry 2 of both arrays.
		bild.setImageResource(getResources().getIdentifier("g" + gewuerzID, "drawable", getPackageName()));
		((TextView) findViewById(R.id.gewuerzname)).setText(namen[gewuerzID - 1]);
		((TextView) findViewById(R.id.gewuerztext)).setText(getResources().getStringArray(R.array.gewuerztexte)[gewuerzID - 1]);
	}
}
