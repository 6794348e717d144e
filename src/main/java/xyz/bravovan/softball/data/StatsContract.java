/*
 * Gives one content URI per table. The first path segment (players, teams or boxscores) is the
 * table name StatsProvider uses directly.
 */
package xyz.bravovan.softball.data;

import android.net.Uri;

public final class StatsContract {

    public interface PlayerEntry {
        Uri CONTENT_URI = Uri.parse("content://xyz.bravovan.softball/players");
    }

    public interface TeamEntry {
        Uri CONTENT_URI = Uri.parse("content://xyz.bravovan.softball/teams");
    }

    public interface BoxscoreEntry {
        Uri CONTENT_URI = Uri.parse("content://xyz.bravovan.softball/boxscores");
    }
}
