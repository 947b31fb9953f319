/*
 * Logs each cursor column value that SimpleCursorAdapter hands it, without touching the view.
 */
package de.milaro.helper;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.SimpleCursorAdapter;

public class EinkaufslisteCursorViewBinder implements SimpleCursorAdapter.ViewBinder {
	
	private static final String TAG = "RezepteCursorViewBinder"; //Tag for the log
	private String headline = "";
	private String pos = "";
	private String eklistID = "";
	private int c = 0;
	
	
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			String data = cursor.getString(columnIndex);
			Log.i(TAG, "cursor data("+columnIndex+") '"+data+"'");
		// Returning false makes SimpleCursorAdapter bind the value to the view with its default
		// handling.
		return false;
	}
}
