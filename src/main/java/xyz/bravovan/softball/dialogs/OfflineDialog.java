/*
 * Offers three choices when there is no connection and reports them to the host: 1 for Retry, 2
 * for Open without sync and 3 for Back.
 */
package xyz.bravovan.softball.dialogs;

import a.b.i.a.f_2;

import android.app.*;
import android.os.Bundle;

public class OfflineDialog extends f_2 {

    public interface Listener {
        void onOfflineChoice(int choice);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener is cast when the dialog is built, so a host without Listener fails here
        // rather than on a click.
        Listener listener = (Listener) o();
        return new AlertDialog.Builder(o()).setTitle("No connection")
                .setPositiveButton("Retry", (dialog, which) -> listener.onOfflineChoice(1))
                .setNeutralButton("Open without sync", (dialog, which) -> listener.onOfflineChoice(2))
                .setNegativeButton("Back", (dialog, which) -> listener.onOfflineChoice(3))
                .create();
    }
}
