package com.lemon.sweetcandy;

public final class BuildConfig {
}
