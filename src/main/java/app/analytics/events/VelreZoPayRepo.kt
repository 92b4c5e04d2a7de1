/*
 * Keeps process-wide state for a VIP purchase screen in a singleton implementing ListConfigStore:
 * goods lists, a rules JSON array, a selected index and three strings, which callers store and
 * read back through the interface setters and getters. getNames and getItems each read
 * vip_barrage_comment.json through ConfigAccess. If nothing usable comes back, they use an inline
 * JSON document instead, then pass it to VipDataParser under the "comment" or "barrage" key.
 * getEquityName fills its cached name lazily from EquityNameStrategy, and containsTag consults a
 * per-good counter in preferences.
 */
package app.analytics.events

import app.stats.AppInfo
import app.config3.ConfigAccess
import app.analytics.Logger
import app.gson.PrefsHelper
import com.brilaria.lazyprofit.parser.EquityNameStrategy
import com.brilaria.lazyprofit.parser.VipDataParser
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONArray

/**
 * As an object, every field below is one shared instance for the whole process, so a value set by
 * one screen is what the next caller reads.
 */
object VelreZoPayRepo : ListConfigStore {

    /**
     * Written by setTags and returned by getTags; null until the first setTags and again after
     * clearCache.
     */
    private var goodList: List<Any?>? = null
    /**
     * Written only by setEntries and reset by clearCache; no getter in this object returns it.
     */
    private var cachedGoodList: List<Any?>? = null
    private var goodJSONArray: JSONArray? = null
    /**
     * -1 stands for no selection, both initially and after clearCache; getVersion returns it as
     * is.
     */
    private var selectedIndex: Int = -1
    /**
     * These three strings start empty and are not touched by clearCache, so they outlive a cache
     * reset.
     */
    private var equityId: String = ""
    private var equityName: String = ""
    private var channelId: String = ""

    /**
     * Built on the first getEquityName call and then reused for every later call.
     */
    private val equityStrategy: EquityNameStrategy by lazy { EquityNameStrategy() }

    /**
     * Resets only the lists, the rules array and the index; equityId, equityName and channelId
     * keep their values, so a name cached by getEquityName survives a clear.
     */
    fun clearCache() {
        goodList = null
        cachedGoodList = null
        goodJSONArray = null
        selectedIndex = -1
    }

    override fun setRules(goodJSONArray: JSONArray) {
        this.goodJSONArray = goodJSONArray
    }

    override fun setEntries(goodList: List<Any?>) {
        cachedGoodList = goodList
    }

    /**
     * No range check is made, so any Int, including negative values other than -1, is stored and
     * returned by getVersion.
     */
    override fun setVersion(index: Int) {
        this.selectedIndex = index
    }

    fun getVersion(): Int {
        return selectedIndex
    }

    override fun getRules(): JSONArray? {
        return goodJSONArray
    }

    override fun setTags(goodList: List<Any?>) {
        this.goodList = goodList
    }

    override fun setLabel(equityId: String) {
        this.equityId = equityId
    }

    override fun setToken(equityName: String) {
        this.equityName = equityName
    }

    /**
     * Assigning through the object name writes the same field that getKey reads.
     */
    override fun setKey(channelId: String) {
        VelreZoPayRepo.channelId = channelId
    }

    override fun getKey(): String {
        return channelId
    }

    override fun getTags(): List<Any?>? {
        return goodList
    }

    private fun getEquityNameStrategy(): EquityNameStrategy {
        return equityStrategy
    }

    /**缓存的权益名称为空时，使用有效的权益组名称并缓存*/
    fun getEquityName(): String {
        // The strategy is asked on every call, even when a cached name already exists; in that
        // case its answer is discarded.
        val equityName = getEquityNameStrategy().getEffectiveEquityGroupNameString()
        // Logs the cached value before any fallback is applied, so the first call shows an empty
        // name.
        Logger.info("缓存的权益名称: getEquityNameByCache--------> mEquityName = ${VelreZoPayRepo.equityName}")
        // Example: with the cache empty and the strategy returning "A", the cache becomes "A", and
        // later calls return "A" even if the strategy changes. An empty strategy result leaves the
        // cache empty, so the next call tries again; setToken replaces the value at any time.
        if (VelreZoPayRepo.equityName.isEmpty()) {
            VelreZoPayRepo.equityName = equityName
        }
        return VelreZoPayRepo.equityName
    }

