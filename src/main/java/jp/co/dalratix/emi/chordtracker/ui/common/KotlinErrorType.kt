package jp.co.dalratix.emi.chordtracker.ui.common

/** Error types, each with a numeric code. */
enum class KotlinErrorType(@JvmField val code: Int) {
    //COMMON Error Type

    /** There is no error */
    ERROR_TYPE_NONE(100),
    /** Command parameter is not within the prescribed range */
    ERROR_TYPE_INVALID_PARAMETER_ERROR(101),
    /** Command parameter is valid, but value is invalid */
    ERROR_TYPE_INVALID_VALUE_ERROR(102),
    /** Error that command timeout */
    ERROR_TYPE_TIMEOUT_ERROR(103),
    /** Error that device is not connected with hostDevice */
    ERROR_TYPE_NO_DEVICE_ERROR(104),
    /** Error that other requests are being processed */
    ERROR_TYPE_ALREADY_TRANSFER(105),
    /** Error that did not reset hostDevice's sync process after last sync process */
    ERROR_TYPE_DUPLICATED_SYNC_PROCESS(106),
    /** Error that commands other than get current parameter command is requested while processing 'get current parameters' command */
    ERROR_TYPE_ALREADY_SENT_PARAMETER_REQUEST(107),
    /** Error that hostDevice requested parameter that does not support by connected device. */
    ERROR_TYPE_UNSUPPORTED_PARAMETER(108),
    /** Error that hostDevice requested member that does not support by connected device */
    ERROR_TYPE_UNSUPPORTED_MEMBER(109),
    /** Error that hostDevice requested value that does not support by connected device */
    ERROR_TYPE_UNSUPPORTED_PARAMETER_VALUE(110),
    /** Error that hostDevice requested parameter kind that is not supported */
    ERROR_TYPE_UNSUPPORTED_PARAMETER_KIND(111),
    /** Error that hostDevice requested parameter at device that exclusive control is active */
    ERROR_TYPE_EXCLUSIVE_CONTROL_RUNTIME(112),

    //COMMAND Error Type

    /** Error that device is in no state */
    ERROR_TYPE_NO_STATE(113),
    /** Error that device does not support command */
    ERROR_TYPE_EXECUTION_ERROR(114),
    /** Error that load status of device is not idle */
    ERROR_TYPE_STATUS_ERROR_SONG_LOAD(115),
    /** Error that song recording status of device is not idle */
    ERROR_TYPE_STATUS_ERROR_SONG_REC(116),
    /** Error that song play status of device is not paused */
    ERROR_TYPE_STATUS_ERROR_SONG_PLAY(117),
    /** Error that song sync start status of device is not wait */
    ERROR_TYPE_STATUS_ERROR_SONG_SYNC_START(118),
    /** Error that style recording status of device is not idle. */
    ERROR_TYPE_STATUS_ERROR_STYLE_REC(119),
    /** Error that style play status of device is not paused. */
    ERROR_TYPE_STATUS_ERROR_STYLE_PLAY(120),
    /** Error that style sync start status of device is not wait. */
    ERROR_TYPE_STATUS_ERROR_STYLE_SYNC_START(121),
    /** Error that audio recording status of device is not idle */
    ERROR_TYPE_STATUS_ERROR_AUDIO_REC(122),
    /** Error that audio play status of device is not paused */
    ERROR_TYPE_STATUS_ERROR_AUDIO_PLAY(123),
    /** Error that the memory for song recording is full. */
    ERROR_TYPE_STATUS_ERROR_SONG_REC_MEMORY_FULL(124),
    /** Error in file storage. */
    ERROR_TYPE_FILE_STORAGE_ERROR(125),
    /** Error that there is insufficient space for song recording. */
    ERROR_TYPE_SONG_REC_SAVE_FILE_AREA_SHORTAGE(126),

    /** Error that unknown error is occured */
    ERROR_TYPE_UNKNOWN_ERROR(127),

    //File transfer to app Error Type

