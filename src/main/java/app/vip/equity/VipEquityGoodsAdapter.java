package app.vip.equity;

import IijJLjiIl.iLjjILil.il.I1LjL;

import TalvoTra.jjlII_2;
import TalvoTra.lIlj.JLLLLliJ.TalvoTra_2;
import TalvoTra.lIlj.Ll1LJ.iLjjILil_2;
import TalvoTra.lIlj.Ll1LJ.jLi_2;

import JlJJi.il.JiJ;
import JlJJi.il.lLJIIJIL;
import JlJJi.il.lLLILJj_2;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.data.GoodsExtra;
import com.data.VipGoods;

import app.common.base.util.ScreenUtil;
import app.main.store.CountdownStore;
import app.main.util.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * VIP权益商品适配器
 * 负责展示商品列表、管理选择状态和倒计时显示
 */
public final class VipEquityGoodsAdapter extends RecyclerView.LLLIJij_2<VipEquityGoodsAdapter.VipEquityGoodsViewHolder> {
    // 商品列表
    public List<VipGoods> goodsList = new ArrayList<>();
    // 当前选中的商品索引
    public int selectedIndex = 0;
    // 选中商品回调
    public final TalvoTra_2<VipGoods, Integer, jjlII_2> onGoodsSelected;
    // 是否为紧凑模式
    public boolean compactMode;
    // 每个商品的宽度，根据商品数量自动调整
    public float itemWidth;
    
    // 协程作用域，用于管理倒计时协程
    public final JiJ scope = lLJIIJIL.I1LjL();
    // 记录试用商品倒计时的开始时间
    public final HashMap<String, Long> trialEndTimes = new HashMap<>();
    // 记录正在倒计时中的商品ID，防止重复启动倒计时
    public final ArrayList<String> countdownGoodsIds = new ArrayList<>();

    public VipEquityGoodsAdapter(TalvoTra_2<? super VipGoods, ? super Integer, jjlII_2> onGoodsSelected) {
        this.onGoodsSelected = (TalvoTra_2<VipGoods, Integer, jjlII_2>) onGoodsSelected;
        itemWidth = ScreenUtil.getScreenWidth() / 3.5f;
    }

    public final void cancelCountdowns() {
        lLJIIJIL.Ll1LJ(scope, null, 1, null);
    }

    @Override
    public int getItemCount() {
        List<VipGoods> list = goodsList;
        return list == null ? null : list.size();
    }

    @Override
    public VipEquityGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        iLjjILil_2.jII((Object) parent, StringDecoder.decode(""));
        View view = LayoutInflater.from(parent.getContext()).inflate(compactMode ? 2131493035 : 2131493034, parent, false);
        if (!compactMode) {
            view.getLayoutParams().width = (int) itemWidth;
        }
        iLjjILil_2.lL((Object) view, StringDecoder.decode(""));
        final class GoodsIndexListener extends jLi_2 implements TalvoTra.lIlj.JLLLLliJ.iLjjILil_2 {
            public final void onIndexChanged(int index) {
                selectedIndex = index;
                int itemCount = getItemCount();
                int current = VipEquityGoodsAdapter.access$getSelectedIndex$p(VipEquityGoodsAdapter.this);
                if ((current >= 0 && current < itemCount ? 1 : 0) != 0) {
                    List<VipGoods> goodsList = VipEquityGoodsAdapter.access$getGoodsList$p(VipEquityGoodsAdapter.this);
                    if (goodsList != null) {
                        VipEquityGoodsAdapter.access$getOnGoodsSelected$p(VipEquityGoodsAdapter.this).ll(goodsList.get(VipEquityGoodsAdapter.access$getSelectedIndex$p(VipEquityGoodsAdapter.this)), VipEquityGoodsAdapter.access$getSelectedIndex$p(VipEquityGoodsAdapter.this));
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public Object invoke(Object p1) {
                onIndexChanged(((Number) p1).intValue());
                return jjlII_2.il;
            }

            GoodsIndexListener() {
                super(1);
            }
        }
        return new VipEquityGoodsViewHolder(view, new GoodsIndexListener());
    }

    public final void setCompactMode(boolean compact) {
        compactMode = compact;
    }

    public final void submitGoods(List<VipGoods> list) {
        iLjjILil_2.jII((Object) list, StringDecoder.decode(""));
        goodsList.clear();
        for (VipGoods vipGoods : list) {
            if (vipGoods.getExtra() != null && iLjjILil_2.il((Object) vipGoods.getExtra().isHidden(), (Object) StringDecoder.decode("")) && !iLjjILil_2.il((Object) vipGoods.getExtra().getPosition(), (Object) StringDecoder.decode(""))) {
                goodsList.add(vipGoods);
                if (vipGoods.isTrial() == 1) {
                    CountdownStore store = CountdownStore.INSTANCE;
                    Context context = I1LjL.getContext();
                    iLjjILil_2.lL((Object) context, StringDecoder.decode(""));
                    long startTime = store.getStartTime(context, vipGoods.getGoodsId());
                    if (startTime == 0 || System.currentTimeMillis() - startTime > 3600000) {
                        startTime = System.currentTimeMillis();
                        CountdownStore store2 = CountdownStore.INSTANCE;
                        Context context2 = I1LjL.getContext();
                        iLjjILil_2.lL((Object) context2, StringDecoder.decode(""));
                        store2.saveStartTime(context2, vipGoods.getGoodsId(), startTime);
                    }
                    trialEndTimes.put(vipGoods.getGoodsId(), startTime);
                }
            }
        }
        if (goodsList.size() > 3) {
            itemWidth = ScreenUtil.getScreenWidth() / 3.8f;
        } else {
            itemWidth = ScreenUtil.getScreenWidth() / 3.5f;
        }
        Iterator<VipGoods> it = goodsList.iterator();
        VipGoods flaggedGoods = null;
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (((VipGoods) next).getFlags().contains(StringDecoder.decode(""))) {
                    flaggedGoods = (VipGoods) next;
                    break;
                }
            } else {
                break;
            }
        }
        if (flaggedGoods != null) {
            selectedIndex = goodsList.indexOf(flaggedGoods);
        }
        int i = selectedIndex;
        if (i >= 0 && i < goodsList.size()) {
            onGoodsSelected.ll(goodsList.get(selectedIndex), selectedIndex);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VipEquityGoodsViewHolder holder, int position) {
        iLjjILil_2.jII((Object) holder, StringDecoder.decode(""));
        List<VipGoods> list = goodsList;
        VipGoods vipGoods = list == null ? null : list.get(position);
        boolean selected = selectedIndex == position;
        holder.bind(vipGoods, selected, position);
    }

