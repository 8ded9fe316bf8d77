package com.soltavex.unlockcleaner.report;

public class StatsConstants {
}
