/*
 * Hosts a single fragment whose class name comes from the launching intent's "fragment_name"
 * extra. The fragment is placed into the R.id.fragment container of a fixed layout.
 */
package com.soltavex.cleanmaster.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cleaner.booster.master.R;

public class BaseFragmentActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_activity);
        String fragmentName = getIntent().getStringExtra("fragment_name");
        showFragment(fragmentName);
    }

    /**
     * Returns false without opening a transaction when the name is null or empty. Otherwise it
     * replaces whatever is in the container, commits, and returns true.
     */
    public boolean showFragment(String fragmentName) {
        if (TextUtils.isEmpty(fragmentName)) {
            return false;
        }
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(this, fragmentName);
        if (fragment == null)
            return false;
        // replace, not add, so a second call swaps out the current fragment instead of stacking
        // another on top of it.
        tran.replace(R.id.fragment, fragment);
        tran.commit();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
