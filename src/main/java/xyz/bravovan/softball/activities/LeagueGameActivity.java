/*
 * Declares a screen type with no members beyond those of BaseActivity.
 */
package xyz.bravovan.softball.activities;

public class LeagueGameActivity extends BaseActivity {
}
