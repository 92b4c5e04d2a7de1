/*
 * Fetches goods lists, equity configuration and pre-orders through synchronous requests to
 * endpoint URLs given at construction, where a null URL becomes an empty string. Every call reads
 * appId and userId again from IapModule.requireConfig(). Each method builds the request body in a
 * lambda passed to SyncRequestManager.requestSync and hands the response JSON to a VipDataParser
 * function, which produces the typed result. The equity and pre-order calls first sign a
 * key-sorted parameter map with SignatureGenerator. The pre-order URL comes from goodStrategy
 * rather than from a field.
 */
package app.velrezo

import android.os.Build
import app.analytics.Logger
import app.analytics.events.VelreZoPayRepo
import app.data.GoodAndType
import app.data.Equity
import com.brilaria.lazyprofit.bean.VipGoodsGroup
import app.gson.SignatureGenerator
import app.net.SyncRequestManager
import app.stats.AppInfo
import app.vip.IapModule
import com.brilaria.lazyprofit.parser.GoodStrategy
import com.brilaria.lazyprofit.parser.VipDataParser
import org.json.JSONArray
import org.json.JSONObject
import vip.config.LoginConfig

/**
 * 周期性购买 请求器
 */

class VelreZoPayRequester(
    goodStrategy: GoodStrategy? = null,
    goodsUrl: String? = null,
    userUrl: String? = null,
    equityUrl: String? = null,
    payUrl: String? = null,
    refundUrl: String? = null,


    ) : PayRequester {



/**商品查询url*/
var goodsUrl = goodsUrl ?: ""

/**用户信息接口*/
var userUrl = userUrl ?: ""

/**权益查询接口*/
var equityUrl = equityUrl ?: ""

/**用户下单接口*/
var payUrl = payUrl ?: ""

/**退单接口*/
var refundUrl = refundUrl ?: ""


/**对构造下单使用的商品url的策略*/

var goodStrategy:GoodStrategy? = goodStrategy


    /**
     * Sends appId and userId to goodsUrl and returns the parsed JSON array as is, while
     * fetchGoodList queries the same endpoint but parses the response into VipGoodsGroup objects.
     */
    override fun  fetchGoodsJson(): JSONArray {
        val res = SyncRequestManager.requestSync<JSONArray>(goodsUrl, {
            it.put("appId", IapModule.requireConfig().appId)
            it.put("userId", IapModule.requireConfig().userId)
        }, parser = { jo -> VipDataParser.parserJsonGood(jo) })

        return res
    }
    override fun fetchGoodList(): List<VipGoodsGroup> {
        val res = SyncRequestManager.requestSync<List<VipGoodsGroup>>(goodsUrl, {
            it.put("appId", IapModule.requireConfig().appId)
            it.put("userId", IapModule.requireConfig().userId)

        }, { jo ->
            VipDataParser.parserGoodData(jo)
        })

        return res
    }



    /**
     * No request is made for a logged-out user, and null signals that case to the caller.
     */
    override fun fetchAllEquities():List<Equity>? {
        //登录才能请求权益配置列表
        if (!IapModule.requireConfig().isLoggedIn()) {
            return null
        }
        Logger.info(message = "requestAllEquities:begin","VelreZoPayRequester")

        //配置参数
        val appId = IapModule.requireConfig().appId
        // The one timestamp value is both signed and sent in the body, so the two stay consistent.
        val timeStamp = System.currentTimeMillis()
        // A null userId becomes an empty string, so the request then goes to equityUrl unchanged.
        val userId = IapModule.requireConfig().userId ?: ""

        // Only appId and timestamp are signed; toSortedMap puts the keys in ascending order before
        // they reach the signer.
        val params = mapOf(
            "appId" to appId,
            "timestamp" to timeStamp.toString(),
        ).toSortedMap()
        val signature = SignatureGenerator.encodeParams(params)

        val equityUrl = equityUrl
        // The user id is appended straight onto equityUrl with no separator in between.
        val requestUrl = equityUrl + userId

        val res = SyncRequestManager.requestSync<List<Equity>>(requestUrl, {

            it.put("timestamp", timeStamp)
            it.put("signature", signature)
            it.put("appId", appId)

        }, { jo ->
            VipDataParser.parserAllEquities(jo)
        })

        return  res


    }


    /**
     * Returns null before any request when userId is null or empty; otherwise it returns whatever
     * parserPayResult extracts.
     */
    override fun requestPreOrder(goodType:GoodAndType, channelId: String, huabei:Int?): String? {

        Logger.debug( "buy: goodTypeName = ${goodType.goodTypeName}","VelreZoPayRequester")
        Logger.debug( "buy: 权益版本号 equityVersion = ${VelreZoPayRepo.getVersion()}","VelreZoPayRequester")

        val appId = IapModule.requireConfig().appId
        val userId = IapModule.requireConfig().userId
        if (userId.isNullOrEmpty()) {
            Logger.debug( "buyGoodPerRequest: 没有用户信息，要先登录","VelreZoPayRequester")
            return null
        }

        // Sorted key order is appId, channelId, cycleGoodsId, goodsId, timestamp, userId, and a
        // missing bindGoodId is signed as an empty cycleGoodsId.
        val params = mutableMapOf(
            "appId" to appId,
            "userId" to userId,
            "channelId" to channelId,
            "goodsId" to goodType.goodId,
            "timestamp" to System.currentTimeMillis().toString(),
            "cycleGoodsId" to (
                goodType.bindGoodId ?: ""
            )
        ).toSortedMap()

        // 提取构造 BaseParam 的内容
        var baseParamStr = JSONObject()
        // These device and app details travel as a nested baseParam object and are not part of the
        // signed map.
        baseParamStr.put("clientId", AppInfo.getDeviceName()?:"")
        baseParamStr.put("channelId", AppInfo.getChannel()?:"")
        baseParamStr.put("versionCode", AppInfo.getBuildCode())
        baseParamStr.put("versionName", AppInfo.getVersionName3())
        baseParamStr.put("model", Build.MODEL)
        baseParamStr.put("packageName", AppInfo.getContext().packageName)
        baseParamStr.put("advertisingAccount", LoginConfig.getChannelName())


        val signature = SignatureGenerator.encodeParams(params)
        // Without a goodStrategy the URL is an empty string and the request is still attempted.
        val url = goodStrategy?.makeSurePreOrderUrl(goodType)
            ?: ""

        Logger.debug( "buy: 预请求url为： $url ","VelreZoPayRequester")

        val res = SyncRequestManager.requestSync<String>(
            url, {

                it.put("appId", appId)
                it.put("signature", signature)
                it.put("userId", userId)
                it.put("channelId", channelId)
                it.put("goodsId", goodType.goodId)
                it.put("huabei", huabei)
                // equityVersion is sent only when the repo reports a version other than -1.
                if (VelreZoPayRepo.getVersion() != -1) {
                    it.put("equityVersion", VelreZoPayRepo.getVersion())
                }

                it.put("timestamp", System.currentTimeMillis())
                it.put("baseParam", baseParamStr)
                // This loop runs after the earlier puts, so the entries from params replace
                // same-named keys. For example, timestamp ends up as the signed string rather than
                // the fresh Long put just above.
                for ((key, value) in params) {
                    it.put(key, value)
                }

            },
            parser = {
                    actualJson -> VipDataParser.parserPayResult(actualJson)
            }
        )
        return res

    }


    companion object



}
