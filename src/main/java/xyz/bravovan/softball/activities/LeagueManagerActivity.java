/*
 * Declares a screen type that adds nothing to BaseActivity's members.
 */
package xyz.bravovan.softball.activities;

public class LeagueManagerActivity extends BaseActivity {
}
