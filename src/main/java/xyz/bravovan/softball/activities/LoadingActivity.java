/*
 * Runs the start-up sync for the current league or team selection, then hands off to a manager
 * screen. With a network it creates a result receiver that points back at itself and starts
 * FirestoreSyncService actions in a chain: "checkupdate", then "playerupdate", "teamupdate",
 * "boxscoreupdate" and "deletioncheck". Each later action is started from onReceiveResult once the
 * service reports the previous one done. Three counters track how many items of each step remain.
 * A dialog lets the user confirm deletions before the final save, timestamp and navigation calls,
 * and without a network an offline dialog offers retry, manager or main screen.
 */
package xyz.bravovan.softball.activities;

import a.b.i.a.c_2;
import a.b.i.a.f_2;
import a.b.i.a.j;
import a.b.i.a.q;
import a.b.j.a.m;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import xyz.bravovan.softball.data.SyncResultReceiver;
import xyz.bravovan.softball.dialogs.DeletionCheckDialog;
import xyz.bravovan.softball.dialogs.OfflineDialog;
import xyz.bravovan.softball.objects.Selection;
import xyz.bravovan.softball.objects.SyncItem;

import java.util.ArrayList;

import xyz.bravovan.softball.MyApp;
import xyz.bravovan.softball.R;
import xyz.bravovan.softball.data.FirestoreSyncService;

public class LoadingActivity extends m implements DeletionCheckDialog.Listener, OfflineDialog.Listener, SyncResultReceiver.Receiver {

    /**
     * Item counters start at the 9999 sentinel so the step checks in onReceiveResult cannot fire
     * before the service reports a real total; each is reset to 999 once its step has been
     * advanced.
     */
    public int playerCount = 9999;
    public int teamCount = 9999;
    public int gameCount = 9999;
    public TextView titleView, descView;
    public ProgressBar progressBar;
    /**
     * Passed to every service intent under "sync"; its receiver field points back at this activity
     * until goToMain, goToManager or onBackPressed clears it.
     */
    public SyncResultReceiver syncReceiver;
    public String leagueId, selectionName;
    public int selectionType, level;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        descView = findViewById(R.id.load_desc);
        titleView = findViewById(R.id.load_title);
        progressBar = findViewById(R.id.load_bar);

        // Any exception while reading the current selection sends the user back to the main screen
        // instead of syncing.
        try {
            MyApp app = (MyApp) getApplicationContext();
            Selection currentSelection = app.getCurrentSelection();
            selectionType = currentSelection.getType();
            leagueId = currentSelection.getId();
            selectionName = currentSelection.getName();
            level = currentSelection.getLevel();
        }
        catch (Exception e) { goToMain(); return; }

        if (leagueId == null) {
            goToMain();
            return;
        }

