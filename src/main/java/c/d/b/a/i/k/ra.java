/*
 * Passes league and player keys, each with an "update" time, down the m.d() chain. The player
 * overload then repeats the league-level call with the same time.
 */
package c.d.b.a.i.k;

import android.content.Context;

import c.d.d.g.m;

public final class ra {

    public static void a(Context context, String leagueId, long time) {
        m.d().a("leagues").a(leagueId).a("update", time);
    }

    public static void a(String firestoreId, int type, String leagueId, Context context, long time) {
        m.d().a("leagues").a(leagueId).a("players").a(firestoreId).a("update", time);
        a(context, leagueId, time);
    }
}
