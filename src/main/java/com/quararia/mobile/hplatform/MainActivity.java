/*
 * Hosts two tab fragments in one container and switches between them by hiding one and showing or
 * adding the other, so each keeps its state while hidden. onCreate looks both fragments up by tag
 * first, so fragments the FragmentManager restores after recreation are reused rather than
 * duplicated. Only home is created up front; account waits for its first selection. The third
 * navigation item opens another activity instead of switching tabs.
 */
package com.quararia.mobile.hplatform;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.quararia.mobile.R;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.hplatform.account.fragment.AccountFragment;
import com.quararia.mobile.hplatform.found.PoiMaintainActivity;
import com.quararia.mobile.hplatform.home.fragment.HhomeFragment;

/**
 * H main screen: the bottom navigation shows the home fragment (tag "home") or the account
 * fragment by show/hide; "发现" opens the repair-shop screen.
 */
public class MainActivity extends BaseActivity {
    private Fragment home;
    private Fragment account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fm = getSupportFragmentManager();
        home = fm.findFragmentByTag("home");
        account = fm.findFragmentByTag("account");
        if (home == null) {
            home = new HhomeFragment();
            // Added only when nothing was restored; adding unconditionally would stack a second
            // home fragment in fl_content after recreation.
            fm.beginTransaction().add(R.id.fl_content, home, "home").commit();
        }
        BottomNavigationView bottomNavi = findViewById(R.id.bottom_navi);
        bottomNavi.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        show(home, account, "home");
                        return true;
                    case R.id.navigation_account:
                        // Created on first selection only; later taps reuse this instance.
                        if (account == null) {
                            account = new AccountFragment();
                        }
                        show(account, home, "account");
                        return true;
                    case R.id.navigation_found:
                        startActivity(new Intent(MainActivity.this, PoiMaintainActivity.class));
                        // Returning false leaves the current tab highlighted, because the opened
                        // screen appears in front instead of in the container.
                        return false;
                    default:
                        return false;
                }
            }
        });
    }

    private void show(Fragment shown, Fragment hidden, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // hidden is null when home is chosen before account has ever been created.
        if (hidden != null) {
            transaction.hide(hidden);
        }
        // A fragment already in the manager is only shown, because adding it a second time would
        // throw.
        if (shown.isAdded()) {
            transaction.show(shown);
        } else {
            transaction.add(R.id.fl_content, shown, tag);
        }
        transaction.commit();
    }
}