        startSyncOrLoad();
    }

    public final void goToMain(){
        // Clearing the receiver target keeps results that the service still sends from reaching
        // this finished activity.
        if (syncReceiver != null) syncReceiver.receiver = null;

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        finish();
    }

    public final void goToManager(){
        Intent intent;

        // Type 0 opens the league manager and type 1 the team manager; any other type returns
        // without navigating and without clearing the receiver.
        switch (selectionType){
            case 0:
                intent = new Intent(this, LeagueManagerActivity.class);
                break;
            case 1:
                intent = new Intent(this, TeamManagerActivity.class);
                break;
            default:
                return;
        }

        if (syncReceiver != null) syncReceiver.receiver = null;
        startActivity(intent);

        finish();
    }

    public final void startSyncOrLoad(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // Only a connected active network starts the sync chain; a null network info counts as
        // offline.
        if (activeNetwork != null && activeNetwork.isConnected()){
            // Set Title and Desc and Start Intent Service
            titleView.setText(R.string.load1_prepare_sync);
            descView.setText(R.string.load1_desc);

            // A fresh receiver is created on each attempt, so a retry from the offline dialog
            // replaces the previous one.
            syncReceiver = new SyncResultReceiver(new Handler());
            syncReceiver.receiver = this;

            startSyncAction("checkupdate");
        }
        else {
            // No connection: show a dialog that can't be cancelled
            q fragmentManager = w();
            f_2 dialog = new OfflineDialog();
            dialog.h(false);
            c_2 transaction = (c_2) fragmentManager.a();
            transaction.a(0, dialog, null, 1);
            transaction.b();
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        int max;

        // Codes 1 and 9 move between phases, 2 to 4 count one saved player, team or game, 5 to 7
        // carry each step's total under "progressmax", 8 carries the items to check under
        // "delete", and -1 shows the error state.
        switch (resultCode){

            case 1:
                titleView.setText(R.string.load1_prepare_sync);
                descView.setText(R.string.load1_desc);
                startSyncAction("playerupdate");
                break;

            case 2:
                playerCount--;
                progressBar.incrementProgressBy(1);
                break;

            case 3:
                teamCount--;
                progressBar.incrementProgressBy(1);
                break;

            case 4:
                gameCount--;
                progressBar.incrementProgressBy(1);
                break;

            case 5:
                // A total of 0 sets playerCount to 0, so the check below starts "teamupdate"
                // straight away.
                max = resultData.getInt("progressmax", 0);
                playerCount = max;
                progressBar.setMax(max);
                showProgress("player", max);
                break;

            case 6:
                max = resultData.getInt("progressmax", 0);
                teamCount = max;
                showProgress("team", max);
                break;

            case 7:
                max = resultData.getInt("progressmax", 0);
                // Game results may arrive before the total, so decrements already made are kept:
                // after two code 4 results gameCount is 9997, and a max of 5 gives 9997 - 9999 + 5
                // = 3 games left.
                gameCount = gameCount - 9999 + max;
                progressBar.setMax(max);
                showProgress("game", max);
                break;

            case 8:
                ArrayList<SyncItem> compareItems =
                        resultData.getParcelableArrayList("delete");
                progressBar.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
                descView.setVisibility(View.INVISIBLE);

                q fragmentManager = w();
                j dialog = new DeletionCheckDialog();
                Bundle args = new Bundle();
                // The dialog reads the list from its "deletions" argument.
                args.putParcelableArrayList("deletions", compareItems);
                dialog.g(args);
                c_2 transaction = (c_2) fragmentManager.a();
                transaction.a(0, dialog, null, 1);
                transaction.b();
                break;

                case 9:
                goToManager();
                break;

            case -1:
                progressBar.setVisibility(View.INVISIBLE);
                descView.setVisibility(View.INVISIBLE);
                titleView.setText(R.string.error);
                break;
        }

        // Start the next sync step once all items of the current step are saved
        if (playerCount < 1) {
            // These checks run after every result code; resetting to 999 keeps later results from
            // starting "teamupdate" a second time.
            playerCount = 999;
            startSyncAction("teamupdate");
        }

        if (teamCount < 1) {
            teamCount = 999;
            startSyncAction("boxscoreupdate");
        }

        if (gameCount < 1) {
            gameCount = 999;
            // The deletion check is built inline rather than through startSyncAction because it is
            // the only action here that also sends the selection level.
            progressBar.setVisibility(View.INVISIBLE);
            titleView.setText(R.string.load3_deletion_check);
            descView.setText(R.string.load3_desc);
            Intent syncIntent = new Intent(this, FirestoreSyncService.class);
            syncIntent.setAction("deletioncheck");
            syncIntent.putExtra("leagueid", leagueId);
            syncIntent.putExtra("sync", syncReceiver);
            syncIntent.putExtra("level", level);
            startService(syncIntent);
        }
    }

    public final void startSyncAction(String action){
        Intent syncIntent = new Intent(this, FirestoreSyncService.class);
        syncIntent.setAction(action);
        syncIntent.putExtra("leagueid", leagueId);
        syncIntent.putExtra("sync", syncReceiver);
        // Only the team step needs the selection name and type; other actions send just the league
        // id and the receiver.
        if (action.equals("teamupdate")) {
            syncIntent.putExtra("selectionName", selectionName);
            syncIntent.putExtra("selectionType", selectionType);
        }

        startService(syncIntent);
    }

    public final void showProgress(String type, int max){
        // Progress restarts at 0 for each step, and type fills the format string from load2_desc,
        // for example "player", "team" or "game".
        progressBar.setProgress(0);
        progressBar.setMax(max);
        progressBar.setVisibility(View.VISIBLE);

        String desc = String.format(getString(R.string.load2_desc), type);

        titleView.setText(R.string.load2_syncing);
        descView.setText(desc);

        titleView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
    }

    public final void startSyncWithDeletes(String action, ArrayList<SyncItem> deleteitems){

        Intent syncIntent = new Intent(this, FirestoreSyncService.class);
        syncIntent.setAction(action);
        syncIntent.putExtra("leagueid", leagueId);
        syncIntent.putExtra("sync", syncReceiver);
        syncIntent.putParcelableArrayListExtra("delete", deleteitems);

        startService(syncIntent);
    }

    @Override
    public void onDeletionCheckDone(ArrayList<SyncItem> compareResult, ArrayList<SyncItem> saveItems) {
        // Deletes, saves and "updatetime" are started as three separate service requests in that
        // order, and the user moves on to the manager without waiting for any of them.
        startSyncWithDeletes("deleteitems", compareResult);
        startSyncWithDeletes("saveitems", saveItems);
        startSyncAction("updatetime");
        goToManager();
    }

    @Override
    public void onOfflineChoice(int choice) {
        // Choice 1 retries the connection check, 2 opens the manager without syncing, 3 returns to
        // the main screen; other values do nothing.
        switch(choice){
            case 1:
                startSyncOrLoad();
                break;
            case 2:
                goToManager();
                break;
            case 3:
                goToMain();
        }
    }

    @Override
    public void onCancel() {
        goToManager();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (syncReceiver != null) syncReceiver.receiver = null;
        goToMain();
    }
}
