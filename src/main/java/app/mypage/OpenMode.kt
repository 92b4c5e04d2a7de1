package app.mypage

/** How a record opens from the list: its detail screen, a preview sheet or the gallery. */
enum class OpenMode(val value: Int) {
    detail(0), preview(1), gallery(2);

    companion object {
        @JvmStatic
        fun of(value: Int): OpenMode = values().firstOrNull { it.value == value } ?: detail
    }
}
