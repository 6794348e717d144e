/*
 * Holds the league Selection picked in MainActivity for the whole process. It stays null until a
 * list item is clicked.
 */
package xyz.bravovan.softball;

import android.app.Application;

import xyz.bravovan.softball.objects.Selection;

public class MyApp extends Application {

    private Selection currentSelection;

    public Selection getCurrentSelection() { return currentSelection; }

    public void setCurrentSelection(Selection selection) { currentSelection = selection; }
}
