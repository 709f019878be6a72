package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

import androidx.annotation.Keep

/**
 * Class : MRStyleInfo<br/>
 * @param name style name
 * @param ct category
 * @param id gid
 * @constructor
 */
@Keep
class MRStyleInfo(name : String, ct : Int, id : Int){
    @Keep var styleName : String = name
    @Keep var category : Int = ct
    @Keep var gid : Int = id
}