    /** There is no error */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_NONE(200),
    /** Error that other requests are being processed */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_ALREADY_TRANSFERRING(201),
    /** Error that device is not connected with hostDevice */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_UNCONNECTED_INSTRUMENTS(202),
    /** Error about file access */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_FILE_ACCESS_ERROR(203),
    /** Error that command timeout */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_TIMEOUT(204),
    /** Error that song type is invalid */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_INVALID_SONG_TYPE_ERROR(205),
    /** Error that requested file is not found */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_FILE_NOT_FOUND_ERROR(206),
    /** Error that hostDevice requested parameter that does not support by connected device. */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_UNSUPPORTED_ID(207),
    /** Error that hostDevice requested member that does not support by connected device */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_UNSUPPORTED_MEMBER(208),
    /** Error that hostDevice requested value that does not support by connected device */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_UNSUPPORTED_PARAMETER_VALUE(209),
    /** Error that hostDevice requested parameter kind that is not supported */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_UNSUPPORTED_PARAMETER_KIND(210),
    /** Error that hostDevice requested parameter at device that exclusive control is active */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_EXCLUSIVE_CONTROL_RUNTIME(211),

    //Command error
    /** Error that device is in no state */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_NOSTATE(212),
    /** Error that device does not support command */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_EXECUTION_ERROR(213),
    /** Error that load status of device is not idle */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_STATUS_ERROR_SONG_LOAD(214),
    /** Error that song recording status of device is not idle */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_STATUS_ERROR_SONG_REC(215),
    /** Error that song play status of device is not paused */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_STATUS_ERROR_SONG_PLAY(216),
    /** Error that song sync start status of device is not wait */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_STATUS_ERROR_SONG_SYNC_START(217),
    /** Error that style recording status of device is not idle. */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_STATUS_ERROR_STYLE_REC(218),
    /** Error that style play status of device is not paused. */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_STATUS_ERROR_STYLE_PLAY(219),
    /** Error that style sync start status of device is not wait. */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_STATUS_ERROR_STYLE_SYNC_START(220),
    /** Error that audio recording status of device is not idle */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_STATUS_ERROR_AUDIO_REC(221),
    /** Error that audio play status of device is not paused */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_STATUS_ERROR_AUDIO_PLAY(222),

    /** Error about file access error */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_FILE_ACCESS(223),
    /** Error that data checksum error */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_DATA_CHECKSUM(224),
    /** Error that process is canceled */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_CANCEL(225),
    /** Error of file save. */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_FILE_SAVE(226),
    /** Error of invalid format. */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_INVALID_FORMAT(227),
    /** Error that because receiving unknown commands, error status that can't response is happen within device.. */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_UNKNOWN_COMMAND(228),
    /** Error that because receiving invaild file size. error status that can't response is happen within device.. */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_INVALID_SIZE(229),
    /** Error that because receiving invaild parameters. error status that can't response is happen within device.. */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_INVALID_PARAM(230),
    /** Error that because receiving is already running, request is denied. */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_RECEIVING(231),
    /** Error that because sending is already running, request is denied. */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_SENDING(232),
    /** Other error */
    FILE_TRANSFER_TO_APP_ERROR_TYPE_OTHERS(233),

    //File transfer to instrument Error Type

    /** There is no error */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_NONE(300),
    /** Error that other requests are being processed */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_ALREADY_TRANSFERRING(301),
    /** Error that device is not connected with hostDevice */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_UNCONNECTED_INSTRUMENTS(302),
    /** Error of file save. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_FILE_SAVE_ERROR(303),
    /** Error that command timeout. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_TIMEOUT(304),
    /** Error that song type is invalid */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_INVALID_SONG_TYPE_ERROR(305),
    /** Error that requested file is not found */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_FILE_NOT_FOUND_ERROR(306),
    /** Error that hostDevice requested parameter that does not support by connected device. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_UNSUPPORTED_ID(307),
    /** Error that hostDevice requested member that does not support by connected device. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_UNSUPPORTED_MEMBER(308),
    /** Error that hostDevice requested value that does not support by connected device. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_UNSUPPORTED_PARAMETER_VALUE(309),
    /** Error that hostDevice requested parameter kind that is not supported. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_UNSUPPORTED_PARAMETER_KIND(310),
    /** Error that hostDevice requested parameter at device that exclusive control is active. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_EXCLUSIVE_CONTROL_RUNTIME(311),

    //Command error
    /** Error that device is in no state. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_NOSTATE(312),
    /** Error that device does not support command. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_EXECUTION_ERROR(313),
    /** Error that load status of device is not idle. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_STATUS_ERROR_SONG_LOAD(314),
    /** Error that song recording status of device is not idle. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_STATUS_ERROR_SONG_REC(315),
    /** Error that song play status of device is not paused. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_STATUS_ERROR_SONG_PLAY(316),
    /** Error that song sync start status of device is not wait. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_STATUS_ERROR_SONG_SYNC_START(317),
    /** Error that style recording status of device is not idle. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_STATUS_ERROR_STYLE_REC(318),
    /** Error that style play status of device is not paused. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_STATUS_ERROR_STYLE_PLAY(319),
    /** Error that style sync start status of device is not wait. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_STATUS_ERROR_STYLE_SYNC_START(320),
    /** Error that audio recording status of device is not idle. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_STATUS_ERROR_AUDIO_REC(321),
    /** Error that audio play status of device is not paused. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_STATUS_ERROR_AUDIO_PLAY(322),

    /** Error about file access error. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_FILE_ACCESS(323),
    /** Error that data checksum error. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_DATA_CHECKSUM(324),
    /** Error that process is canceled. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_CANCEL(325),
    /** Error of file load */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_FILE_LOAD(326),
    /** Error of file load buffer */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_FILE_LOAD_BUFFER_OVER(327),
    /** Error of invalid format. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_INVALID_FORMAT(328),
    /** Error that because receiving unknown commands, error status that can't response is happen within device.. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_UNKNOWN_COMMAND(339),
    /** Error that because receiving invaild file size. error status that can't response is happen within device.. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_INVALID_SIZE(330),
    /** Error that because receiving invaild parameters. error status that can't response is happen within device.. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_INVALID_PARAM(331),
    /** Error that because receiving is already running, request is denied. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_RECEIVING(332),
    /** Error that because sending is already running, request is denied. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_SENDING(333),
    /** Other error. */
    FILE_TRANSFER_TO_INST_ERROR_TYPE_OTHERS(334),

