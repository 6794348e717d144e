/*
 * Lists every league under the "leagues" key by name. A click stores that league as a Selection in
 * MyApp and opens LoadingActivity.
 */
package xyz.bravovan.softball.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import c.d.d.g.m;

import java.util.*;

import xyz.bravovan.softball.MyApp;
import xyz.bravovan.softball.objects.Selection;

public class MainActivity extends ListActivity {

    /**
     * Holds league ids in the same order as the adapter's names, so one list position indexes
     * both. Both lists are filled in the same forEach.
     */
    private final List<String> ids = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Object> names = new ArrayList<>();
        m.d().a("leagues").getDocuments().forEach((id, league) -> {
            ids.add(id);
            names.add(league.get("name"));
        });
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        // The league is read again at click time. Type and level are read through Number, so any
        // numeric value works, but a missing field throws NullPointerException.
        Map<String, Object> league = m.d().a("leagues").a(ids.get(position)).get();
        ((MyApp) getApplicationContext()).setCurrentSelection(new Selection(ids.get(position), (String) league.get("name"),
                ((Number) league.get("type")).intValue(), ((Number) league.get("level")).intValue()));
        startActivity(new Intent(this, LoadingActivity.class));
    }
}
