/*
 * Shows one team's players in batting order under two buttons, Lineup mode and Add players, which
 * open the matching dialogs. The team comes from the arguments newInstance builds: league id, team
 * name and team id. The list is read once per view creation and grows only through addPlayers.
 */
package xyz.bravovan.softball.fragments;

import a.b.i.a.j;

import android.database.Cursor;
import android.os.Bundle;
import android.view.*;
import android.widget.*;

import java.util.List;

import xyz.bravovan.softball.data.StatsContract;
import xyz.bravovan.softball.dialogs.*;
import xyz.bravovan.softball.objects.Player;

public class LineupFragment extends j {

    public ListView lineup;
    public ArrayAdapter<Player> players;

    public static LineupFragment newInstance(String leagueId, int selectionType, String teamName, String teamId, boolean inGame) {
        Bundle args = new Bundle();
        args.putString("leagueid", leagueId);
        args.putString("team_name", teamName);
        args.putString("team_id", teamId);
        LineupFragment fragment = new LineupFragment();
        fragment.g(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(o());
        layout.setOrientation(LinearLayout.VERTICAL);
        PlayerListFragment.button(layout, "Lineup mode", v -> new LineupModeDialog().show(getFragmentManager(), null));
        PlayerListFragment.button(layout, "Add players", v -> {
            AddPlayersDialog dialog = new AddPlayersDialog();
            // Passes this fragment's own arguments, so the dialog's team_name and team_id match
            // this lineup.
            dialog.g(getArguments());
            dialog.show(getFragmentManager(), null);
        });
        players = new ArrayAdapter<>(o(), android.R.layout.simple_list_item_1);
        // Rows are matched on league and team firestoreid and ordered by the batting column. A
        // team with no players gives an empty list.
        Cursor cursor = o().getContentResolver().query(StatsContract.PlayerEntry.CONTENT_URI, null, "leagueid=? AND teamfirestoreid=?",
                new String[]{getArguments().getString("leagueid"), getArguments().getString("team_id")}, "batting");
        while (cursor.moveToNext()) players.add(new Player(cursor, false));
        cursor.close();
        layout.addView(lineup = new ListView(o()));
        lineup.setAdapter(players);
        return layout;
    }

    public void setLineupEnabled(boolean enabled) {
        // Disabling the ListView stops its item clicks while the buttons stay active.
        lineup.setEnabled(enabled);
    }

    public void addPlayers(List<Player> newPlayers) {
        // ArrayAdapter.addAll refreshes the shown list. Players added here only reach the adapter,
        // not the table.
        players.addAll(newPlayers);
    }
}
