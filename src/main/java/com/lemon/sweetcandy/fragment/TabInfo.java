/*
 * Describes one tab: its id, title, extra flags and selected and added state, plus the fragment
 * class used to build its DxFragment lazily. writeToParcel and the Parcel constructor carry only
 * tabId, title, extraFlags and added, in that order. So fragment, fragmentClass and selected come
 * back as their defaults after unparcelling.
 */
package com.lemon.sweetcandy.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import com.lemon.sweetcandy.utils.LogHelper;

/**
 * 存放Fragment的Tab
 */
public class TabInfo implements Parcelable {

    /**
     * The displayed title
     */
    private String title = null;
    /**
     * The identifier of this tab
     */
    private int tabId;
    private int extraFlags;
    public boolean selected = false;

    /**
     * The fragment for this tab.
     */
    public DxFragment fragment = null;

    /**
     * The fragment's Class type.
     */
    public Class fragmentClass = null;
    public boolean added = false;

    public TabInfo(int tabId, String title, int extraFlags, Class fragmentClass) {
        this.title = title;
        this.tabId = tabId;
        this.extraFlags = extraFlags;
        this.fragmentClass = fragmentClass;
    }

    public TabInfo(Parcel src) {
        tabId = src.readInt();
        title = src.readString();
        extraFlags = src.readInt();
        added = src.readInt() == 1;
    }

    public TabInfo(int tabId, String title, Class fragmentClass) {
        this(tabId, title, 0, fragmentClass);
    }

    /**
     * Returns the identifier of this tab.
     */
    public int getTabId() {
        return tabId;
    }

    public DxFragment getOrCreateFragment() {
        if (fragment == null) {
            try {
                // Needs a public no-argument constructor. Any failure, including a null
                // fragmentClass as after unparcelling, leaves fragment null, returns null, and
                // lets the next call try again.
                fragment = (DxFragment) fragmentClass.getConstructor().newInstance();
            } catch (Exception e) {
                if (LogHelper.SHOW_LOG) {
                    e.printStackTrace();
                }
            }
        }

        return fragment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor, and added is encoded as
        // 1 or 0.
        dest.writeInt(tabId);
        dest.writeString(title);
        dest.writeInt(extraFlags);
        dest.writeInt(added ? 1 : 0);
    }

    public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {

        @Override
        public TabInfo createFromParcel(Parcel source) {
            return new TabInfo(source);
        }

        @Override
        public TabInfo[] newArray(int size) {
            return new TabInfo[size];
        }

    };
}
