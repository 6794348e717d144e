/*
 * Stores players, teams and boxscores in a SQLite file and passes locally changed rows along the
 * m.d() chain under "leagues". Every operation takes its table name straight from the URI's first
 * path segment; a second segment is read as the row id through where and args. Inserts carrying an
 * "add" key and updates carrying a firestoreid key are pushed out through send. Every other write
 * stays local, so rows written by FirestoreSyncService.save are not sent back.
 */
package xyz.bravovan.softball.data;

import android.content.*;
import android.database.*;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import c.d.b.a.i.k.ra;
import c.d.d.g.*;

import java.util.UUID;

public class StatsProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = getContext().openOrCreateDatabase("stats.db", Context.MODE_PRIVATE, null);
        // Every table starts with _id, leagueid and firestoreid, in that order, which send relies
        // on when it reads columns 1 and 2.
        String key = " (_id INTEGER PRIMARY KEY, leagueid TEXT, firestoreid TEXT, ";
        db.execSQL("CREATE TABLE IF NOT EXISTS players" + key
                + "name TEXT, gender INTEGER, team TEXT, teamfirestoreid TEXT, batting INTEGER, games INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS teams" + key + "name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS boxscores" + key + "awayteam TEXT, hometeam TEXT, awayruns INTEGER, homeruns INTEGER)");
        return true;
    }

    // A <table>/# uri adds its row id to the selection.
    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().size() > 1 ? DatabaseUtils.concatenateWhere("_id=?", selection) : selection;
    }

    /**
     * For players/7 with selection leagueid=? and args [L], where gives (_id=?) AND (leagueid=?)
     * and args gives [7, L]. A null selection leaves just _id=? with [7].
     */
    private static String[] args(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() > 1
                ? DatabaseUtils.appendSelectionArgs(new String[]{uri.getLastPathSegment()},
                        selectionArgs == null ? new String[0] : selectionArgs) : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(uri.getPathSegments().get(0), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The add key marks a row created here. It is removed so it is not written as a column,
        // and the row gets a random UUID as firestoreid.
        boolean add = values.containsKey("add");
        if (add) {
            values.remove("add");
            values.put("firestoreid", UUID.randomUUID().toString());
        }
        long id = db.insert(uri.getPathSegments().get(0), null, values);
        // Only added rows are sent. Rows inserted by FirestoreSyncService.save lack add and stay
        // local.
        if (add) send(uri, id);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // A firestoreid in the values is a signal to send, not data to write. It is removed, so
        // the row's stored id is kept.
        boolean send = values.containsKey("firestoreid");
        values.remove("firestoreid");
        // The matching ids are read before the update, so the rows sent are the ones the selection
        // matched before the new values land.
        Cursor changed = send ? query(uri, new String[]{"_id"}, selection, selectionArgs, null) : null;
        int count = db.update(uri.getPathSegments().get(0), values, where(uri, selection), args(uri, selectionArgs));
        if (send) {
            while (changed.moveToNext()) send(uri, changed.getLong(0));
            changed.close();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes stay local; nothing is sent for them.
        return db.delete(uri.getPathSegments().get(0), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) { return null; }

    // Sets the row in the cloud with "update" = now, and stamps its league.
    private void send(Uri uri, long id) {
        // Reads the whole row by id. With no such row, the getString calls below throw.
        Cursor row = query(Uri.withAppendedPath(uri, "" + id), null, null, null, null);
        row.moveToFirst();
        // Columns 1 and 2 are leagueid and firestoreid.
        f_2 document = m.d().a("leagues").a(row.getString(1)).a(uri.getPathSegments().get(0)).a(row.getString(2));
        // Starts at 1 to skip _id. Integer columns go as long, and all others go as getString's
        // value, with NULL as null.
        for (int i = 1; i < row.getColumnCount(); i++) {
            document.a(row.getColumnName(i), row.getType(i) == Cursor.FIELD_TYPE_INTEGER ? row.getLong(i) : row.getString(i));
        }
        // The same now goes with the row and to ra.a, so the row and its league carry one time.
        long now = System.currentTimeMillis();
        document.a("update", now);
        ra.a(getContext(), row.getString(1), now);
        row.close();
    }
}
