/*
 * Shows one fragment from createFragment inside the fragment_container of the activity_fragment
 * layout.
 */
package xyz.bravovan.softball.activities;

import a.b.i.a.j;

import android.os.Bundle;

import xyz.bravovan.softball.R;

public abstract class SingleFragmentActivity extends BaseActivity {

    public abstract j createFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // createFragment runs only when w().a returns null for the container id. Otherwise nothing
        // new is added.
        j fragment = w().a(R.id.fragment_container) == null ? createFragment() : null;
        if (fragment != null) w().a().a(R.id.fragment_container, fragment).a();
    }
}
