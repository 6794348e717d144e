/*
 * Shows five name fields, each followed by a Female checkbox. On OK it returns all five names with
 * genders 1 or 0, plus the team from its arguments, to the host's Listener.
 */
package xyz.bravovan.softball.dialogs;

import a.b.i.a.f_2;

import android.app.*;
import android.os.Bundle;
import android.widget.*;

import java.util.*;

public class AddPlayersDialog extends f_2 {

    public interface Listener {
        void onSubmitPlayers(List<String> names, List<Integer> genders, String teamName, String teamFirestoreId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(o());
        rows.setOrientation(LinearLayout.VERTICAL);
        // Each row adds an EditText and then a CheckBox, so the children alternate and the OK
        // handler relies on that order.
        for (int i = 0; i < 5; i++) {
            rows.addView(new EditText(o()));
            CheckBox gender = new CheckBox(o());
            gender.setText("Female");
            rows.addView(gender);
        }
        return new AlertDialog.Builder(o()).setTitle("Add players").setView(rows)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // team_name and team_id come from the arguments; LineupFragment passes its
                    // own, which carry both.
                    List<String> names = new ArrayList<>();
                    List<Integer> genders = new ArrayList<>();
                    // Steps by 2, so child i is a name and i + 1 is its checkbox. A blank field
                    // still adds an empty name.
                    for (int i = 0; i < rows.getChildCount(); i += 2) {
                        names.add(((EditText) rows.getChildAt(i)).getText().toString());
                        genders.add(((CheckBox) rows.getChildAt(i + 1)).isChecked() ? 1 : 0);
                    }
                    ((Listener) o()).onSubmitPlayers(names, genders, getArguments().getString("team_name"),
                            getArguments().getString("team_id"));
                })
                .create();
    }
}
