/*
 * Carries an integer error code and message for network failures; errorCode stays 0 when only a
 * message is given.
 */
package app.net

class DataException : Exception {
    var errorCode = 0
    var errorMessage: String? = null

    constructor(message: String) {
        errorMessage = message
    }

    constructor(errorCode: Int, message: String) {
        this.errorCode = errorCode
        errorMessage = message
    }

    override fun toString(): String {
        return "DataException{errorCode:[" + errorCode + "],errorMessage:[" + errorMessage + "]}"
    }
}
