package app.text

/** True when this string contains [other] (case-sensitive), as ProcessChecker matches process-name suffixes. */
fun String.containsText(other: String): Boolean = this.contains(other)
