/*
 * Shows the lineup for one team and handles lineup mode changes and new players coming from its
 * dialogs. The fragment is built from the intent extras "team_name", "team_id" and "ingame" plus
 * the app's current selection. New players are inserted into the player table, read back and
 * handed to the fragment. When the user leaves during a game, back press adjusts the stored gender
 * sort mode for the chosen team and reopens the game screen for league or team selections.
 */
package xyz.bravovan.softball.activities;

import a.b.i.a.j;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import c.d.b.a.i.k.ra;

import xyz.bravovan.softball.data.StatsContract;
import xyz.bravovan.softball.dialogs.AddPlayersDialog;
import xyz.bravovan.softball.dialogs.LineupModeDialog;
import xyz.bravovan.softball.fragments.LineupFragment;
import xyz.bravovan.softball.objects.Player;
import xyz.bravovan.softball.objects.Selection;

import java.util.ArrayList;
import java.util.List;

import xyz.bravovan.softball.MyApp;

public class SetLineupActivity extends SingleFragmentActivity implements LineupModeDialog.Listener, AddPlayersDialog.Listener {

    public String leagueId, teamId;
    public boolean inGame;
    public int selectionType;
    public LineupFragment lineupFragment;

    @Override
    public j createFragment() {

        String mTeamName = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null){
            mTeamName = extras.getString("team_name");
            teamId = extras.getString("team_id");
            inGame = extras.getBoolean("ingame");
        }
        else finish();

        try {
            MyApp app = (MyApp) getApplicationContext();
            Selection currentSelection = app.getCurrentSelection();
            selectionType = currentSelection.getType();
            leagueId = currentSelection.getId();

            if (leagueId == null){
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
                finish();
                return null;
            }

            lineupFragment = LineupFragment.newInstance(
                    leagueId, selectionType, mTeamName, teamId, inGame);
        }
        catch (Exception e) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }

        return lineupFragment;
    }

    @Override
    public void onModeChanged(int mode, int subStatus, int benchOrHome) {
        // Any non-zero subStatus enables the lineup, so 2 enables it and 0 disables it.
        boolean enable = subStatus != 0;

        if (lineupFragment != null) lineupFragment.setLineupEnabled(enable);

        setResult(RESULT_OK);
    }

    @Override
    public void onSubmitPlayers(List<String> newPlayers, List<Integer> newPlayersGender,
                  String homeTeamName, String homeTeamFirestoreId) {
        Uri uri;
        Cursor cursor;
        ContentValues cv;

        List<Player> playerItems = new ArrayList<>();

        // Names and genders are parallel lists read at the same index, so the gender list must be
        // at least as long as the name list; an empty name is skipped but still uses up its gender
        // slot.
        for (int i = 0; i < newPlayers.size(); i++){
            cv = new ContentValues();

            String mName = newPlayers.get(i);
            if (mName.isEmpty()) continue;
            int mGender = newPlayersGender.get(i);

            cv.put("leagueid", leagueId);
            cv.put("name", mName);
            cv.put("gender", mGender);
            cv.put("team", homeTeamName);
            cv.put("teamfirestoreid", homeTeamFirestoreId);
            cv.put("batting", 99);
            cv.put("add", true);

            // A null URI from the insert skips that player.
            uri = getContentResolver()
                    .insert(StatsContract.PlayerEntry.CONTENT_URI, cv);

            if (uri != null) {
                String[] mSelectionArgs = new String[]{leagueId};
                // The inserted row is read back through its URI, filtered by league id, and only
                // the first row becomes a Player.
                cursor = getContentResolver().query(
                        uri, null, "leagueid=?", mSelectionArgs, null);

                if (cursor.moveToFirst()){
                    playerItems.add(new Player(cursor, false));
                }

                cursor.close();
            }
        }

        // The follow-up call and the fragment update happen only when at least one player was read
        // back.
        if (!playerItems.isEmpty()){
            ra.a(this, leagueId, System.currentTimeMillis());

            if (lineupFragment != null) lineupFragment.addPlayers(playerItems);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Only in-game lineups rewrite the sort mode and reopen the game screen; otherwise back
        // handling ends with the default behaviour.
        if (inGame) {
            SharedPreferences preferences =
                    getSharedPreferences(leagueId + "game", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            int mGenderSortMode = 0;
            Intent intent;

            if (selectionType == 0) {

                String awayTeamFirestoreId = preferences.getString("Away", null);
                String homeTeamFirestoreId = preferences.getString("Home", null);

                mGenderSortMode = preferences.getInt("keyGenderSort", mGenderSortMode);

                // For league selections the stored mode is remapped by which side teamId matches:
                // mode 3 with the "Away" id becomes 2, mode 1 with the "Away" id becomes 0, mode 2
                // with the "Home" id becomes 0; other cases keep the stored mode.
                switch (mGenderSortMode){
                    case 1:
                        if (teamId.equals(awayTeamFirestoreId))
                            mGenderSortMode = 0;
                        break;
                    case 2:
                        if (teamId.equals(homeTeamFirestoreId))
                            mGenderSortMode = 0;
                        break;
                    case 3:
                        // Depending on team selected, change the mode
                        if (teamId.equals(awayTeamFirestoreId))
                            mGenderSortMode = 2;
                        else if (teamId.equals(homeTeamFirestoreId))
                            mGenderSortMode = 1;
                        break;
                }

                intent = new Intent(this, LeagueGameActivity.class);
            } else {
                intent = new Intent(this, TeamGameActivity.class);
            }

            // For team selections mGenderSortMode keeps its starting value, so 0 is written back.
            editor.putInt("keyGenderSort", mGenderSortMode);
            editor.apply();

            startActivity(intent);
        }
    }
}
