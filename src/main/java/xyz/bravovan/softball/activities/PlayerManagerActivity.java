/*
 * Hosts the player list for the current selection and handles names entered in its dialog. On
 * first creation it builds a PlayerListFragment from the app's current selection, while on
 * recreation it reuses the fragment already in the container. onEditTeamName sets a flag so the
 * next entered name renames the team in the local content provider; otherwise the name goes to the
 * fragment's updateName and then to the remote "leagues" record.
 */
package xyz.bravovan.softball.activities;

import a.b.i.a.F;
import a.b.i.a.c_2;
import a.b.i.a.j;
import a.b.i.a.q;
import a.b.i.a.x;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import c.d.d.g.m;

import xyz.bravovan.softball.dialogs.EditNameDialog;
import xyz.bravovan.softball.fragments.PlayerListFragment;
import xyz.bravovan.softball.objects.Selection;

import xyz.bravovan.softball.MyApp;
import xyz.bravovan.softball.R;

public class PlayerManagerActivity extends BaseActivity implements EditNameDialog.Listener, PlayerListFragment.Listener{

    public PlayerListFragment playerListFragment;
    public boolean teamEditMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        q fragmentManager = w();
        // A fragment already in the container means the activity is being recreated, so the
        // existing one is kept instead of adding a second.
        j fragment = fragmentManager
                .a(R.id.fragment_container);

        if (fragment == null) {
            String leagueId = null;
            String leagueName = null;
            try {
                MyApp app = (MyApp) getApplicationContext();
                Selection currentSelection = app.getCurrentSelection();
                leagueId = currentSelection.getId();
                leagueName = currentSelection.getName();
                // A selection without an id sends the user to the main screen before any fragment
                // is added.
                if (leagueId == null) { goToMain(); return; }
                playerListFragment = PlayerListFragment.newInstance(leagueId, leagueName);
            }
            catch (Exception e) {
                goToMain();
                return;
            }

            F transaction = new c_2((x) fragmentManager);
            transaction.a(R.id.fragment_container, playerListFragment);
            transaction.a();
        } else playerListFragment = (PlayerListFragment) fragment;
    }

    public final void goToMain(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onTitleChanged(String title) {
        setActivityTitle(title);
    }

    @Override
    public void onEditTeamName() {
        // Only the next onNameEntered call sees this flag, and that call clears it at the end
        // whatever its outcome.
        teamEditMode = true;
    }

    @Override
    public void onNameEntered(String name, int gender) {
        // An empty name or a missing fragment changes nothing but still clears the team edit flag.
        if ((playerListFragment != null) && (!name.isEmpty())){
            if (teamEditMode){
                playerListFragment.teamName = name;
                // Save the new team name for the league's entries in the DB
                ContentValues cv = new ContentValues();
                cv.put("team", name);
                cv.put("firestoreid", playerListFragment.firestoreId);
                cv.put("leagueid", playerListFragment.leagueId);
                // Every row with the fragment's league id gets the new team name, written together
                // with the fragment's firestore id and league id values.
                String[] selectionArgs = {playerListFragment.leagueId};
                playerListFragment.o().getContentResolver().update(playerListFragment.contentUri, cv,
                        "leagueid=?", selectionArgs);
            }
            else {
                // A false result from updateName skips the remote write.
                if (!playerListFragment.updateName(name)) return;
                try {
                    m mFirestore = m.d();
                    String mLeagueID = ((MyApp) getApplicationContext()).getCurrentSelection().getId();
                    // The name is written under "leagues" using the selection id read again from
                    // the app, not the fragment's league id.
                    mFirestore.a("leagues")
                            .a(mLeagueID).a("name", name);
                } catch (Exception e) {
                    goToMain();
                }
            }

        }
        teamEditMode = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goToMain();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerListFragment = null;
    }
}
