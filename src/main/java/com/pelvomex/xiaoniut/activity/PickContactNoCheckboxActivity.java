/*
 * Declares an activity with no members of its own, so all its behaviour comes from
 * NiuBaseActivity.
 */
package com.pelvomex.xiaoniut.activity;

public class PickContactNoCheckboxActivity extends NiuBaseActivity {
}
