/*
 * Process-wide singleton holding package names that every boost skips. The names come from a
 * string array resource and are loaded lazily on the first lookup. Lookups and the load both run
 * under a lock on the set.
 */
package com.soltavex.boost.memorybooster.gconfig;

import android.content.Context;
import android.text.TextUtils;

import com.cleaner.booster.master.R;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 全局boost白名单，所有应用的Boost都要过滤
 */
public class GlobalWhiteList{
    private static GlobalWhiteList instance;
    private Context appContext;
    /**
     * Starts true; while false, isWhiteListed answers false for every package without touching the
     * set.
     */
    private boolean enabled = true;

    /**
     * LinkedHashSet keeps resource order and drops duplicate names.
     */
    private Set<String> whiteSet = new LinkedHashSet<>();

    private GlobalWhiteList(Context context) {
        appContext = context.getApplicationContext();
    }

    public static GlobalWhiteList getInstance(Context context) {
        // The exception is caught at once, so a null context goes on. It only fails later if no
        // instance exists yet.
        if (context == null) {
            try {
                throw new IllegalArgumentException("Context is null!");
            } catch (Exception ignored) {
            }
        }
        if (instance == null) {
            synchronized (GlobalWhiteList.class) {
                if (instance == null) {
                    instance = new GlobalWhiteList(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void loadWhiteList() {
        String[] list = appContext.getResources().getStringArray(R.array.whitelist_globl);
        // An empty array leaves the set empty, so the next lookup tries loading again.
        if (list == null || list.length == 0) {
            return;
        }
        for (int i = 0; i < list.length; i++) {
            if (!TextUtils.isEmpty(list[i])) {
                whiteSet.add(list[i]);
            }
        }
    }

    public boolean isWhiteListed(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        if (!enabled) {
            return false;
        }
        synchronized (whiteSet) {
            // The set is filled on first use rather than in the constructor. If the resource
            // yields no non-empty names, every call reloads it.
            if (whiteSet.isEmpty()) {
                loadWhiteList();
            }
            return whiteSet.contains(pkgName);
        }
    }

}
