/*
 * Offers Locked or Open to edits and reports the picked index as subStatus, 0 or 1. mode and
 * benchOrHome are always 0.
 */
package xyz.bravovan.softball.dialogs;

import a.b.i.a.f_2;

import android.app.*;
import android.os.Bundle;

public class LineupModeDialog extends f_2 {

    public interface Listener {
        void onModeChanged(int mode, int subStatus, int benchOrHome);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(o()).setTitle("Lineup")
                .setItems(new String[]{"Locked", "Open to edits"},
                        (dialog, which) -> ((Listener) o()).onModeChanged(0, which, 0))
                .create();
    }
}