    //Firmware update Error Type

    /** There is no error */
    FIRMWARE_UPDATE_ERROR_TYPE_NONE(400),
    /** Error that other requests are being processed. */
    FIRMWARE_UPDATE_ERROR_TYPE_ALREADY_TRANSFERRING(401),
    /** Error that device is not connected with hostDevice. */
    FIRMWARE_UPDATE_ERROR_TYPE_UNCONNECTED_INSTRUMENTS(402),
    /** Error that command timeout. */
    FIRMWARE_UPDATE_ERROR_TYPE_TIMEOUT(403),
    /** Error that requested file is not found. */
    FIRMWARE_UPDATE_ERROR_TYPE_FILE_NOT_FOUND_ERROR(404),
    /** Error that hostDevice requested parameter that does not support by connected device. */
    FIRMWARE_UPDATE_ERROR_TYPE_UNSUPPORTED_ID(405),
    /** Error that hostDevice requested member that does not support by connected device.. */
    FIRMWARE_UPDATE_ERROR_TYPE_UNSUPPORTED_MEMBER(406),
    /** Error that hostDevice requested value that does not support by connected device. */
    FIRMWARE_UPDATE_ERROR_TYPE_UNSUPPORTED_PARAMETER_VALUE(407),
    /** Error that hostDevice requested parameter kind that is not supported. */
    FIRMWARE_UPDATE_ERROR_TYPE_UNSUPPORTED_PARAMETER_KIND(408),
    /** Error that hostDevice requested parameter at device that exclusive control is active. */
    FIRMWARE_UPDATE_ERROR_TYPE_EXCLUSIVE_CONTROL_RUNTIME(409),

    //Command error
    /** Error that device is in no state. */
    FIRMWARE_UPDATE_ERROR_TYPE_NOSTATE(410),
    /** Error that device does not support command. */
    FIRMWARE_UPDATE_ERROR_TYPE_EXECUTION_ERROR(411),
    /** Error that load status of device is not idle */
    FIRMWARE_UPDATE_ERROR_TYPE_STATUS_ERROR_SONG_LOAD(412),
    /** Error that song recording status of device is not idle */
    FIRMWARE_UPDATE_ERROR_TYPE_STATUS_ERROR_SONG_REC(413),
    /** Error that song play status of device is not paused */
    FIRMWARE_UPDATE_ERROR_TYPE_STATUS_ERROR_SONG_PLAY(414),
    /** Error that song sync start status of device is not wait */
    FIRMWARE_UPDATE_ERROR_TYPE_STATUS_ERROR_SONG_SYNC_START(415),
    /** Error that style recording status of device is not idle. */
    FIRMWARE_UPDATE_ERROR_TYPE_STATUS_ERROR_STYLE_REC(416),
    /** Error that style play status of device is not paused. */
    FIRMWARE_UPDATE_ERROR_TYPE_STATUS_ERROR_STYLE_PLAY(417),
    /** Error that style sync start status of device is not wait. */
    FIRMWARE_UPDATE_ERROR_TYPE_STATUS_ERROR_STYLE_SYNC_START(418),
    /** Error that audio recording status of device is not idle */
    FIRMWARE_UPDATE_ERROR_TYPE_STATUS_ERROR_AUDIO_REC(419),
    /** Error that audio play status of device is not paused */
    FIRMWARE_UPDATE_ERROR_TYPE_STATUS_ERROR_AUDIO_PLAY(420),