    public final VipGoods getSelectedGoods() {
        List<VipGoods> list = goodsList;
        return list == null ? null : TalvoTra.lLI.lLI_2.jJI(list, selectedIndex);
    }

    /**
     * VIP权益商品ViewHolder
     * 负责单个商品的展示和交互
     */
    public final class VipEquityGoodsViewHolder extends RecyclerView.ll1I {
        public final ViewGroup itemContainer;
        public final TextView nameText;
        public final TextView priceText;
        public final TextView unitText;
        public final TextView originalPriceText;
        public final ImageView checkIcon;
        public final TextView tagText;
        public final LinearLayout countdownLayout;
        public final TextView hourText;
        public final TextView minuteText;
        public final TextView secondText;
        public int position;
        public int selectedTextColor;
        public int normalTextColor;

        public VipEquityGoodsViewHolder(View view, TalvoTra.lIlj.JLLLLliJ.iLjjILil_2<? super Integer, jjlII_2> onClick) {
            super(view);
            iLjjILil_2.jII(view, StringDecoder.decode(""));
            iLjjILil_2.jII(onClick, StringDecoder.decode(""));
            this.itemContainer = (ViewGroup) view.findViewById(2131296438);
            this.nameText = (TextView) view.findViewById(2131297344);
            this.priceText = (TextView) view.findViewById(2131297345);
            this.unitText = (TextView) view.findViewById(2131297386);
            this.originalPriceText = (TextView) view.findViewById(2131297365);
            this.checkIcon = (ImageView) view.findViewById(2131296735);
            this.tagText = (TextView) view.findViewById(2131297391);
            this.countdownLayout = (LinearLayout) itemView.findViewById(2131296805);
            this.hourText = (TextView) itemView.findViewById(2131297329);
            this.minuteText = (TextView) itemView.findViewById(2131297330);
            this.secondText = (TextView) itemView.findViewById(2131297328);
            this.position = -1;
            this.selectedTextColor = -1;
            this.normalTextColor = -1;
            ViewGroup viewGroup = this.itemContainer;
            viewGroup.setOnClickListener(v -> invokeOnClick(onClick, this, v));
            this.normalTextColor = IIJ.LLLIJij.ll.il.I1LjL(itemView.getContext(), 2131099740);
            this.selectedTextColor = IIJ.LLLIJij.ll.il.I1LjL(itemView.getContext(), com.huawei.hms.mlplugin.asr.R.color.white);
        }

        public static final TextView access$getSecondText$p(VipEquityGoodsViewHolder holder) {
            return holder.secondText;
        }

        public static final TextView access$getHourText$p(VipEquityGoodsViewHolder holder) {
            return holder.hourText;
        }

        public static final TextView access$getMinuteText$p(VipEquityGoodsViewHolder holder) {
            return holder.minuteText;
        }

        public static final void invokeOnClick(TalvoTra.lIlj.JLLLLliJ.iLjjILil_2 onClick, VipEquityGoodsViewHolder holder, View view) {
            iLjjILil_2.jII(onClick, StringDecoder.decode(""));
            iLjjILil_2.jII(holder, StringDecoder.decode(""));
            onClick.invoke(holder.position);
        }

