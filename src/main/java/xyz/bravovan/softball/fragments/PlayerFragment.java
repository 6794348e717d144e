/*
 * Shows one player row from its uri, with a games picker and buttons that save games, rename,
 * change team, flip gender or delete. It reuses PlayerListFragment's fields but builds its own
 * view, with contentUri set to the row uri. onTeamChanged rereads the row into firestoreId,
 * teamName, gender and the views. Writes go through save, whose firestoreid key makes
 * StatsProvider.update also send the row.
 */
package xyz.bravovan.softball.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.*;
import android.widget.*;

import xyz.bravovan.softball.activities.PlayerPagerActivity;
import xyz.bravovan.softball.dialogs.ChangeTeamDialog;

public class PlayerFragment extends PlayerListFragment {

    public interface Listener {
        void onGamesChanged(String id, int games);
    }

    public TextView details;
    public NumberPicker games;
    public int gender;

    public static PlayerFragment newInstance(Uri playerUri) {
        PlayerFragment fragment = new PlayerFragment();
        fragment.g(new Bundle());
        fragment.getArguments().putParcelable("uri", playerUri);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentUri = getArguments().getParcelable("uri");
        LinearLayout layout = new LinearLayout(o());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(details = new TextView(o()));
        layout.addView(games = new NumberPicker(o()));
        // The picker allows up to 999 games.
        games.setMaxValue(999);
        button(layout, "Save games", v -> ((Listener) o()).onGamesChanged(firestoreId, games.getValue()));
        button(layout, "Rename", v -> editName(gender));
        button(layout, "Change team", v -> new ChangeTeamDialog().show(getFragmentManager(), null));
        button(layout, "Gender", v -> {
            // Flips 0 to 1 or 1 to 0. save rereads the row, so gender already holds the new value
            // (for example 1 after a 0) when it reaches setGenderResult.
            save("gender", 1 - gender);
            ((PlayerPagerActivity) o()).setGenderResult(gender, firestoreId);
        });
        button(layout, "Delete", v -> {
            // Deletes the local row only, then hands the player's id to the host's
            // finishWithDelete.
            o().getContentResolver().delete(contentUri, null, null);
            ((PlayerPagerActivity) o()).finishWithDelete(firestoreId);
        });
        // Fills the fields and views from the row before the layout is returned.
        onTeamChanged(null);
        return layout;
    }

    public void onTeamChanged(String id) {
        // The column order here fixes the indexes below. With no row, moveToFirst is false and the
        // reads throw.
        Cursor row = o().getContentResolver().query(contentUri, new String[]{"firestoreid", "team", "gender", "name", "games"},
                null, null, null);
        row.moveToFirst();
        firestoreId = row.getString(0);
        teamName = row.getString(1);
        gender = row.getInt(2);
        details.setText(row.getString(3) + "\n" + teamName);
        games.setValue(row.getInt(4));
        row.close();
    }

    private boolean save(String column, Object value) {
        ContentValues values = new ContentValues();
        values.put(column, value.toString());
        // firestoreid marks the update for sending; StatsProvider.update removes it before
        // writing.
        values.put("firestoreid", firestoreId);
        boolean saved = o().getContentResolver().update(contentUri, values, null, null) > 0;
        // Rereads the row so the fields and views show what was stored.
        onTeamChanged(firestoreId);
        return saved;
    }

    @Override
    public boolean updateName(String name) {
        return save("name", name);
    }
}
