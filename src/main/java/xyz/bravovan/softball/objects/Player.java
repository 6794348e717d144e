/*
 * Wraps one cursor row's name so an ArrayAdapter shows it through toString. A cursor without a
 * name column throws IllegalArgumentException.
 */
package xyz.bravovan.softball.objects;

import android.database.Cursor;

public class Player {

    public final String name;

    public Player(Cursor cursor, boolean unused) {
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
    }

    @Override
    public String toString() { return name; }
}
