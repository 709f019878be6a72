/*
 * Holds one demo's catalogue metadata; composer, file extension and version take defaults when an
 * entry omits them.
 */
package jp.co.dalratix.emi.chordtracker.model.audiodemo

import java.util.Date

data class AudioDemoProperty(
    val id: AudioDemoID,
    val fileName: String,
    val title_en: String,
    val title_jp: String,
    val composer_en: String = "Example Sound Inc.",
    val composer_jp: String = "Example Sound Inc.",
    val date: Date,
    val displayOrder: Int,
    val fileExtension: String = "mp3",
    val version: Long = 0,
)
