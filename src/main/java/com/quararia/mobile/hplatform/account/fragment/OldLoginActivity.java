/*
 * An activity with no members of its own; it only inherits BaseActivity.
 */
package com.quararia.mobile.hplatform.account.fragment;

import com.quararia.mobile.base.BaseActivity;

public class OldLoginActivity extends BaseActivity {

}
