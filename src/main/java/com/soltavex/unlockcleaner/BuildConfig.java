package com.soltavex.unlockcleaner;

public final class BuildConfig {
}
