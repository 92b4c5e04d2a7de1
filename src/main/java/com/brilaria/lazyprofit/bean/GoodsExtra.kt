/*
 * Carries a product's display and payment extras as strings and sends them through Android
 * Parcels. writeToParcel writes the fourteen fields in declaration order, and GoodsExtraCreator
 * reads them back in that same order, so both lists must change together. Only position must be
 * non-null.
 */
package com.brilaria.lazyprofit.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class GoodsExtra(
    val position: String,
    val tag: String?,
    val bottom: String?,
    val unitPrice: String?,
    val newUnitPrice: String?,
    val underLine: String?,
    val leftPrice: String?,
    val rightPrice: String?,
    val unitSuffix: String?,
    /**
     * 是否隐藏
     */
    val isHidden: String?,
    /**
     * 支付方式
     */
    val payMode: String?,
    val bindGoodsId: String?,
    val everyPrice: String?,
    val discountTag: String?
) : Parcelable {
    /**
     * Zero means no file descriptors are among the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(position)
        writeString(tag)
        writeString(bottom)
        writeString(unitPrice)
        writeString(newUnitPrice)
        writeString(underLine)
        writeString(leftPrice)
        writeString(rightPrice)
        writeString(unitSuffix)
        writeString(isHidden)
        writeString(payMode)
        writeString(bindGoodsId)
        writeString(everyPrice)
        writeString(discountTag)
    }

    companion object {
        /**
         * Exposed as a static field because Android looks up a Parcelable's creator by this name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsExtra> = GoodsExtraCreator()
    }

    class GoodsExtraCreator : Parcelable.Creator<GoodsExtra> {
        override fun createFromParcel(parcel: Parcel): GoodsExtra = with(parcel) {
            // A null first string fails requireNotNull with IllegalArgumentException; the other
            // thirteen may be null.
            GoodsExtra(
                requireNotNull(readString()),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<GoodsExtra?> {
            return arrayOfNulls(size)
        }
    }
}
