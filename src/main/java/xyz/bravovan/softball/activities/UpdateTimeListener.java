/*
 * Holds a league id and a time. Once the given task reports success, it passes them to ra.a. A
 * failed task leads to no call.
 */
package xyz.bravovan.softball.activities;

import android.content.Context;

import c.d.b.a.i.k.ra;
import c.d.d.g.Task;

public class UpdateTimeListener implements Task.OnCompleteListener {

    private Context context;
    private String leagueId;
    private long time;

    public UpdateTimeListener(Context context, String leagueId, long time) {
        this.context = context;
        this.leagueId = leagueId;
        this.time = time;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) ra.a(context, leagueId, time);
    }
}
