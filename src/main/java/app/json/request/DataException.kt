/*
 * An exception that carries an integer error code and a message, both printed by toString; the
 * message is kept in its own field and is not passed to the Exception superclass.
 */
package app.json.request

class DataException : Exception {

    private var errorCode = 0
    private var errorMessage: String? = null

    constructor(errorCode: Int, message: String) : this(message) {
        this.errorCode = errorCode
    }

    /**
     * With this constructor alone, errorCode stays 0.
     */
    constructor(message: String) : super() {
        this.errorMessage = message
    }

    override fun toString(): String {
        return "DataException{" + "errorCode:" + "[" + errorCode + "]" + "," + "errorMessage:" + "[" + errorMessage + "]" + "}"
    }
}
