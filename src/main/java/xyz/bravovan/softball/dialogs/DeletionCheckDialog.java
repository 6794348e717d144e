/*
 * Asks which listed items to delete, with none ticked at first. On OK it splits them into delete
 * and save lists for the host; cancelling calls the host's onCancel instead.
 */
package xyz.bravovan.softball.dialogs;

import a.b.i.a.f_2;

import android.app.*;
import android.content.DialogInterface;
import android.os.Bundle;

import xyz.bravovan.softball.objects.SyncItem;

import java.util.ArrayList;

public class DeletionCheckDialog extends f_2 {

    public interface Listener {
        void onDeletionCheckDone(ArrayList<SyncItem> deleteItems, ArrayList<SyncItem> saveItems);

        void onCancel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<SyncItem> items = getArguments().getParcelableArrayList("deletions");
        // names and ticked share the order of items, so index i refers to the same item in all
        // three.
        String[] names = items.stream().map(item -> item.name).toArray(String[]::new);
        boolean[] ticked = new boolean[names.length];
        return new AlertDialog.Builder(o()).setTitle("Delete here?")
                .setMultiChoiceItems(names, ticked, (dialog, which, checked) -> ticked[which] = checked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ArrayList<SyncItem> delete = new ArrayList<>(), save = new ArrayList<>();
                    // An unticked item goes to save. For example, ticking only the second of three
                    // gives delete [B] and save [A, C].
                    for (int i = 0; i < names.length; i++) (ticked[i] ? delete : save).add(items.get(i));
                    ((Listener) o()).onDeletionCheckDone(delete, save);
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((Listener) o()).onCancel();
    }
}
