/*
 * Switches the BD main screen between two fragments kept in fl_content, hiding one and showing the
 * other so each keeps its state. onCreate reuses any fragments the manager restored by tag and
 * adds home only when it is missing. The account fragment is created on the first tap. show() does
 * the hide and the show-or-add in a single transaction.
 */
package com.quararia.mobile.bdplatform;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quararia.mobile.R;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.bdplatform.account.fragment.BdAccountFragment;
import com.quararia.mobile.bdplatform.found.BdPoiMaintainActivity;
import com.quararia.mobile.bdplatform.home.fragment.BdHomeFragment;

/**
 * BD main screen: the bottom navigation shows the home fragment (tag "home") or the account
 * fragment by show/hide; "发现" opens the repair-shop screen.
 */
public class BdMainActivity extends BaseActivity {
    @BindView(R.id.bottom_navi)
    BottomNavigationView bottomNavi;
    private Fragment home;
    private Fragment account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_main);
        ButterKnife.bind(this);
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the manager has already restored the fragments under their tags;
        // looking them up first stops a second copy from being added on top.
        home = fm.findFragmentByTag("home");
        account = fm.findFragmentByTag("account");
        if (home == null) {
            home = new BdHomeFragment();
            // The tag given here is what findFragmentByTag finds on the next recreation.
            fm.beginTransaction().add(R.id.fl_content, home, "home").commit();
        }
        bottomNavi.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        show(home, account, "home");
                        return true;
                    case R.id.navigation_account:
                        // Created lazily, so a user who never opens the account tab never builds
                        // it.
                        if (account == null) {
                            account = new BdAccountFragment();
                        }
                        show(account, home, "account");
                        return true;
                    case R.id.navigation_found:
                        startActivity(new Intent(BdMainActivity.this, BdPoiMaintainActivity.class));
                        // Returning false leaves the highlighted tab unchanged, since this item
                        // opens a separate screen rather than a tab.
                        return false;
                    default:
                        return false;
                }
            }
        });
    }

    private void show(Fragment shown, Fragment hidden, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // hidden is null when home is chosen before the account fragment exists, so only the show
        // happens.
        if (hidden != null) {
            transaction.hide(hidden);
        }
        // isAdded decides between show and add, because adding an already added fragment again
        // would throw.
        if (shown.isAdded()) {
            transaction.show(shown);
        } else {
            transaction.add(R.id.fl_content, shown, tag);
        }
        transaction.commit();
    }
}
