package app.goods.adapter;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.data.GoodsExtra;
import com.data.VipGoods;

import app.main.R;
import app.main.store.TrialTimeStore;
import app.main.util.StringDecoder;
import app.base.ui.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import base.core.app.AppContext;

public final class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {
    public List<VipGoods> goodsList;
    public final Function2<? super VipGoods, ? super Integer, Unit> onItemClick;
    public final HashMap<String, Long> trialEndTimes;
    public final ArrayList<String> shownGoodsIds;
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();
    public int selectedIndex;
    public float itemWidth;

    public boolean compactMode = false;

    public void setCompactMode(boolean compact) {
        compactMode = compact;
    }

    public GoodsAdapter(Function2<? super VipGoods, ? super Integer, Unit> onItemClick) {
        this.onItemClick = onItemClick;
        itemWidth = ScreenUtil.getScreenWidth() / 3.5f;
        this.goodsList = new ArrayList<>();
        this.trialEndTimes = new HashMap<>();
        this.shownGoodsIds = new ArrayList<>();
    }

    public void setGoods(List<VipGoods> goods) {
        goodsList.clear();
        for (VipGoods goodsItem : goods) {
            if (goodsItem.getExtra() != null &&  Intrinsics.areEqual(goodsItem.getExtra().isHidden(), StringDecoder.decode("")) &&
                    !Intrinsics.areEqual(goodsItem.getExtra().getPosition(), StringDecoder.decode(""))) {
                goodsList.add(goodsItem);
                if (goodsItem.isTrial() == 1) {
                    long endTime = TrialTimeStore.Companion.getStartTime(AppContext.getContext(), goodsItem.getGoodsId());
                    if (endTime == 0 || ((System.currentTimeMillis() - endTime) > 60 * 60 * 1000)) {
                        endTime = System.currentTimeMillis();
                        TrialTimeStore.Companion.saveStartTime(AppContext.getContext(), goodsItem.getGoodsId(), endTime);
                    }
                    trialEndTimes.put(goodsItem.getGoodsId(), endTime);
                }
            }

        }
        if (goodsList.size() > 3) {
            itemWidth = ScreenUtil.getScreenWidth() / 3.8f;
        } else {
            itemWidth = ScreenUtil.getScreenWidth() / 3.5f;
        }

        // 自动选中带商品配置标签的商品(不管是第几个)
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getFlags().contains(StringDecoder.decode(""))) {  // 找到带标签的商品
                selectedIndex = goodsList.indexOf(goodsList.get(i));
                break;
            }
        }
        if (selectedIndex >= 0 && selectedIndex < goodsList.size()) {
            onItemClick.invoke(goodsList.get(selectedIndex), selectedIndex);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()  {
        List<VipGoods> list = this.goodsList;
        return list == null ? null : list.size();
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(compactMode ? R.layout.item_goods_small : R.layout.item_goods, parent, false);
        if (!compactMode) {
            view.getLayoutParams().width = (int)this.itemWidth;
        }

        return new GoodsViewHolder(view, new ClickHandler());
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        List<VipGoods> list = this.goodsList;
        holder.bind(list != null ? list.get(position) : null, this.selectedIndex == position, position);
    }

    public final void cancelScope() {
        CoroutineScopeKt.cancel(this.scope, null);
    }

    public final VipGoods getSelectedGoods() {
        List<VipGoods> list = this.goodsList;
        return list == null ? null : CollectionsKt.getOrNull(list, this.selectedIndex);
    }

    public final class GoodsViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup itemContainer;
        public final TextView titleView;
        public final TextView priceView;
        public final TextView unitPriceView;
        public final TextView oldPriceView;
        public final ImageView iconView;
        public final TextView tagView;
        public final LinearLayout trialLayout;
        public final TextView originalPriceView;
        public final TextView unitView;
        public final TextView discountView;
        public int position = -1;
        public int selectedColor = -1;
        public int normalColor = -1;

        public GoodsViewHolder(View view, final Function1<? super Integer, Unit> clickHandler) {
            super(view);
            View container = view.findViewById(R.id.item_container);
            this.itemContainer = (ViewGroup)container;
            this.titleView = (TextView)view.findViewById(R.id.goods_name);
            this.priceView = (TextView)view.findViewById(R.id.goods_price);
            this.unitPriceView = (TextView)view.findViewById(R.id.price_unit);
            this.oldPriceView = (TextView)view.findViewById(R.id.old_price);
            this.iconView = (ImageView)view.findViewById(R.id.icon_view);
            this.tagView = (TextView)view.findViewById(R.id.goods_tag);
            View child = this.itemView.findViewById(R.id.layout_trial);
            this.trialLayout = (LinearLayout)child;
            child = this.itemView.findViewById(R.id.tv_trial_original);
            this.originalPriceView = (TextView)child;
            child = this.itemView.findViewById(R.id.tv_trial_unit);
            this.unitView = (TextView)child;
            child = this.itemView.findViewById(R.id.tv_trial_discount);
            this.discountView = (TextView)child;
            this.position = -1;
            this.selectedColor = -1;
            this.normalColor = -1;
            this.itemContainer.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                public final void onClick(View it) {
                    clickHandler.invoke(position);
                }
            }));

            this.normalColor = ContextCompat.getColor(this.itemView.getContext(), R.color.black_9);
            this.selectedColor = ContextCompat.getColor(this.itemView.getContext(), com.bytedance.sdk.openadsdk.R.color.white);
        }

        public final void bind(VipGoods goods, boolean isSelected, int position) {
            this.position = position;
            ViewGroup container = this.itemContainer;
            if (container != null) {
                container.setSelected(isSelected);
            }

            TextView title = this.titleView;
            if (title != null) {
                title.setText(goods.getGoodsName());
            }

            if (goods.isTrial() == 1) {
                this.trialLayout.setVisibility(View.VISIBLE);
                this.startCountdown(goods);
            } else {
                this.trialLayout.setVisibility(View.GONE);
            }

            GoodsExtra extra = goods.getExtra();
            if (extra != null) {
                try {
                    String newUnitPrice = extra.getNewUnitPrice();
                    if (newUnitPrice != null && newUnitPrice.length() != 0) {
                        this.priceView.setText(Html.fromHtml(extra.getNewUnitPrice(), null,
                                new HtmlTagHandler(this.priceView.getContext(), null)));
                    } else {
                        String unitPrice = extra.getUnitPrice();
                        if (unitPrice != null && unitPrice.length() != 0) {
                            this.priceView.setText(Html.fromHtml(extra.getUnitPrice(), null,
                                    new HtmlTagHandler(this.priceView.getContext(), null)));
                        }
                    }
                } catch (Exception ignored) {
                }

                String newUnitPrice = extra.getNewUnitPrice();
                if (newUnitPrice != null && newUnitPrice.length() != 0) {
                    //价格显示
                    this.priceView.setVisibility(View.VISIBLE);
                    this.unitPriceView.setVisibility(View.GONE);
                    this.oldPriceView.setVisibility(View.GONE);
                } else {
                    String unitPrice = extra.getUnitPrice();
                    if (unitPrice != null && unitPrice.length() != 0) {
                        this.priceView.setVisibility(View.VISIBLE);
                        this.unitPriceView.setVisibility(View.GONE);
                        this.oldPriceView.setVisibility(View.GONE);
                    } else {
                        this.oldPriceView.setVisibility(View.VISIBLE);
                        this.priceView.setText(goods.getPrice());
                        this.unitPriceView.setText(extra.getUnitSuffix());
                        this.unitPriceView.setVisibility(View.VISIBLE);
                    }
                }

                String tag = extra.getTag();
                if (tag != null && tag.length() != 0) {
                    this.tagView.setVisibility(View.VISIBLE);
                    this.tagView.setText(extra.getTag());
                } else {
                    this.tagView.setVisibility(View.GONE);
                }
            }

            if (isSelected) {         //选中
                if (this.iconView != null) {
                    this.iconView.setImageResource(R.drawable.icon_selected);
                }

                int color = this.selectedColor;
                if (this.titleView != null) {
                    this.titleView.setTextColor(color);
                }

                this.priceView.setTextColor(color);
                this.unitPriceView.setTextColor(color);
                this.oldPriceView.setTextColor(color);

            } else {    // 没选中
                if (this.iconView != null) {
                    this.iconView.setImageResource(R.drawable.icon_unselect);
                }

                int color = this.normalColor;
                if (this.titleView != null) {
                    this.titleView.setTextColor(color);
                }

                this.priceView.setTextColor(color);
                this.unitPriceView.setTextColor(color);
                this.oldPriceView.setTextColor(color);

            }

        }

        public final void startCountdown(VipGoods goods) {
            if (!shownGoodsIds.contains(goods.getGoodsId())) {
                shownGoodsIds.add(goods.getGoodsId());
                Long startTime = trialEndTimes.get(goods.getGoodsId());
                // time left of the one-hour trial window
                long endTime = 60 * 60 * 1000;
                if (startTime != null) {
                    endTime -= (System.currentTimeMillis() - startTime);
                }

                Ref.LongRef timeLeft = new Ref.LongRef();
                timeLeft.element = endTime;
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new CountdownJob(timeLeft, 60 * 1000, 1000, this, null));
            }
        }
    }

    private final class ClickHandler extends Lambda<Unit> implements Function1<Integer, Unit> {

        ClickHandler() {
            super(1);
        }

        public final void onSelected(int position) {
            selectedIndex = position;

            int count = getItemCount();
            int index = selectedIndex;
            if (index >= 0 && index < count) {
                List<VipGoods> list = goodsList;
                if (list != null) {
                    onItemClick.invoke(list.get(index), index);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public Unit invoke(Integer position) {
            onSelected(position);
            return Unit.INSTANCE;
        }
    }
}
