package com.soltavex.cleanmaster;

/**
 * What the delete confirmation of DeepActivity shows: how many items, and the bytes freed.
 */
public class DialogInfo {
    String countLabel = "";
    long releaseSize;

    public DialogInfo setCountLabel(String countLabel) {
        this.countLabel = countLabel;
        return this;
    }

    public DialogInfo setReleaseSize(long releaseSize) {
        this.releaseSize = releaseSize;
        return this;
    }
}