    override fun getNames(): List<Any?> {
        // A null from the loader, whether from a missing stream or a failed read, becomes "",
        // which selects the inline document below.
        val barrageString = loadStringFromCloud("vip_barrage_comment.json") ?: ""
        // 云端数据为空时使用内置的默认数据
        val content =
            if (barrageString.isEmpty()) """
                {
                  "barrage": [
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/20230302212423f75183b199.jpeg",
                      "name": "林**木",
                      "content": "于8分钟前开通年会员"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/20230302212439cbf941c365.jpeg",
                      "name": "K**t",
                      "content": "于7分钟前开通年会员"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/2023030221245589f4df2545.jpeg",
                      "name": "p**r",
                      "content": "于7分钟前开通年会员"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/20230302212627e62ab68c0c.jpeg",
                      "name": "云**朵",
                      "content": "于8分钟前开通年会员"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/2023030221264137395956a6.jpeg",
                      "name": "星**光",
                      "content": "于9分钟前开通年会员"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/20230302212659904955703b.jpeg",
                      "name": "月**亮",
                      "content": "于9分钟前开通年会员"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/20230302212715c1f892642f.jpeg",
                      "name": "风**起",
                      "content": "于9分钟前开通年会员"
                    }
                  ],
                  "comment": [
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/202303022127516727ed5241.jpeg",
                      "name": "雨**落",
                      "content": "它的语言处理能力真的挺好，我是做编导的，能帮我写脚本，只需要我想好命题就行，真的好用！墙裂推荐！"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/2023030221280440e626ce9b.jpeg",
                      "name": "雪**花",
                      "content": "我是一个编辑，作为文案工作者，日常需要很多灵感写文档，我是用AI给我灵感，不过生活中有些问题懒得搞也会用到，所以直接买年会员，一天不到1块钱，天天用划算的嘞！"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/20230302212818ffe0af0f3d.jpeg",
                      "name": "秋**叶",
                      "content": "用AI写论文就算了，可以穿插着写，帮我提升效率，文笔不太好它能帮忙润色就很棒啦"
                    },
                        {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/2023030221283168429b2ff4.jpeg",
                      "name": "春**草",
                      "content": "抖音下载的，我试着问了一个日常困扰我的问题，解释很详细！"
                    }
                  ]
                }
            """.trimIndent() else barrageString
        // Only the "comment" array is parsed here; any parser exception is printed and turned into
        // an empty list, so callers never see a throw.
        return try {
            VipDataParser.parseBarrageAndComment("comment", content)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    override fun getItems(): List<Any?> {
        // Reads the same resource as getNames on every call, with no caching between the two
        // methods.
        val barrageString = loadStringFromCloud("vip_barrage_comment.json") ?: ""
        // 云端数据为空时使用内置的默认数据
        val content =
            if (barrageString.isEmpty()) """
                {
                  "barrage": [
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/20230302212423f75183b199.jpeg",
                      "name": "林**木",
                      "content": "于8分钟前开通年会员"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/20230302212439cbf941c365.jpeg",
                      "name": "K**t",
                      "content": "于7分钟前开通年会员"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/2023030221245589f4df2545.jpeg",
                      "name": "p**r",
                      "content": "于7分钟前开通年会员"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/20230302212627e62ab68c0c.jpeg",
                      "name": "云**朵",
                      "content": "于8分钟前开通年会员"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/2023030221264137395956a6.jpeg",
                      "name": "星**光",
                      "content": "于9分钟前开通年会员"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/20230302212659904955703b.jpeg",
                      "name": "月**亮",
                      "content": "于9分钟前开通年会员"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/20230302212715c1f892642f.jpeg",
                      "name": "风**起",
                      "content": "于9分钟前开通年会员"
                    }
                  ],
                  "comment": [
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/202303022127516727ed5241.jpeg",
                      "name": "雨**落",
                      "content": "它的语言处理能力真的挺好，我是做编导的，能帮我写脚本，只需要我想好命题就行，真的好用！墙裂推荐！"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/2023030221280440e626ce9b.jpeg",
                      "name": "雪**花",
                      "content": "我是一个编辑，作为文案工作者，日常需要很多灵感写文档，我是用AI给我灵感，不过生活中有些问题懒得搞也会用到，所以直接买年会员，一天不到1块钱，天天用划算的嘞！"
                    },
                    {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/20230302212818ffe0af0f3d.jpeg",
                      "name": "秋**叶",
                      "content": "用AI写论文就算了，可以穿插着写，帮我提升效率，文笔不太好它能帮忙润色就很棒啦"
                    },
                        {
                      "avatar": "https://static-update.example/v5/898494730/jpeg/2023030221283168429b2ff4.jpeg",
                      "name": "春**草",
                      "content": "抖音下载的，我试着问了一个日常困扰我的问题，解释很详细！"
                    }
                  ]
                }
            """.trimIndent() else barrageString
        return try {
            // Same content as getNames, but the "barrage" array is selected.
            VipDataParser.parseBarrageAndComment("barrage", content)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**本地存储的该商品计数不大于0时返回true*/
    override fun containsTag(goodId: String): Boolean {
        // With no stored value the default 2 is used, so an unseen goodId gives false. For
        // example, a stored 1 gives false, and a stored 0 or -3 gives true.
        return PrefsHelper.getInt(
            "t_b_f_n_v",
            AppInfo.getContext(),
            "t_b_p_v" + goodId,
            2
        ) <= 0
    }

    /**从云端获取字符串*/
    private fun loadStringFromCloud(path: String): String? {
        Logger.debug("loadStringFromCloud", "VelreZoPayRepo")
        // If openStream returns null, the result is null; use closes the stream whether reading
        // succeeds or throws, and a read exception is printed and mapped to null.
        return ConfigAccess.openStream(path)?.use { inputStream ->
            try {
                readInputStreamAsString(inputStream)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * The caller passes the stream from ConfigAccess; the reader wraps it without naming a
     * charset.
     */
    private fun readInputStreamAsString(stream: InputStream?): String {
        Logger.debug("readInputStreamAsString", "VelreZoPayRepo")
        val sb = StringBuilder()
        val br = BufferedReader(InputStreamReader(stream))
        // Lines are appended with no separator between them; JSON tolerates this because its line
        // breaks are only whitespace.
        while (br.ready()) {
            sb.append(br.readLine())
        }
        // An empty stream yields "", which the callers treat the same as a missing file.
        return sb.toString()
    }

}
