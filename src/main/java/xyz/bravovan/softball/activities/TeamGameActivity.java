/*
 * Declares a screen type with no members beyond BaseActivity's.
 */
package xyz.bravovan.softball.activities;

public class TeamGameActivity extends BaseActivity {
}