        public final void startCountdown(VipGoods goods) {
            if (countdownGoodsIds.contains(goods.getGoodsId())) {
                return;
            }
            countdownGoodsIds.add(goods.getGoodsId());
            Long l = trialEndTimes.get(goods.getGoodsId());
            long duration = 3600000;
            long remaining = l != null ? duration - (System.currentTimeMillis() - l) : duration;
            TalvoTra.lIlj.Ll1LJ.jjlII_2 longRef = new TalvoTra.lIlj.Ll1LJ.jjlII_2();
            longRef.lL = remaining;
            lLLILJj_2.I1LjL(scope, null, null, new CountdownCoroutine(longRef, 60000L, 1000L, this, null), 3, null);
        }

        public final void bind(VipGoods goods, boolean selected, int index) {
            iLjjILil_2.jII((Object) goods, StringDecoder.decode(""));
            this.position = index;
            ViewGroup viewGroup = itemContainer;
            if (viewGroup != null) {
                viewGroup.setSelected(selected);
            }
            TextView textView = nameText;
            if (textView != null) {
                textView.setText(goods.getGoodsName());
            }
            if (goods.isTrial() == 1) {
                countdownLayout.setVisibility(0);
                startCountdown(goods);
            } else {
                countdownLayout.setVisibility(8);
            }
            
            GoodsExtra extra = goods.getExtra();
            if (extra != null) {
                try {
                    CharSequence newUnitPrice = extra.getNewUnitPrice();
                    if (newUnitPrice != null && newUnitPrice.length() != 0) {
                        priceText.setText(Html.fromHtml(extra.getNewUnitPrice(), null, new HtmlTagHandler(priceText.getContext(), null)));
                    } else {
                        CharSequence unitPrice = extra.getUnitPrice();
                        if (unitPrice != null && unitPrice.length() != 0) {
                            priceText.setText(Html.fromHtml(extra.getUnitPrice(), null, new HtmlTagHandler(priceText.getContext(), null)));
                        }
                    }
                } catch (Exception e) {
                }
                
                CharSequence newUnitPrice = extra.getNewUnitPrice();
                boolean hasNewUnitPrice = newUnitPrice != null && newUnitPrice.length() != 0;
                CharSequence unitPrice = hasNewUnitPrice ? null : extra.getUnitPrice();
                if (hasNewUnitPrice || (unitPrice != null && unitPrice.length() != 0)) {
                    this.priceText.setVisibility(0);
                    this.unitText.setVisibility(8);
                    this.originalPriceText.setVisibility(8);
                } else {
                    this.originalPriceText.setVisibility(0);
                    this.priceText.setText(goods.getPrice());
                    this.unitText.setText(extra.getUnitSuffix());
                    this.unitText.setVisibility(0);
                }
                CharSequence tag = extra.getTag();
                if (tag != null && tag.length() != 0) {
                    this.tagText.setVisibility(0);
                    this.tagText.setText(extra.getTag());
                } else {
                    this.tagText.setVisibility(8);
                }
            }
            if (selected) {
                ImageView imageView = checkIcon;
                if (imageView != null) {
                    imageView.setImageResource(2131231171);
                }
                TextView textView2 = nameText;
                if (textView2 != null) {
                    textView2.setTextColor(selectedTextColor);
                }
                priceText.setTextColor(selectedTextColor);
                unitText.setTextColor(selectedTextColor);
                originalPriceText.setTextColor(selectedTextColor);
                return;
            }
            ImageView imageView2 = checkIcon;
            if (imageView2 != null) {
                imageView2.setImageResource(2131231176);
            }
            TextView textView3 = nameText;
            if (textView3 != null) {
                textView3.setTextColor(normalTextColor);
            }
            priceText.setTextColor(normalTextColor);
            unitText.setTextColor(normalTextColor);
            originalPriceText.setTextColor(normalTextColor);
        }
    }

    public static final HashMap access$getTrialEndTimes$p(VipEquityGoodsAdapter adapter) {
        return adapter.trialEndTimes;
    }

    public static final ArrayList access$getCountdownGoodsIds$p(VipEquityGoodsAdapter adapter) {
        return adapter.countdownGoodsIds;
    }

    public static final JiJ access$getScope$p(VipEquityGoodsAdapter adapter) {
        return adapter.scope;
    }

    public static final int access$getSelectedIndex$p(VipEquityGoodsAdapter adapter) {
        return adapter.selectedIndex;
    }

    public static final void access$setSelectedIndex$p(VipEquityGoodsAdapter adapter, int i) {
        adapter.selectedIndex = i;
    }

    public static final List access$getGoodsList$p(VipEquityGoodsAdapter adapter) {
        return adapter.goodsList;
    }

    public static final TalvoTra_2 access$getOnGoodsSelected$p(VipEquityGoodsAdapter adapter) {
        return adapter.onGoodsSelected;
    }
}
