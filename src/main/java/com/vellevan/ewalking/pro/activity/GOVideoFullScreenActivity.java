/*
 * Declares an activity that adds nothing to GOBaseActivity.
 */
package com.vellevan.ewalking.pro.activity;

import com.vellevan.ewalking.pro.GOBaseActivity;

public class GOVideoFullScreenActivity extends GOBaseActivity {
}
