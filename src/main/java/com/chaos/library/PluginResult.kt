package com.chaos.library

import org.json.JSONObject

/** A plugin's answer to one JS call: a status and a message (text or JSON). */
class PluginResult(val status: Status, val message: String?) {

    constructor(status: Status, message: JSONObject) : this(status, message.toString())

    enum class Status { OK, ERROR }
}
