package de.milaro.helper;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import de.milaro.einfacherezeptefree.R;

/**
 * Binds a recipe row: the name as text, the list picture for the _id column, and the lock for
 * recipes that are not free (zeit other than "1").
 */
public class RezepteCursorViewBinder implements SimpleCursorAdapter.ViewBinder {

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		switch (view.getId()) {
			case R.id.txrow1:
				((TextView) view).setText(cursor.getString(columnIndex));
				return true;
			// Every recipe gets the same picture; the column's value is not read.
			case R.id.cookie_list_image:
				((ImageView) view).setImageResource(R.drawable.rezeptbild);
				return true;
			case R.id.lockimg:
				((ImageView) view).setImageResource(R.drawable.schloss);
				// INVISIBLE, not GONE, so free rows keep the lock's space and line up with locked
				// ones.
				view.setVisibility("1".equals(cursor.getString(columnIndex)) ? View.INVISIBLE : View.VISIBLE);
				return true;
		}
		// False lets SimpleCursorAdapter bind any other view its default way.
		return false;
	}
}
