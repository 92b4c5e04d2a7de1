/*
 * Holds a good's id, optional bound good id and type; isSpecialType is true only for types 2, 3
 * and 4.
 */
package app.data

data class GoodAndType(
    val goodId: String,
    val bindGoodId: String?,
    val goodType: Int,
    val goodTypeName: String
) {

    fun isSpecialType(): Boolean {
        return goodType == 2 || goodType == 3 ||goodType == 4
    }
}
