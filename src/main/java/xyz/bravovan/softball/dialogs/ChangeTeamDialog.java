/*
 * Lists the current league's teams by name, plus a Free Agent entry. It passes the picked team,
 * with the current page's firestoreId, to the host's Listener.
 */
package xyz.bravovan.softball.dialogs;

import a.b.i.a.f_2;

import android.app.*;
import android.database.Cursor;
import android.os.Bundle;

import xyz.bravovan.softball.activities.ObjectPagerActivity;
import xyz.bravovan.softball.data.StatsContract;
import xyz.bravovan.softball.fragments.PlayerListFragment;

import java.util.*;

public class ChangeTeamDialog extends f_2 {

    public interface Listener {
        void onTeamChosen(String playerId, String teamName, String teamFirestoreId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host must be an ObjectPagerActivity that also implements Listener, or the casts
        // throw ClassCastException.
        ObjectPagerActivity host = (ObjectPagerActivity) o();
        List<String> names = new ArrayList<>(), ids = new ArrayList<>();
        Cursor cursor = host.getContentResolver().query(StatsContract.TeamEntry.CONTENT_URI, new String[]{"name", "firestoreid"},
                "leagueid=?", new String[]{host.getLeagueId()}, "name");
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
            ids.add(cursor.getString(1));
        }
        cursor.close();
        // Free Agent is appended last and uses its name as its id. This keeps names and ids
        // parallel, so which indexes both.
        names.add("Free Agent");
        ids.add("Free Agent");
        // The current page must be a PlayerListFragment. For a PlayerFragment, its firestoreId is
        // the shown player's id.
        return new AlertDialog.Builder(o()).setTitle("Team")
                .setItems(names.toArray(new String[0]), (dialog, which) -> ((Listener) host).onTeamChosen(
                        ((PlayerListFragment) host.getCurrentFragment()).firestoreId, names.get(which), ids.get(which)))
                .create();
    }
}
