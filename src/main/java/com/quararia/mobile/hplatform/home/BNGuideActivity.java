/*
 * Declares an empty Activity subclass with no members of its own.
 */
package com.quararia.mobile.hplatform.home;

import android.app.Activity;

public class BNGuideActivity extends Activity {
}
