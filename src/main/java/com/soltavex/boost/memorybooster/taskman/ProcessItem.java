package com.soltavex.boost.memorybooster.taskman;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * One running package in the boost list. pids gathers every process and service pid seen for it;
 * memorySize is in bytes once PhoneAccelerateHelper.loadProcessMemory has run.
 */
public class ProcessItem {
    public String packageName;
    public Drawable icon;
    public long memorySize;
    /**
     * "0B" until the memory is loaded.
     */
    public String sizeText = "0B";
    public boolean checked = true;
    public int uid;
    public ArrayList<Integer> pids = new ArrayList<>();

    void addPid(int pid) {
        if (!pids.contains(pid)) {
            pids.add(pid);
        }
    }
}
