/*
 * Base for screens that page through one league's rows. onCreate reads the league from the
 * Selection in MyApp, and startPager fills a ViewPager with one PlayerFragment per matching row.
 * Subclasses must call startPager after onCreate, since its query needs leagueId, and
 * getCurrentFragment needs the adapter that startPager sets. Being abstract, it leaves the
 * EditNameDialog and PlayerFragment listener methods to its concrete subclasses.
 */
package xyz.bravovan.softball.activities;

import a.b.i.a.j;

import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.*;

import xyz.bravovan.softball.*;
import xyz.bravovan.softball.dialogs.EditNameDialog;
import xyz.bravovan.softball.fragments.PlayerFragment;
import xyz.bravovan.softball.objects.Selection;

public abstract class ObjectPagerActivity extends BaseActivity implements EditNameDialog.Listener, PlayerFragment.Listener {

    public ViewPager viewPager;
    public PagerAdapter pagerAdapter;
    public String leagueId;
    public int selectionType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = new ViewPager(this);
        // FragmentStatePagerAdapter needs the pager to carry a view id.
        viewPager.setId(R.id.fragment_container);
        setContentView(viewPager);
        try {
            Selection selection = ((MyApp) getApplicationContext()).getCurrentSelection();
            leagueId = selection.getId();
            if (leagueId == null) goToMain();
            selectionType = selection.getType();
            setActivityTitle(selection.getName());
        } catch (Exception e) {
            // A null Selection throws NullPointerException above, which also sends the user back
            // to MainActivity.
            goToMain();
        }
    }

    public void startPager(int type, Uri uri) {
        List<j> pages = new ArrayList<>();
        Cursor cursor = getContentResolver().query(uri, new String[]{"_id"}, "leagueid=?", new String[]{leagueId}, null);
        while (cursor.moveToNext()) pages.add(PlayerFragment.newInstance(ContentUris.withAppendedId(uri, cursor.getLong(0))));
        cursor.close();
        viewPager.setAdapter(pagerAdapter = new PagerAdapter(pages));
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {

        private final List<j> pages;

        PagerAdapter(List<j> pages) {
            super(getSupportFragmentManager());
            this.pages = pages;
        }

        @Override
        public j getItem(int position) { return pages.get(position); }

        @Override
        public int getCount() { return pages.size(); }

        public j getRegisteredFragment(int position) { return pages.get(position); }
    }

    public j getCurrentFragment() {
        // Throws NullPointerException if startPager has not run yet, because pagerAdapter is still
        // null.
        return pagerAdapter.getRegisteredFragment(viewPager.getCurrentItem());
    }

    public String getLeagueId() { return leagueId; }

    /**
     * Returns 0 when the intent carries no requestmode extra.
     */
    public int getRequestMode() { return getIntent().getIntExtra("requestmode", 0); }

    public final void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
