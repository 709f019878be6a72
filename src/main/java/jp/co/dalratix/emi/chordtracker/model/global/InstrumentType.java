package jp.co.dalratix.emi.chordtracker.model.global;

/**
 * code is set explicitly and does not follow ordinal(). Reordering constants leaves each code
 * unchanged.
 */
public enum InstrumentType {
    Others(0),
    CNP(1),
    CLP(2);

    /** Names some callers use for the same instruments. */
    public static final InstrumentType ElectricPiano = CNP;
    public static final InstrumentType SnG = Others;

    public final int code;

    InstrumentType(int code) {
        this.code = code;
    }
}
