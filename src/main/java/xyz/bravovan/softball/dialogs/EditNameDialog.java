/*
 * Asks for a name and on OK passes it, with the unchanged gender argument, to the host's Listener.
 * An empty field gives an empty string.
 */
package xyz.bravovan.softball.dialogs;

import a.b.i.a.f_2;

import android.app.*;
import android.os.Bundle;
import android.widget.EditText;

public class EditNameDialog extends f_2 {

    public interface Listener {
        void onNameEntered(String name, int gender);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText name = new EditText(o());
        return new AlertDialog.Builder(o()).setTitle("Name").setView(name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> ((Listener) o())
                        .onNameEntered(name.getText().toString(), getArguments().getInt("gender")))
                .create();
    }
}
