/*
 * Pages through players for the current selection and turns edits made on those pages into
 * content-provider updates and activity results. Team changes rewrite the player's row and, in
 * league mode, notify the visible PlayerFragment. Name changes go through the current
 * PlayerListFragment and are returned with result code 18, and gender changes return code 17. Game
 * counts are written both remotely and locally. In request mode 1 a name or gender result also
 * finishes the activity.
 */
package xyz.bravovan.softball.activities;

import android.content.ContentValues;
import android.content.Intent;

import c.d.b.a.i.k.ra;
import c.d.d.g.I;
import c.d.d.g.f_2;
import c.d.d.g.m;

import xyz.bravovan.softball.data.StatsContract;
import xyz.bravovan.softball.dialogs.ChangeTeamDialog;
import xyz.bravovan.softball.fragments.PlayerFragment;
import xyz.bravovan.softball.fragments.PlayerListFragment;

public class PlayerPagerActivity extends ObjectPagerActivity implements ChangeTeamDialog.Listener {

    @Override
    public void setActivityTitle(String title) {
        setTitle(title + ": Players");
    }

    @Override
    public void onStart() {
        super.onStart();
        // startPager is called on every start, not only on creation, with type 1 and the player
        // table URI.
        startPager(1, StatsContract.PlayerEntry.CONTENT_URI);
    }

    @Override
    public void onTeamChosen(String playerId, String teamName, String teamFirestoreId) {
        // The page is read first so the fragment notified below is the one shown when the team was
        // chosen.
        int currentItem = viewPager.getCurrentItem();

        if (leagueId == null){
            goToMain();
            return;
        }

        // Rows are matched by the player's firestoreid and leagueid.
        String[] selectionArgs = new String[]{playerId, leagueId};
        ContentValues cv = new ContentValues();
        cv.put("team", teamName);
        cv.put("teamfirestoreid", teamFirestoreId);
        // Batting is reset to 99 whenever a player changes team, the same value SetLineupActivity
        // gives newly added players.
        cv.put("batting", 99);

        // Firestore ID used to update
        cv.put("firestoreid", playerId);
        cv.put("leagueid", leagueId);
        getContentResolver().update(StatsContract.PlayerEntry.CONTENT_URI, cv,
                "firestoreid=? AND leagueid=?", selectionArgs);

        //Update time stamp
        long timeStamp = System.currentTimeMillis();
        ra.a(playerId, 1, leagueId, this, timeStamp);
        // Only league selections (type 0) notify the page, and not when the chosen team id is
        // "Free Agent".
        if (selectionType == 0) {
            PlayerFragment p = (PlayerFragment) pagerAdapter.getRegisteredFragment(currentItem);

            if (p != null &&
                    !teamFirestoreId.equals("Free Agent")) {
                p.onTeamChanged(playerId);
            }
        }

        setResult(RESULT_OK, new Intent());
    }

    @Override
    public void onNameEntered(String name, int gender) {
        if (name.isEmpty()) return;

        // The cast assumes the current page is a PlayerListFragment; a null page ends the call
        // without setting a result.
        PlayerListFragment playerListFragment
                = (PlayerListFragment) getCurrentFragment();

        boolean result;
        if (playerListFragment != null) {
            result = playerListFragment.updateName(name);
        }
        else return;

        if (result) {
            long cloudTimeStamp = System.currentTimeMillis();
            ra.a(this, getLeagueId(), cloudTimeStamp);

            String id = playerListFragment.firestoreId;
            Intent intent = new Intent();
            intent.putExtra("firestoreid", id);
            intent.putExtra("name", name);
            // Code 18 carries the firestore id and the new name back to the caller;
            // setGenderResult uses code 17 for gender in the same way.
            setResult(18, intent);

            if (getRequestMode() == 1) finish();
        }
    }

    public void setGenderResult(int gender, String id) {
        Intent intent = new Intent();
        intent.putExtra("gender", gender);
        intent.putExtra("firestoreid", id);
        setResult(17, intent);

        if (getRequestMode() == 1) finish();
    }

    @Override
    public void onGamesChanged(String id, int games) {
        String mLeagueID = getLeagueId();
        m mFirestore = m.d();
        f_2 documentSelected = mFirestore.a("leagues")
                .a(mLeagueID).a("players").a(id);

        // One timestamp is shared by the remote "update" field and the UpdateTimeListener, so both
        // record the same moment.
        Long cloudTimeStamp = System.currentTimeMillis();

        I batch = mFirestore.a();
        batch.a(documentSelected, "games", games);
        batch.a(documentSelected, "update", cloudTimeStamp);

        batch
                .a()
                .a(new UpdateTimeListener(this, mLeagueID, cloudTimeStamp));

        // The local row is updated in the same call, independently of the listener attached above.
        ContentValues cv = new ContentValues();
        cv.put("games", games);
        String[] selectionArgs = new String[]{mLeagueID, id};
        String selection = "leagueid=? AND firestoreid=?";

        getContentResolver().update(StatsContract.PlayerEntry.CONTENT_URI, cv,
                selection, selectionArgs);
    }

    public void finishWithDelete(String remove_firestore_id) {
        Intent intent = new Intent();
        // The caller receives RESULT_OK with the removed player's id under "delete".
        intent.putExtra("delete", remove_firestore_id);
        setResult(RESULT_OK, intent);

        finish();
    }
}
