/*
 * Runs one sync step per intent, chosen by the intent's action, between the content tables at
 * StatsContract's URIs and the "leagues" chain under m.d(). It reports progress as integer codes
 * through the "sync" ResultReceiver. Each intent resets sync, leagueId and lastSync first, and
 * save reads those fields, so they hold only for the current intent. lastSync comes from the
 * "sync" preferences keyed by league id, and only the deletioncheck and updatetime steps move it
 * forward. Any exception, including the NullPointerException a null action causes in the switch,
 * ends the step with code -1.
 */
package xyz.bravovan.softball.data;

import android.app.IntentService;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.*;

import c.d.d.g.*;

import xyz.bravovan.softball.objects.SyncItem;

import java.util.*;

public class FirestoreSyncService extends IntentService {

    /**
     * Matches one row by remote id within the current league. The update in save and the
     * deleteitems and saveitems cases all use it.
     */
    private static final String MATCH = "firestoreid=? AND leagueid=?";
    private ResultReceiver sync;
    private String leagueId;
    private long lastSync;

    public FirestoreSyncService() { super("FirestoreSyncService"); }

    @Override
    protected void onHandleIntent(Intent intent) {
        sync = intent.getParcelableExtra("sync");
        leagueId = intent.getStringExtra("leagueid");
        SharedPreferences times = getSharedPreferences("sync", MODE_PRIVATE);
        // Defaults to 0 for a league never synced, so every document with a Long update time
        // counts as new.
        lastSync = times.getLong(leagueId, 0);
        f_2 league = m.d().a("leagues").a(leagueId);
        Uri players = StatsContract.PlayerEntry.CONTENT_URI;
        ArrayList<SyncItem> items = intent.getParcelableArrayListExtra("delete");
        try {
            switch (intent.getAction()) {
                // Sends 1 when the league's update time is newer than lastSync, and 9 otherwise.
                // For example, 2000 against 1500 sends 1.
                case "checkupdate":
                    // With no league document this throws, and the answer is -1.
                    sync.send((Long) league.get().get("update") > lastSync ? 1 : 9, null);
                    return;
                case "playerupdate":
                    // Player rows report 5 first, then 2 for each saved document.
                    save(players, 5, league.a("players").getDocuments());
                    return;
                // With selectionType 1 the single team map has no "update" key, so save always
                // keeps it and writes it.
                case "teamupdate":
                    // A team selection is saved as the league's one team.
                    save(StatsContract.TeamEntry.CONTENT_URI, 6, intent.getIntExtra("selectionType", 0) == 1
                            ? Map.of(leagueId, Map.of("name", intent.getStringExtra("selectionName")))
                            : league.a("teams").getDocuments());
                    return;
                case "boxscoreupdate":
                    save(StatsContract.BoxscoreEntry.CONTENT_URI, 7, league.a("boxscores").getDocuments());
                    return;
                // Collects every local player of this league whose remote entry's get() returns
                // null, as SyncItems of firestoreid and name.
                case "deletioncheck":
                    Cursor cursor = getContentResolver().query(players, new String[]{"firestoreid", "name"}, "leagueid=?",
                            new String[]{leagueId}, null);
                    // items is replaced here, so the fall-through into deleteitems below uses this
                    // list, not the intent's "delete" extra.
                    items = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(0);
                        if (league.a("players").a(id).get() == null) items.add(new SyncItem(id, cursor.getString(1)));
                    }
                    cursor.close();
                    // With something to ask and a nonzero level, code 8 hands the list back and
                    // the step ends without stamping the time.
                    if (!items.isEmpty() && intent.getIntExtra("level", 0) != 0) {
                        Bundle result = new Bundle();
                        result.putParcelableArrayList("delete", items);
                        sync.send(8, result);
                        return;
                    }
                    // Nothing to ask, or no right to write (level 0): done; leftovers are deleted below.
                    times.edit().putLong(leagueId, System.currentTimeMillis()).apply();
                    sync.send(9, null);
                // Run as its own action, a missing "delete" extra leaves items null, so the loop
                // throws and -1 is sent.
                case "deleteitems":
                    for (SyncItem item : items) getContentResolver().delete(players, MATCH, new String[]{item.firestoreId, leagueId});
                    return;
                case "saveitems":
                    // The firestoreid key makes StatsProvider.update send each matched row.
                    // leagueid keeps its value, since MATCH already requires it.
                    ContentValues values = new ContentValues();
                    values.put("leagueid", leagueId);
                    for (SyncItem item : items) {
                        values.put("firestoreid", item.firestoreId);
                        getContentResolver().update(players, values, MATCH, new String[]{item.firestoreId, leagueId});
                    }
                    return;
                // Stamps now as the last sync, so later saves skip documents stamped at or before
                // it.
                case "updatetime":
                    times.edit().putLong(leagueId, System.currentTimeMillis()).apply();
            }
        } catch (Exception e) {
            sync.send(-1, null);
        }
    }

    // Answers start with the count of documents newer than the last sync, then start - 3 for each saved.
    private void save(Uri uri, int start, Map<String, ? extends Map<String, ?>> documents) {
        // Copied into a HashMap because removeIf needs a mutable map, and the teamupdate case
        // passes an immutable Map.of.
        Map<String, Map<String, ?>> changed = new HashMap<>(documents);
        // Drops only documents whose update is a Long at or below lastSync. For example, with
        // lastSync 1000, 900 is dropped, while 1500 or a missing value is kept.
        changed.values().removeIf(document -> document.get("update") instanceof Long && (Long) document.get("update") <= lastSync);
        Bundle max = new Bundle();
        // progressmax carries how many documents will be written. It is sent once, before any of
        // them.
        max.putInt("progressmax", changed.size());
        sync.send(start, max);
        changed.forEach((id, document) -> {
            ContentValues values = new ContentValues();
            // Every value becomes its toString, while null stays null.
            document.forEach((key, value) -> values.put(key, Objects.toString(value, null)));
            // update is not a table column. Keeping firestoreid out of the values stops
            // StatsProvider.update from sending the row back.
            values.remove("update");
            values.remove("firestoreid");
            values.put("leagueid", leagueId);
            // Tries updating the row with this remote id first. Only when no row matched is it
            // inserted with firestoreid set, and without an "add" key the provider does not send
            // it either.
            if (getContentResolver().update(uri, values, MATCH, new String[]{id, leagueId}) == 0) {
                values.put("firestoreid", id);
                getContentResolver().insert(uri, values);
            }
            // Sends one code per document. For boxscores with three new documents, this gives 7
            // with progressmax 3, then 4 three times.
            sync.send(start - 3, null);
        });
    }
}
