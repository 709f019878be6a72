package jp.co.dalratix.emi.chordtracker.model.global.extensions

/* Joins this path and [path] with a single slash; an empty receiver yields [path] unchanged. */
fun String.joinPath(path: String): String {
    return when {
        this.isEmpty() -> path
        // Reuses a trailing slash: "a/" and "b" give "a/b".
        this.last() == '/' -> this + path
        else -> this + "/" + path
    }
}
