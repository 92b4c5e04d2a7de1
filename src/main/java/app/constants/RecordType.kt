package app.constants

/** A record's layout type, as its meta gives it (the number as a string). */
enum class RecordType(private val value: Int) {
    SQUARE(0), LANDSCAPE(1), VERTICAL(2);

    fun value(): Int = value
}