    /** Error about file access error */
    FIRMWARE_UPDATE_ERROR_TYPE_FILE_ACCESS(421),
    /** Error that process is canceled */
    FIRMWARE_UPDATE_ERROR_TYPE_CANCEL(422),
    /** Error of invalid format. */
    FIRMWARE_UPDATE_ERROR_TYPE_INVALID_FORMAT(423),

    /** Error that because receiving unknown commands, error status that can't response is happen within device.. */
    FIRMWARE_UPDATE_ERROR_TYPE_UNKNOWN_COMMAND(424),
    /** Error that because receiving invaild file size. error status that can't response is happen within device.. */
    FIRMWARE_UPDATE_ERROR_TYPE_INVALID_SIZE(425),
    /** Error that because receiving invaild parameters. error status that can't response is happen within device.. */
    FIRMWARE_UPDATE_ERROR_TYPE_INVALID_PARAM(426),
    /** Error that because receiving is already running, request is denied. */
    FIRMWARE_UPDATE_ERROR_TYPE_RECEIVING(427),
    /** Error that because sending is already running, request is denied. */
    FIRMWARE_UPDATE_ERROR_TYPE_SENDING(428),
    /** Error of invalid filename. */
    FIRMWARE_UPDATE_ERROR_TYPE_INVALID_FILENAME(429),

    /** Other error */
    FIRMWARE_UPDATE_ERROR_TYPE_OTHERS(430),

    //Audio Play And Rec Error Type

    /** there are no errors */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_NONE(500),
    /** device is finished playing the song */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_FINISHED_PLAYING_AT_EOF(501),
    /** failed to configure device. */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_SET_INVALID_VALUE(502),
    /** failed to connect device. */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_FAILED_TO_CONNECT(503),
    /** failed to send audio data to device. */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_FAILED_TO_SEND(504),
    /** failed to receive audio data from device. */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_FAILED_TO_RECEIVE(505),
    /** microphone is unavailable. */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_FAILED_MIC_ACCESS(506),
    /** failed to open the specified file. */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_FAILED_READ_FILE(507),
    /** failed to convert file data. */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_FAILED_CONVERT_FILE(508),
    /** recording capacity full. */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_SONG_REC_MEMORY_FULL(509),
    /** failed to write file. */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_SONG_REC_FAILED_WRITE_FILE(510),
    /** device is not available audio playback. */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_NOT_ACCEPTED(511),
    /** device communication error. */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_UNDEFINED(512),
    /** invalid audio format. */
    AUDIO_PLAY_AND_REC_ERROR_TYPE_INVALID_AUDIO_FORMAT(513);

    companion object {
        /** Get KotlinErrorType object from a value.
         *
         * @parameter value: a KotlinErrorType or an Int code.
         * @returns Matching constant of KotlinErrorType, or null if there is none.
         */
        @JvmStatic
        fun fromValue(value: Any?): KotlinErrorType? {
            // @JvmStatic lets Java call KotlinErrorType.fromValue(x) directly. findByValue has no
            // such annotation, so from Java it is reached only through KotlinErrorType.Companion.
            return findByValue(value)
        }

        /**
         * Accepts only a KotlinErrorType or an Int. Anything else returns null: null itself, a
         * Long such as 101L, a String such as "101", or any other type. A Java Integer arrives
         * boxed and counts as an Int.
         */
        fun findByValue(value: Any?): KotlinErrorType? {
            // Each lookup scans every constant in declaration order, and values() builds a new
            // array on each call, so the cost grows with the number of constants.
            return if (value is KotlinErrorType) {
                // An enum constant always equals itself, so this branch returns the argument
                // unchanged and is never null.
                values().firstOrNull { it == value }
            } else if (value is Int) {
                // Matches on the numeric code. If two constants shared a code, the one declared
                // first would win. A code with no constant, such as 0 or 600, gives null, so
                // callers must handle a missing match.
                values().firstOrNull { it.code == value }
            } else null
        }
    }
}
