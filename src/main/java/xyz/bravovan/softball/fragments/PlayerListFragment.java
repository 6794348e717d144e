/*
 * Shows a league's players by name with Rename and Team name buttons, and supplies button,
 * editName and updateName to subclasses. The league id and name come from the newInstance
 * arguments, and the name goes to the host as the title. The host must implement this Listener, or
 * the casts throw ClassCastException.
 */
package xyz.bravovan.softball.fragments;

import a.b.i.a.j;

import android.net.Uri;
import android.os.Bundle;
import android.view.*;
import android.widget.*;

import xyz.bravovan.softball.MyApp;
import xyz.bravovan.softball.data.StatsContract;
import xyz.bravovan.softball.dialogs.EditNameDialog;
import xyz.bravovan.softball.objects.Selection;

public class PlayerListFragment extends j {

    public interface Listener {
        void onTitleChanged(String title);

        void onEditTeamName();
    }

    /**
     * leagueId and firestoreId both hold the league id here. PlayerFragment reuses firestoreId and
     * teamName for one player.
     */
    public String leagueId, teamName, firestoreId;
    public Uri contentUri = StatsContract.PlayerEntry.CONTENT_URI;

    public static PlayerListFragment newInstance(String leagueId, String leagueName) {
        Bundle args = new Bundle();
        args.putString("leagueid", leagueId);
        args.putString("name", leagueName);
        PlayerListFragment fragment = new PlayerListFragment();
        fragment.g(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        leagueId = firestoreId = getArguments().getString("leagueid");
        Listener listener = (Listener) o();
        listener.onTitleChanged(getArguments().getString("name"));
        LinearLayout layout = new LinearLayout(o());
        layout.setOrientation(LinearLayout.VERTICAL);
        button(layout, "Rename", v -> editName(0));
        // The host hears onEditTeamName first; then the same dialog as Rename opens.
        button(layout, "Team name", v -> {
            listener.onEditTeamName();
            editName(0);
        });
        ListView players = new ListView(o());
        // The cursor stays open as the adapter's data. Rows match the league and sort by name.
        players.setAdapter(new SimpleCursorAdapter(o(), android.R.layout.simple_list_item_1,
                o().getContentResolver().query(contentUri, null, "leagueid=?", new String[]{leagueId}, "name"),
                new String[]{"name"}, new int[]{android.R.id.text1}, 0));
        layout.addView(players);
        return layout;
    }

    /**
     * Adds a button with the given text and click action to the end of the layout. LineupFragment
     * and PlayerFragment share it.
     */
    static void button(LinearLayout layout, String text, View.OnClickListener action) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(action);
        layout.addView(button);
    }

    /**
     * gender is only carried through the dialog's arguments and comes back with the entered name.
     */
    void editName(int gender) {
        EditNameDialog dialog = new EditNameDialog();
        dialog.g(new Bundle());
        dialog.getArguments().putInt("gender", gender);
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Selection has no setters, so a new one keeps id, type and level and takes only the new name.
     * Always returns true.
     */
    public boolean updateName(String name) {
        MyApp app = (MyApp) o().getApplicationContext();
        Selection selection = app.getCurrentSelection();
        app.setCurrentSelection(new Selection(selection.getId(), name, selection.getType(), selection.getLevel()));
        ((Listener) o()).onTitleChanged(name);
        return true;
    }
}
