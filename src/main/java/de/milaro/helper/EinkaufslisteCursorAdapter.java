package de.milaro.helper;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import de.milaro.einfacherezeptefree.R;

/**
 * Adapter for the shopping list rows; each row's picture shows the entry's stored bought state.
 */
public class EinkaufslisteCursorAdapter extends SimpleCursorAdapter {

	/**
	 * Flags 0: no content observer and no auto-requery, so rows change only when the caller gives
	 * a new cursor.
	 */
	public EinkaufslisteCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		// The fragment closes the helper after loading; the query needs the database open again.
		DataBaseHelper myDbHelper = DataBaseHelper.getInstance(context);
		myDbHelper.openDataBase();
		// The picture follows the bought state read from the database by this row's _id, not the
		// row's own columns.
		boolean isGekauft = myDbHelper.oneIngredientToOrFromList(cursor.getString(cursor.getColumnIndex("_id")), false);
		// Each bound row opens and closes the database once.
		myDbHelper.close();
		((ImageView) view.findViewById(R.id.ek_image)).setImageResource(isGekauft ? R.drawable.ekgekauft : R.drawable.eknichtgekauft);
	}
}
