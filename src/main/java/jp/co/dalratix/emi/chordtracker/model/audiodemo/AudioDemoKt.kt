/*
 * Defines the fixed catalogue of eight audio demos, each keyed by the same string it carries as
 * its id, so AudioDemo can look a property up by id and sort entries by displayOrder 0 to 7. Every
 * key starts with "AudioDemo-", which is why each parse call succeeds and its !! never throws.
 * Each fileName is the id without that prefix and, with the default mp3 extension, names the audio
 * file. Composers and extension come from property defaults, and every date is the moment the map
 * is first built.
 */
@file:JvmName("AudioDemoKt")

package jp.co.dalratix.emi.chordtracker.model.audiodemo

import java.util.Date

/**
 * A new entry's key must equal its id string, since getFilePath looks it up by id.id, and its
 * displayOrder decides its place in the list.
 */
val audioDemos: Map<String, AudioDemoProperty> = mapOf(
    "AudioDemo-YPD1_Water Is Wide" to AudioDemoProperty(
        id = AudioDemoID.parse("AudioDemo-YPD1_Water Is Wide")!!,
        fileName = "YPD1_Water Is Wide",
        title_en = "Water Is Wide",
        title_jp = "Water Is Wide",
        date = Date(),
        displayOrder = 0
    ),
    "AudioDemo-YPD2_Danny Boy" to AudioDemoProperty(
        id = AudioDemoID.parse("AudioDemo-YPD2_Danny Boy")!!,
        fileName = "YPD2_Danny Boy",
        title_en = "Danny Boy",
        title_jp = "Danny Boy",
        date = Date(),
        displayOrder = 1
    ),
    "AudioDemo-YPD3_Amazing Grace" to AudioDemoProperty(
        id = AudioDemoID.parse("AudioDemo-YPD3_Amazing Grace")!!,
        fileName = "YPD3_Amazing Grace",
        title_en = "Amazing Grace",
        title_jp = "Amazing Grace",
        date = Date(),
        displayOrder = 2
    ),
    "AudioDemo-YPD4_Red River Valley" to AudioDemoProperty(
        id = AudioDemoID.parse("AudioDemo-YPD4_Red River Valley")!!,
        fileName = "YPD4_Red River Valley",
        title_en = "Red River Valley",
        title_jp = "Red River Valley",
        date = Date(),
        displayOrder = 3
    ),
    "AudioDemo-YPD6_Scarborough Fair" to AudioDemoProperty(
        id = AudioDemoID.parse("AudioDemo-YPD6_Scarborough Fair")!!,
        fileName = "YPD6_Scarborough Fair",
        title_en = "Scarborough Fair",
        title_jp = "Scarborough Fair",
        date = Date(),
        displayOrder = 4
    ),
    "AudioDemo-YPD7_Silent Night" to AudioDemoProperty(
        id = AudioDemoID.parse("AudioDemo-YPD7_Silent Night")!!,
        fileName = "YPD7_Silent Night",
        title_en = "Silent Night",
        title_jp = "Silent Night",
        date = Date(),
        displayOrder = 5
    ),
    "AudioDemo-YPD8_Sloop John B" to AudioDemoProperty(
        id = AudioDemoID.parse("AudioDemo-YPD8_Sloop John B")!!,
        fileName = "YPD8_Sloop John B",
        title_en = "Sloop John B",
        title_jp = "Sloop John B",
        date = Date(),
        displayOrder = 6
    ),
    "AudioDemo-Yamaha_SHS_Project_07" to AudioDemoProperty(
        id = AudioDemoID.parse("AudioDemo-Yamaha_SHS_Project_07")!!,
        fileName = "Yamaha_SHS_Project_07",
        title_en = "It's your turn",
        title_jp = "It's your turn",
        date = Date(),
        displayOrder = 7
    )
)
