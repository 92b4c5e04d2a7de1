package app.pay

/** Splits an order string "k1=v1&k2=v2" into its parameters (values as they stand). */
fun String.parseParams(): Map<String, String> {
    val params = LinkedHashMap<String, String>()
    for (pair in split('&')) {
        val index = pair.indexOf('=')
        if (index > 0) params[pair.substring(0, index)] = pair.substring(index + 1)
    }
    return params
}
