package com.soltavex.unlockcleaner.cooperate;

public class CooperateSharedPrefsHelper {
}
