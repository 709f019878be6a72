package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

import java.util.ArrayList

/**
 * Class : MRStyleRecommendation<br/>
 * Interface to MRStyleRecommendation Class
 *
 */
object MRStyleRecommendationWrapper {

    /**
     * INVALID_GID.
     */
    const val INVALID_GID = -1

    /**
     * Returns the preview chord root.
     *
     * @return CI Chord Root value
     */
    val previewChordRoot : Int
        get() = native_getPreviewChordRoot()

    /**
     * Returns the preview chord type.
     * @return MRChordTypes value
     */
    val previewChordType : Int
        get() = native_getPreviewChordType()

    // Whether the recommended style is selected
    var selectedRecommendStyle : Boolean
        get() = native_getSelectedRecommendStyle()
        set(isRecommended) = native_setSelectedRecommendStyle(isRecommended)

    // Inquire to maintain the waiting state of preview
    var standbyPreview : Boolean
        get() = native_getStandbyPreview()
        set(preview) = native_setStandbyPreview(preview)

    // Does the style recommendation function completed?
    val isFinishedRecommendation : Boolean
        get() = native_isFinishedRecommendation()

    // Getting the selected style
    val selectedStyleInfo : MRStyleInfo
        get() = native_getSelectedStyleInfo()

    // Setting the selected style
    fun setSelectedStyleInfo(category : Int, gid : Int) = native_setSelectedStyleInfo(category, gid)

    /**
     * Getting the category name from style id.
     *
     * @param styleCategory Style id
     * @return Category name getting from style id
     */
    fun styleCategoryName(styleCategory: Int): String {
        // The id goes to native unchanged. Whatever native returns for it is passed straight back.
        return native_styleCategoryName(styleCategory)
    }

    /**
     * Getting the style source number.
     *
     * @return Number of the style source
     */
    fun styleCategorySum(): Int {
        // Read from native on every call. Nothing is cached on this side.
        return native_styleCategorySum()
    }

    /**
     * Getting the style information of the category.
     *
     * @param category style category
     * @return The list of the style information
     *
     */
    fun styleInfos(category: Int): Array<MRStyleInfo> {
        // Each call crosses into native and copies the returned list into a new array. Hold on to
        // the result instead of calling this in a loop.
        return native_styleInfos(category).toTypedArray()
    }

    /**
     * Getting style information for recommendation.
     *
     * @return An array of MRStyleInfo
     */
    fun styleInfosForRecommended(): Array<MRStyleInfo> {
        // Same as styleInfos: a native call plus a fresh array copy each time. Changing the array
        // does not change native state.
        return native_styleInfosForRecommended().toTypedArray()
    }

    /**
     * Getting the preview chord root.
     *
     * @return CI Chord Root value
     */
    @JvmStatic
    private external fun native_getPreviewChordRoot(): Int

    /**
     * Getting the preview chord type.
     *
     * @return MRChordTypes value
     */
    @JvmStatic
    private external fun native_getPreviewChordType(): Int

    // Whether the recommended style is selected
    @JvmStatic
    private external fun native_getSelectedRecommendStyle(): Boolean

    @JvmStatic
    private external fun native_setSelectedRecommendStyle(isRecommended : Boolean)

    // Inquire to maintain the waiting state of preview
    @JvmStatic
    private external fun native_getStandbyPreview() : Boolean

    /**
     * standbyPreview keeps no Kotlin-side copy. A write is visible only through the native getter.
     */
    @JvmStatic
    private external fun native_setStandbyPreview(preview : Boolean)

    // Does the style recommendation function completed?
    @JvmStatic
    private external fun native_isFinishedRecommendation(): Boolean
    // Getting the selected style
    @JvmStatic
    private external fun native_getSelectedStyleInfo(): MRStyleInfo
    // Setting the selected style
    @JvmStatic
    private external fun native_setSelectedStyleInfo(category : Int, gid : Int)

    /**
     * Getting the category name from style id.
     *
     * @param styleCategory Style id
     * @return Category name getting from style id
     */
    @JvmStatic
    private external fun native_styleCategoryName(styleCategory: Int): String

    /**
     * Getting the style source number.
     *
     * @return Number of the style source
     */
    @JvmStatic
    private external fun native_styleCategorySum(): Int

    /**
     * Getting style information of a style category.
     *
     * @param category style category
     * @return The list of the style information
     */
    @JvmStatic
    private external fun native_styleInfos(category: Int): ArrayList<MRStyleInfo>

    /**
     * Getting the information of the style for recommednation.
     *
     * @return List of style information for recommendation
     */
    @JvmStatic
    private external fun native_styleInfosForRecommended(): ArrayList<MRStyleInfo>
}
