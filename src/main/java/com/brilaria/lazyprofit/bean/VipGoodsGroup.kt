/*
 * Groups the goods offered under one equity and parcels them as a single record. The goods list is
 * written as a count followed by each VipGoods in its own layout. GroupCreator reads the count and
 * then calls VipGoods.CREATOR that many times, so this format depends on VipGoods keeping its read
 * and write order matched.
 */
package com.brilaria.lazyprofit.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * @property goods List<VipGoods>  商品列表
 */
@Keep
data class VipGoodsGroup(
    val equityId: String,
    val equityName: String,
    val equityVersion: Int,
    val goods: List<VipGoods>,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, parcelFlags: Int) {
        out.apply {
            writeString(equityId)
            writeString(equityName)
            writeInt(equityVersion)
            // The count comes first so the reader knows how many VipGoods records follow; an empty
            // list writes only 0.
            writeInt(goods.size)
            goods.forEach {
                it.writeToParcel(this, parcelFlags)
            }
        }
    }

    class GroupCreator : Parcelable.Creator<VipGoodsGroup> {
        override fun newArray(size: Int): Array<VipGoodsGroup?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): VipGoodsGroup {
            return parcel.run {
                val equityId = readString()!!
                val equityName = readString()!!
                val equityVersion = readInt()
                val size = readInt()
                // The list is sized from the stored count; for example, a count of 3 reads three
                // consecutive VipGoods records from the same parcel.
                val goods = ArrayList<VipGoods>(size)
                for (index in 0 until size) {
                    goods.add(VipGoods.CREATOR.createFromParcel(this))
                }
                VipGoodsGroup(equityId, equityName, equityVersion, goods)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipGoodsGroup> = GroupCreator()
    }
}
