/*
 * Prints the category overview the launcher opens. It writes one line per child of the root view:
 * buttons with their text and their tag as artID, other views by class name. It asserts nothing.
 */
package de.milaro;

import android.view.ViewGroup;
import android.widget.Button;

import de.milaro.einfacherezeptefree.R;
import de.milaro.helperactivities.UebersichtHelperActitivy;

import org.junit.Test;

/** The README's start command: launches the app and prints the overview it opens. */
public class ShowStart extends AppTestCase {

	@Test
	public void show() {
		UebersichtHelperActitivy overview = overview();
		ViewGroup root = (ViewGroup) overview.findViewById(R.id.UebersichtRootView);
		System.out.println("Started " + overview.getClass().getSimpleName() + ":");
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof Button) {
				Button button = (Button) root.getChildAt(i);
				System.out.println("  [" + button.getText() + "] artID " + button.getTag());
			} else {
				System.out.println("  (" + root.getChildAt(i).getClass().getSimpleName() + ")");
			}
		}
	}
}
