package com.ai.config.request

/** A failed call to the app's content API: the HTTP status or the answer's own error code. */
class ApiException(val code: Int, message: String?) : Exception(message)
