/*
 * Stores and reads keyed string values in table a of the SQLite database given to the constructor.
 * Values are kept as blobs decoded through CacheEntry3.Codec, and the m_n column is compared
 * against values encoded by ModuleRecord.defaultMarker. saveAll upserts entries, incrementCounters
 * adds to v_c counters, deleteEntries and deleteKeys remove rows, and the read methods return
 * single values, per-name maps, matching names or a row count. Every method catches exceptions and
 * falls back to null, zero, or an empty or partial result. Writers run inside a transaction and
 * hold either mLock or the class monitor.
 */
package app.telemetry

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class ExpDao(db: SQLiteDatabase?) : BaseDao(db) {

    /**
     * Taken only with tryLock by saveAll and readValue, so neither waits: a caller that finds it
     * held gets no save or a null read. Because it is reentrant, it does not block a thread that
     * already holds it.
     */
    private val mLock: Lock
    init {
        mLock = ReentrantLock()
    }

    /**
     * Upserts each entry. The stored value for its keyName and encoded key is looked up, a missing
     * row is inserted, and an existing row is updated only when its decoded value differs from
     * valueText, so unchanged entries cause no write. If any step throws, setTransactionSuccessful
     * is skipped and the catch drops the error.
     */
    fun saveAll(list: List<CacheEntry3>) {
        if (list.isEmpty()) return
        // If another caller holds mLock, the whole list is dropped rather than queued.
        if (mLock.tryLock()) {
            try {
                mDb!!.beginTransaction()
                for (bean in list) {
                    // queryValue also returns null when the query fails or the blob decodes to
                    // null; in those cases the entry takes the insert path.
                    val oldValue = queryValue(bean.key, bean.keyName)
                    if (oldValue == null) {
                        val cv = bean.toContentValues()
                        mDb!!.insert("a", null, cv)
                    } else {
                        if (!TextUtils.equals(bean.valueText, oldValue)) {
                            val cv = bean.toContentValues()
                            val args = arrayOf(bean.keyName, ModuleRecord.defaultMarker.encode(bean.key))
                            mDb!!.update("a", cv, "k=? AND m_n=?", args)
                        }
                    }
                }
                mDb!!.setTransactionSuccessful()
            } catch (ignore: Exception) {
            } finally {
                endTransactionQuietly()
                mLock.unlock()
            }
        }
    }

    /**
     * Reads column v where k equals keyName and m_n equals the encoded key, decoding the first
     * row's blob. A null key throws at key!!, and the catch turns that into a null result.
     */
    private fun queryValue(key: String?, keyName: String?): String? {
        var c: Cursor? = null
        var value: String? = null
        try {
            val queryCols = arrayOf("v")
            val args = arrayOf(keyName, ModuleRecord.defaultMarker.encode(key!!))
            c = mDb!!.query("a", queryCols, "k=? AND m_n=?", args, null, null, null)
            if (c != null && c.moveToFirst()) {
                value = CacheEntry3.Codec.decodeString(c.getBlob(0))
            }

        } catch (ignore: Exception) {

        } finally {
            closeCursor(c)
        }
        return value
    }

    /**
     * Counts rows by selecting column k from every row and reading the cursor's count; an empty
     * table or any query error gives 0.
     */
    fun count(): Int {
        var c: Cursor? = null
        return try {
            c = mDb!!.query("a", arrayOf("k"), null, null, null, null, null, null)
            if (c != null && c.moveToFirst()) {
                c.count
            } else {
                0
            }

        } catch (e: Exception) {
            0

        } finally {
            closeCursor(c)
        }
    }

    /**
     * Adds each map value to the stored v_c of the rows whose k equals the map key, so a stored 3
     * with an increment of 2 becomes 5. Keys with no row are skipped, not inserted. A failure on
     * one key is caught inside the loop, so the remaining keys still run in the same transaction.
     */
    fun incrementCounters(mapList: Map<String, Int>?) {
        if (mapList != null && mapList.isNotEmpty()) {
            // Uses the class monitor, not mLock, so these counter writes wait for other
            // class-monitor writers but not for saveAll or readValue.
            synchronized(ExpDao::class.java) {
                try {
                    mDb!!.beginTransaction()
                    for ((key, count) in mapList) {
                        var c: Cursor? = null
                        try {
                            c = mDb!!.query("a", arrayOf("v_c"),
                                    "k=?", arrayOf(key), null, null, null)
                            if (c != null && c.moveToFirst()) {
                                val oldCount = c.getInt(0)
                                val cv = ContentValues()
                                cv.put("v_c", oldCount + count)
                                mDb!!.update("a", cv, "k=?", arrayOf(key))
                            }
                        } catch (ignore: Exception) {
                        } finally {
                            closeCursor(c)
                        }
                    }
                    mDb!!.setTransactionSuccessful()
                } catch (ignore: Exception) {
                } finally {
                    endTransactionQuietly()
                }
            }
        }
    }

    /**
     * Holds both the instance monitor and mLock while reading. When mLock is busy it returns null
     * at once, the same result as a missing key.
     */
    @Synchronized
    fun readValue(key: String?): String? {
        if (!mLock.tryLock()) {
            return null
        }

        var c: Cursor? = null
        try {
            // Matches only column k, so when several rows share the key, the first row the cursor
            // returns supplies the value.
            c = mDb!!.query("a", arrayOf("v"),
                    "k=?", arrayOf(key), null, null, null)
            if (c != null && c.moveToFirst()) {
                return CacheEntry3.Codec.decodeString(c.getBlob(0))
            }
        } catch (ignore: Exception) {
        } finally {
            closeCursor(c)
            mLock.unlock()
        }
        return null
    }

    /**
     * Deletes by keyName in k and encoded key in m_n, the same pairing that saveAll and queryValue
     * use; a null or empty list does nothing.
     */
    fun deleteEntries(bs: List<CacheEntry3>?) {
        if (bs != null && bs.isNotEmpty()) {
            synchronized(ExpDao::class.java) {
                try {
                    mDb!!.beginTransaction()
                    for (b in bs) {
                        val whereStr = "k=? AND m_n=?"
                        val args = arrayOf(b.keyName, ModuleRecord.defaultMarker.encode(b.key))
                        mDb!!.delete("a", whereStr, args)
                    }
                    mDb!!.setTransactionSuccessful()
                } catch (ignore: Exception) {
                } finally {
                    endTransactionQuietly()
                }
            }
        }
    }

    /**
     * Maps k to decoded v for rows whose m_n equals the encoded name and whose ut equals time
     * compared as decimal text. A later row with the same k replaces an earlier one, and a failure
     * part-way returns whatever was read so far.
     */
    fun loadByNameAndTime(name: String, time: Long): MutableMap<String, String> {
        val data = HashMap<String, String>()
        var c: Cursor? = null
        try {
            val args = arrayOf(ModuleRecord.defaultMarker.encode(name), time.toString())
            c = mDb!!.query("a", arrayOf("k", "v"),
                    "m_n=? AND ut=?", args, null, null, null)
            if (c != null && c.moveToFirst()) {
                do {
                    val key = c.getString(0)
                    val value = CacheEntry3.Codec.decodeString(c.getBlob(1))
                    data[key] = value
                } while (c.moveToNext())
            }
        } catch (ignore: Exception) {

        } finally {
            closeCursor(c)
        }
        return data
    }

    /**
     * Builds a selection with one placeholder per key, so keys a and b give " k=?  OR  k=? ". The
     * set is bound in the same iteration order, so placeholders and arguments line up.
     */
    fun queryNames(nameSet: Set<String>): Set<String> {
        // One "k=?" placeholder per key, joined with OR
        val orSb = StringBuilder()
        nameSet.forEach { k ->
            if (orSb.isNotEmpty()) {
                orSb.append(" OR ")
            }
            orSb.append(" k=? ")
        }

        var c: Cursor? = null
        // Returns the m_n values of matching rows, with duplicates removed and kept in cursor
        // order.
        val names = LinkedHashSet<String>()
        try {
            val cols = arrayOf("m_n")
            c = mDb!!.query("a", cols,
                    orSb.toString(), nameSet.toTypedArray(), null, null, null)
            if (c != null && c.moveToFirst()) {
                do {
                    names.add(c.getString(0))
                } while (c.moveToNext())
            }
        } catch (ignore: Exception) {
        } finally {
            c?.close()
        }
        return names
    }

    /**
     * Removes every row whose k matches any key, each delete inside the shared transaction under
     * the class monitor; an empty set returns before a transaction starts.
     */
    fun deleteKeys(keys: Set<String>) {
        if (keys.isEmpty()) return

        synchronized(ExpDao::class.java) {
            try {
                mDb!!.beginTransaction()
                for (key in keys) {
                    val whereStr = "k=? "
                    val args = arrayOf(key)
                    mDb!!.delete("a", whereStr, args)
                }
                mDb!!.setTransactionSuccessful()
            } catch (ignore: Exception) {
            } finally {
                endTransactionQuietly()
            }
        }
    }

    companion object

}
