/*
 * Holds one purchasable membership item and carries it across Android components by writing it
 * into a Parcel and reading it back. writeToParcel writes the fields in a fixed order, and
 * GoodsCreator reads them back in exactly that order, so any change to one must be mirrored in the
 * other. The optional extra is preceded by a 0/1 marker int so the reader can tell whether a
 * GoodsExtra follows.
 */
package com.brilaria.lazyprofit.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class VipGoods(
    val equityId: String,
    val goodsId: String,
    val goodsName: String,
    val trialPayType: Int,
    val isTrial: Int,
    val sortNumber: Int,
    val price: String,
    val oriPrice: String,
    val disPrice: String,
    val days: Int,
    val equityDurationType: Int,
    val flags: List<String>,
    val images: List<String>,
    val extra: GoodsExtra?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, parcelFlags: Int) {
        parcel.apply {
            writeString(equityId)
            writeString(goodsId)
            writeString(goodsName)
            writeInt(trialPayType)
            writeInt(isTrial)
            writeInt(sortNumber)
            writeString(price)
            writeString(oriPrice)
            writeString(disPrice)
            writeInt(days)
            writeInt(equityDurationType)
            writeStringList(this@VipGoods.flags)
            writeStringList(images)
            // The marker tells the reader whether a GoodsExtra record follows; 0 means it is
            // absent and nothing more is written.
            if (extra == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // extra writes itself into the same parcel right after the marker, so its own
                // layout continues this stream.
                extra.writeToParcel(parcel, parcelFlags)
            }
        }
    }

    class GoodsCreator : Parcelable.Creator<VipGoods> {
        override fun newArray(size: Int): Array<VipGoods?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads values in the same sequence writeToParcel wrote them; a null string in the parcel
         * makes the matching !! throw.
         */
        override fun createFromParcel(parcel: Parcel): VipGoods {
            return parcel.run {
                VipGoods(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt(),
                    readInt(),
                    readInt(),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt(),
                    readInt(),
                    createStringArrayList()!!,
                    createStringArrayList()!!,
                    if (readInt() == 0) null else GoodsExtra.CREATOR.createFromParcel(this)
                )
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipGoods> = GoodsCreator()
    }

}
