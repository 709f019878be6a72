package jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.dbhandle;

import jp.co.dalratix.emi.chordtracker.model.global.InstrumentType;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.datamodel.CNPUserSongModel;

/**
 * Converts stored user song models into SongDataInfo for the instrument type fixed at
 * construction.
 */
public class UserSongDataHandler {
    public final InstrumentType instrumentType;

    public UserSongDataHandler(InstrumentType instrumentType) {
        this.instrumentType = instrumentType;
    }

    /**
     * Returns null unless this handler's type is CNP. Otherwise it builds the info from the
     * model, using the title for both title arguments and empty strings for two text fields.
     */
    public final SongDataInfo toSongDataInfo(CNPUserSongModel cNPUserSongModel) {
        InstrumentType recordedType;
        // Only songs for CNP are converted.
        if (this.instrumentType == InstrumentType.CNP) {
            int recInstType = cNPUserSongModel.realmGet$recInstType();
            InstrumentType[] values = InstrumentType.values();
            int length = values.length;
            int i = 0;
            // Linear search for the InstrumentType whose code equals the recorded type. The result
            // stays null when no code matches.
            while (true) {
                if (i >= length) {
                    recordedType = null;
                    break;
                }
                InstrumentType type = values[i];
                if (type.code == recInstType) {
                    recordedType = type;
                    break;
                }
                i++;
            }
            // The second argument is always 2 for songs converted here.
            return new SongDataInfo(cNPUserSongModel.realmGet$id(), 2, cNPUserSongModel.realmGet$title(), cNPUserSongModel.realmGet$title(), "", "", cNPUserSongModel.realmGet$fileName(), cNPUserSongModel.realmGet$fileType(), cNPUserSongModel.realmGet$updatedDate(), null, cNPUserSongModel.realmGet$isFavorite(), cNPUserSongModel.realmGet$isProtect());
        }
        return null;
    }
}
