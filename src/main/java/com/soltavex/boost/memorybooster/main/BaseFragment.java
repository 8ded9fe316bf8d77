package com.soltavex.boost.memorybooster.main;

import android.support.v4.app.Fragment;

/**
 * Base of the boost screen's fragments.
 */
public abstract class BaseFragment extends Fragment {
}
