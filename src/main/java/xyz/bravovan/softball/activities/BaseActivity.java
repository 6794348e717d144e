/*
 * Gives each screen subclass a setActivityTitle that forwards to setTitle.
 */
package xyz.bravovan.softball.activities;

import a.b.j.a.m;

public class BaseActivity extends m {

    public void setActivityTitle(String title) {
        setTitle(title);
    }
}
