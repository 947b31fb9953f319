package de.milaro.helper;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Adapter for the recipe rows of the recipe list and the baking book; RezepteCursorViewBinder
 * decides how each column is shown.
 */
public class RezepteCursorAdapter extends SimpleCursorAdapter {

	public RezepteCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		// Flags 0: no content observer or auto-requery; the list changes only with a new cursor.
		super(context, layout, c, from, to, 0);
	}
}
