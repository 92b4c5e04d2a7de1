package app.data

/** What WeChat Pay needs for one order: app id, merchant id, API key and the server's prepay id. */
data class WechatPayRes(
    val wechatId: String,
    val partnerId: String,
    val wechatSecret: String,
    val prepayId: String
)
