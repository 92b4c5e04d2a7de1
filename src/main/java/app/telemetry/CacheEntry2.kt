/*
 * Holds one cached record keyed by name, scope and region, with mutable tags, expiry time and
 * origin flags. read builds one from a RowReader, and equals and hashCode make records with the
 * same key interchangeable in hash sets and maps whatever their tags or expiry.
 */
package app.telemetry

/**
 * Cached entry identified by its name, scope and region; equality and hash
 * only consider these three values.
 */
class CacheEntry2(
    val name: String,
    val scope: String,
    val region: String,
    var tags: Set<String>,
    var expiresAt: Long,
    var fromCache: Boolean,
    var persistent: Boolean,
    val flags: Byte
) {

    /**
     * Marks the record as fromCache with flags 0, whereas read sets both fromCache and persistent
     * to false.
     */
    constructor(
        name: String,
        scope: String,
        region: String,
        tags: Set<String>,
        expiresAt: Long,
        persistent: Boolean
    ) : this(name, scope, region, tags, expiresAt, true, persistent, 0)

    companion object {
        fun read(reader: RowReader): CacheEntry2 {
            val tags = HashSet<String>()
            // Reads follow a fixed order: tag count, each tag by index, then name, scope, region,
            // expiry and flags.
            val tagCount = reader.readInt()
            for (i in 0 until tagCount) {
                tags.add(reader.readStringAt(i))
            }

            val name = reader.readName()
            val scope = reader.readLabel()
            val region = reader.readSecondaryName()
            val expiresAt = reader.readLong()
            val flags = reader.readByte()
            return CacheEntry2(name, scope, region, tags, expiresAt, false, false, flags)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is CacheEntry2) {
            if (name == other.name) {
                if (scope == other.scope) {
                    if (region == other.region) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Joins the key fields with underscores, e.g. a, b, c hashes "a_b_c"; keys "a_b","c" and
        // "a","b_c" share a hash but are still unequal.
        return ("$name" + "_" + scope + "_" + region).hashCode()
    }

    override fun toString(): String {
        return super.toString()
    }

    fun isExpired(): Boolean {
        // Compares with wall-clock milliseconds, so expiresAt is an absolute time; a value equal
        // to now is not yet expired.
        return expiresAt < System.currentTimeMillis()
    }

}
