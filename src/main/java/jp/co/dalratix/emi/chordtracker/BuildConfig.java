package jp.co.dalratix.emi.chordtracker;

public final class BuildConfig {
}
