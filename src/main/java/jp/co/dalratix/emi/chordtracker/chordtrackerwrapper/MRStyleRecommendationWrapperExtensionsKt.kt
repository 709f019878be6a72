package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper
