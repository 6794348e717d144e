/*
 * Declares a screen type adding nothing to what BaseActivity provides.
 */
package xyz.bravovan.softball.activities;

public class TeamManagerActivity extends BaseActivity {
}
