/*
 * Drives the app's activities under Robolectric against an in-memory document tree reached through
 * m.d(). The tests check that loading a league syncs newer cloud data into the content provider,
 * asks about deletions and handles offline and failure. They also check that the manager, pager
 * and lineup screens write their edits to both stores. Helpers seed a league in both stores
 * (select, insert, set), read results back (column, cloud), run each queued sync service by hand
 * (runServices) and read the next started activity or latest dialog after idling the main looper.
 * The store is one static instance for the process, so each test uses its own league id.
 */
package xyz.bravovan.softball;

import static android.app.AlertDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static xyz.bravovan.softball.data.StatsContract.*;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.net.*;
import android.view.*;
import android.widget.*;

import c.d.d.g.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import xyz.bravovan.softball.activities.*;
import xyz.bravovan.softball.data.*;
import xyz.bravovan.softball.fragments.*;
import xyz.bravovan.softball.objects.Selection;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static MyApp app() { return (MyApp) RuntimeEnvironment.getApplication(); }

    /**
     * Reaches leagues/<id>, creating empty nodes on first access; a node holds no data until a
     * field is set, so get() on it returns null until then.
     */
    static f_2 league(String id) { return m.d().a("leagues").a(id); }

    /**
     * Fields come as name/value pairs: set(d, "name", "Ann", "update", 5L) writes two fields; an
     * odd count throws on the last name.
     */
    static f_2 set(f_2 document, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) document.a((String) fields[i], fields[i + 1]);
        return document;
    }

    // League id (changed at 5) with player Ann, <id>p, here and in the cloud.
    static f_2 select(String id, int type, int level) {
        // The local player row and the cloud player document share firestore id <id>p, which
        // column() and cloud() later look up.
        app().setCurrentSelection(new Selection(id, "Sel " + id, type, level));
        insert(PlayerEntry.CONTENT_URI, id, id + "p", "Ann", "teamfirestoreid", "home", "batting", 1);
        set(league(id).a("players").a(id + "p"), "name", "Ann");
        return set(league(id), "name", "Sel " + id, "update", 5L);
    }

    static void insert(Uri uri, String leagueId, String firestoreId, String name, Object... fields) {
        ContentValues values = new ContentValues();
        values.put("leagueid", leagueId);
        values.put("firestoreid", firestoreId);
        values.put("name", name);
        // Every extra value is stored through String.valueOf, so batting 1 goes in as "1";
        // column() also reads strings, which is why the games check compares with "7".
        for (int i = 0; i < fields.length; i += 2) values.put((String) fields[i], String.valueOf(fields[i + 1]));
        app().getContentResolver().insert(uri, values);
    }

    static String column(Uri uri, String column, String firestoreId) {
        // Matches on firestoreid alone, whatever the leagueid; it returns null when no row exists,
        // which tests use to prove a deletion.
        Cursor row = app().getContentResolver().query(uri, null, "firestoreid=?", new String[]{firestoreId}, null);
        return row.moveToFirst() ? row.getString(row.getColumnIndexOrThrow(column)) : null;
    }

    /**
     * Throws NullPointerException if the player document has no data, since get() then returns
     * null.
     */
    static Object cloud(String leagueId, String field) { return league(leagueId).a("players").a(leagueId + "p").get().get(field); }

    static int runServices() {
        int count = 0;
        // Drains started services one at a time, so any service started while handling is run by
        // the same loop. Idling after each lets results posted to the activity run before the
        // next; the count lets tests assert how many syncs started, such as 0 after a cancelled
        // deletion dialog.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; count++) {
            Robolectric.buildIntentService(FirestoreSyncService.class, intent).create().handleIntent();
            idleMainLooper();
        }
        return count;
    }

    static String next() {
        idleMainLooper();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Drops the first twelve characters of the short class name so the result is the bare
        // activity name the tests compare, such as "LoadingActivity"; null means nothing was
        // started.
        return intent == null ? null : intent.getComponent().getShortClassName().substring(12);
    }

    static AlertDialog dialog() {
        idleMainLooper();
        // Idles first so a dialog posted from a service result is already shown; the cast fails if
        // the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idleMainLooper();
    }

    static void choose(int item) {
        // Clicks entry item with a null view and id 0, the way a list dialog's own click would
        // arrive.
        dialog().getListView().performItemClick(null, item, 0);
        idleMainLooper();
    }

    /**
     * Walks the view tree depth-first in child order, giving each EditText the next text. The
     * texts must therefore follow the fields' order on screen, and an empty string leaves a field
     * blank; more EditTexts than texts throws NoSuchElementException.
     */
    static void fill(View root, Iterator<String> texts) {
        if (root instanceof EditText) ((EditText) root).setText(texts.next());
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            fill(((ViewGroup) root).getChildAt(i), texts);
        }
    }

    // With texts, fills the dialog it opens and presses OK.
    static void click(a.b.i.a.j fragment, String button, String... texts) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches by case-insensitive substring, and only the first match is
        // clicked.
        fragment.getView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Without texts any dialog stays open for a later choose() or press().
        if (texts.length == 0) return;
        fill(dialog().getWindow().getDecorView(), List.of(texts).iterator());
        press(BUTTON_POSITIVE);
    }

    static TextView load() {
        // setup() starts the loading sync; running the services afterwards finishes it, and the
        // title view is returned so a test can read a message such as "Sync failed".
        TextView title = buildActivity(LoadingActivity.class).setup().get().titleView;
        runServices();
        return title;
    }

    static SetLineupActivity lineup(String leagueId, int type, boolean inGame) {
        // Team id "home" equals the teamfirestoreid select() gives Ann, so Ann belongs to the
        // lineup's team.
        select(leagueId, type, 1);
        return buildActivity(SetLineupActivity.class,
                new Intent().putExtra("team_name", "Sox").putExtra("team_id", "home").putExtra("ingame", inGame)).setup().get();
    }

    @Test
    public void mainListsLeaguesAndATapLoadsOne() {
        set(league("north"), "name", "North", "type", 1L, "level", 1L);
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        // Finds the row by the league name "North" that the cloud document set just above.
        shadowOf(main.getListView()).performItemClick(((ArrayAdapter<Object>) main.getListAdapter()).getPosition("North"));
        assertEquals(1, app().getCurrentSelection().getType());
        assertEquals("LoadingActivity", next());
    }

    @Test
    public void syncSavesWhatIsNewerThanTheLastSyncThenOpensTheManager() {
        set(select("on", 0, 1).a("teams").a("t1"), "name", "Sox");
        // The league's update is 5 from select(); this first load saves team t1 and opens the
        // manager.
        load();
        assertEquals("LeagueManagerActivity", next());
        assertEquals("Sox", column(TeamEntry.CONTENT_URI, "name", "t1"));
        buildActivity(LoadingActivity.class).setup();
        // A second load starts exactly one service and again ends in the manager.
        assertEquals(1, runServices());
        assertEquals("LeagueManagerActivity", next());
        set(league("on"), "update", System.currentTimeMillis() + 9000);
        set(league("on").a("teams").a("t2"), "name", "Old", "update", 5L);
        // t2's update 5 is older than the previous sync, so this load skips it even though the
        // league's update is now newer.
        load();
        assertNull(column(TeamEntry.CONTENT_URI, "name", "t2"));
    }

    @Test
    public void deletionCheckDeletesTickedSavesUntickedOrOnCancelNeither() {
        select("del", 0, 1);
        insert(PlayerEntry.CONTENT_URI, "del", "gone", "Al");
        insert(PlayerEntry.CONTENT_URI, "del", "kept", "Bo");
        load();
        // Cancelling the deletion dialog opens the manager without starting any sync.
        dialog().cancel();
        assertEquals("LeagueManagerActivity", next());
        assertEquals(0, runServices());
        load();
        // Ticking item 0 and pressing OK removes "gone" locally, while the unticked "kept" is
        // saved to the cloud.
        choose(0);
        press(BUTTON_POSITIVE);
        runServices();
        assertNull(column(PlayerEntry.CONTENT_URI, "name", "gone"));
        assertNotNull(league("del").a("players").a("kept").get());
        insert(PlayerEntry.CONTENT_URI, "lz", "left", "Cy");
        // At level 0, loading alone removes the local-only player "left".
        select("lz", 0, 0);
        load();
        assertNull(column(PlayerEntry.CONTENT_URI, "name", "left"));
    }

    @Test
    public void teamSelectionIsSavedAsTheLeaguesOneTeam() {
        // With type 1 the league itself is saved as a team row whose firestore id is the league id
        // and whose name is the selection name.
        select("team", 1, 1);
        load();
        assertEquals("TeamManagerActivity", next());
        assertEquals("Sel team", column(TeamEntry.CONTENT_URI, "name", "team"));
    }

    @Test
    public void offlineDialogRetriesOpensWithoutSyncOrGoesBack() {
        // With no active network the load shows a non-cancelable dialog: positive retries with a
        // fresh dialog, neutral opens the manager unsynced and negative returns to MainActivity.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        select("off", 0, 1);
        load();
        AlertDialog offline = dialog();
        assertFalse(shadowOf(offline).isCancelable());
        press(BUTTON_POSITIVE);
        assertNotSame(offline, dialog());
        press(BUTTON_NEUTRAL);
        assertEquals("LeagueManagerActivity", next());
        load();
        press(BUTTON_NEGATIVE);
        assertEquals("MainActivity", next());
    }

    @Test
    public void failingStepsShowTheErrorAndStay() {
        set(select("bad", 0, 1).a("players").a("b"), "nosuchcolumn", 1);
        assertEquals("Sync failed", load().getText().toString());
        assertNull(next());
    }

    @Test
    public void backLeavesForMainAndLaterAnswersReachNothing() {
        select("back", 0, 1);
        // Back is pressed before the services run; the later sync result must not start another
        // activity.
        buildActivity(LoadingActivity.class).setup().get().onBackPressed();
        assertEquals("MainActivity", next());
        runServices();
        assertNull(next());
    }

    @Test
    public void managerKeepsItsFragmentAndRenamesTheLeagueAndTheTeam() {
        select("ren", 0, 1);
        // recreate() checks that the fragment is not added a second time.
        PlayerManagerActivity manager = buildActivity(PlayerManagerActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) manager.findViewById(R.id.fragment_container)).getChildCount());
        assertEquals("Sel ren", manager.getTitle());
        PlayerListFragment list = manager.playerListFragment;
        click(list, "Team name", "Sox");
        assertEquals("Sox", cloud("ren", "team"));
        // After an empty team name and a league rename, the list's team name is still "Sox".
        click(list, "Team name", "");
        click(list, "Rename", "Owls");
        assertEquals("Owls", league("ren").get().get("name"));
        assertEquals("Sox", list.teamName);
        // Without a selection the manager sends the user back to MainActivity.
        app().setCurrentSelection(null);
        buildActivity(PlayerManagerActivity.class).setup();
        assertEquals("MainActivity", next());
    }

    @Test
    public void playerPagesChangeTeamGamesRenameGenderAndDelete() {
        insert(TeamEntry.CONTENT_URI, "pg", "t1", "Sox");
        select("pg", 0, 1);
        PlayerPagerActivity pager = buildActivity(PlayerPagerActivity.class).setup().get();
        assertEquals("Sel pg: Players", pager.getTitle());
        PlayerFragment page = (PlayerFragment) pager.getCurrentFragment();
        click(page, "Change team");
        // Choosing the first team, Sox, also sets batting to 99 in the cloud; the second choice
        // makes the player a free agent while the page keeps showing "Sox".
        choose(0);
        assertEquals(99L, cloud("pg", "batting"));
        assertEquals("Sox", page.teamName);
        click(page, "Change team");
        choose(1);
        assertEquals("Free Agent", cloud("pg", "team"));
        assertEquals("Sox", page.teamName);
        page.games.setValue(7);
        click(page, "Save games");
        assertEquals("7", column(PlayerEntry.CONTENT_URI, "games", "pgp"));
        // Saving games stamps the same update value on the player and on the league.
        assertEquals(cloud("pg", "update"), league("pg").get().get("update"));
        click(page, "Rename", "Bea");
        assertEquals("Bea", cloud("pg", "name"));
        // A rename sets result code 18 without finishing, a gender change sets 17 and a delete
        // returns the player id under "delete".
        assertEquals(18, shadowOf(pager).getResultCode());
        assertFalse(pager.isFinishing());
        click(page, "Gender");
        assertEquals(1L, cloud("pg", "gender"));
        assertEquals(17, shadowOf(pager).getResultCode());
        click(page, "Delete");
        assertNull(column(PlayerEntry.CONTENT_URI, "name", "pgp"));
        assertEquals("pgp", shadowOf(pager).getResultIntent().getStringExtra("delete"));
        select("rm", 0, 1);
        // In requestmode 1 a rename finishes the pager.
        pager = buildActivity(PlayerPagerActivity.class, new Intent().putExtra("requestmode", 1)).setup().get();
        click(pager.getCurrentFragment(), "Rename", "Cy");
        assertTrue(pager.isFinishing());
        // With a null league id a team choice falls back to MainActivity.
        app().setCurrentSelection(new Selection(null, "", 0, 1));
        buildActivity(PlayerPagerActivity.class).create().get().onTeamChosen("x", "", "");
        assertEquals("MainActivity", next());
    }

    @Test
    public void lineupShowsTheTeamInBattingOrderTakesItsModeAndAddsPlayers() {
        // Ann bats 1 and Second bats 2 on team "home", so Ann comes first; "Other" has no team and
        // stays out of the lineup.
        insert(PlayerEntry.CONTENT_URI, "ln", "x", "Second", "teamfirestoreid", "home", "batting", 2);
        insert(PlayerEntry.CONTENT_URI, "ln", "y", "Other");
        SetLineupActivity activity = lineup("ln", 0, false);
        LineupFragment lineup = activity.lineupFragment;
        assertEquals("Ann", lineup.players.getItem(0).name);
        click(lineup, "Lineup mode");
        choose(0);
        assertFalse(lineup.lineup.isEnabled());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        click(lineup, "Lineup mode");
        choose(1);
        assertTrue(lineup.lineup.isEnabled());
        // Two of five fields are filled, so Bo and Eve follow Ann and Second, putting Eve at index
        // 3. The cloud then holds Bo, Eve and Ann, three players, and the league's update moves
        // off 5.
        click(lineup, "Add players", "Bo", "", "", "", "Eve");
        assertEquals("Eve", lineup.players.getItem(3).name);
        assertEquals(3, league("ln").a("players").getDocuments().size());
        assertNotEquals(5L, league("ln").get().get("update"));
    }

    @Test
    public void backFromAGameLineupSetsTheGenderSortAndOpensTheGame() {
        // {mode, team edited (away, home or neither), mode after}
        int[][] cases = {{1, 'A', 0}, {1, 'H', 1}, {2, 'H', 0}, {2, 'A', 2}, {3, 'A', 2}, {3, 'H', 1}, {3, 'N', 3}};
        SharedPreferences game = app().getSharedPreferences("gsgame", 0);
        for (int[] rule : cases) {
            game.edit().putInt("keyGenderSort", rule[0]).putString("Away", rule[1] == 'A' ? "home" : "x")
                    .putString("Home", rule[1] == 'H' ? "home" : "y").commit();
            lineup("gs", 0, true).onBackPressed();
            // Case {2, 'A', 2} keeps mode 2 when the away team is edited, while {2, 'H', 0} resets
            // it to 0; {3, 'N', 3} edits neither and keeps 3.
            assertEquals(rule[2], game.getInt("keyGenderSort", -1));
            assertEquals("LeagueGameActivity", next());
        }
        // A type 1 league opens TeamGameActivity, and a lineup opened outside a game starts
        // nothing on back.
        lineup("gs", 1, true).onBackPressed();
        assertEquals("TeamGameActivity", next());
        lineup("gs", 0, false).onBackPressed();
        assertNull(next());
    }
}
