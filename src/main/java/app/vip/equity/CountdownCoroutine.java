package app.vip.equity;

import TalvoTra.IijJLjiIl.Ll1LJ_2;
import TalvoTra.IijJLjiIl.lLLILJj.il.I1LjL;
import TalvoTra.IijJLjiIl.lLLILJj.il.iji_2;
import TalvoTra.IijJLjiIl.lLLILJj.il.jII_2;
import TalvoTra.IijJLjiIl.ll.JLLLLliJ;
import TalvoTra.iIIl_2;
import TalvoTra.jjlII_2;
import TalvoTra.lIlj.JLLLLliJ.TalvoTra_2;

import JlJJi.il.JiJ;
import JlJJi.il.jlJlj;

import android.widget.TextView;

import app.vip.equity.VipEquityGoodsAdapter.VipEquityGoodsViewHolder;
import app.main.util.StringDecoder;

@jII_2(c = "com.ai.app.vip.VipEquityGoodsAdapter$VipEquityGoodsViewHolder$setCountDown$1", f = "VipEquityGoodsAdapter.kt", l = 252, m = "invokeSuspend")
public final class CountdownCoroutine extends iji_2 implements TalvoTra_2<JiJ, Ll1LJ_2<? super jjlII_2>, Object> {
    public final TalvoTra.lIlj.Ll1LJ.jjlII_2 $remaining;
    public final long $minuteMS;
    public final long $secondMS;
    public final VipEquityGoodsViewHolder this$1;
    public int label;

    public CountdownCoroutine(TalvoTra.lIlj.Ll1LJ.jjlII_2 longRef, long minuteMS, long secondMS, VipEquityGoodsViewHolder vipEquityGoodsViewHolder, Ll1LJ_2<? super CountdownCoroutine> completion) {
        super(2, (Ll1LJ_2) completion);
        this.$remaining = longRef;
        this.$minuteMS = minuteMS;
        this.$secondMS = secondMS;
        this.this$1 = vipEquityGoodsViewHolder;
    }

    @Override
    public final Ll1LJ_2<jjlII_2> create(Object obj, Ll1LJ_2<?> completion) {
        return (Ll1LJ_2<jjlII_2>) (Ll1LJ_2) new CountdownCoroutine(this.$remaining, this.$minuteMS, this.$secondMS, this.this$1, (Ll1LJ_2) completion);
    }

    @Override
    public final Object ll(JiJ jiJ, Ll1LJ_2<? super jjlII_2> completion) {
        return ((CountdownCoroutine) (Object) create(jiJ, completion)).invokeSuspend(jjlII_2.il);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = JLLLLliJ.JLLLLliJ();
        int i = this.label;
        if (i == 0) {
            iIIl_2.I1LjL(obj);
        } else if (i == 1) {
            iIIl_2.I1LjL(obj);
            this.$remaining.lL -= 10;
        } else {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        while (true) {
            long remaining = this.$remaining.lL;
            if (remaining >= 0) {
                long minuteMs = this.$minuteMS;
                long minutes = remaining / minuteMs;
                long seconds = (remaining - (minuteMs * minutes)) / this.$secondMS;
                long remainder = remaining - ((minutes * minuteMs) + (this.$secondMS * seconds));
                if (minutes < 10) {
                    TextView hourView = VipEquityGoodsViewHolder.access$getHourText$p(this.this$1);
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode(""));
                    sb.append(I1LjL.JLLLLliJ(minutes));
                    hourView.setText(sb.toString());
                } else {
                    VipEquityGoodsViewHolder.access$getHourText$p(this.this$1).setText(String.valueOf(minutes));
                }
                if (seconds < 10) {
                    TextView minuteView = VipEquityGoodsViewHolder.access$getMinuteText$p(this.this$1);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(StringDecoder.decode(""));
                    sb2.append(I1LjL.JLLLLliJ(seconds));
                    minuteView.setText(sb2.toString());
                } else {
                    VipEquityGoodsViewHolder.access$getMinuteText$p(this.this$1).setText(String.valueOf(seconds));
                }
                long step = 10;
                long centis = remainder / step;
                if (centis < 10) {
                    TextView secondView = VipEquityGoodsViewHolder.access$getSecondText$p(this.this$1);
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(StringDecoder.decode(""));
                    sb3.append(I1LjL.JLLLLliJ(centis));
                    secondView.setText(sb3.toString());
                } else {
                    VipEquityGoodsViewHolder.access$getSecondText$p(this.this$1).setText(String.valueOf(centis));
                }
                this.label = 1;
                if (jlJlj.il(step, this) == suspended) {
                    return suspended;
                }
                this.$remaining.lL -= 10;
            } else {
                return jjlII_2.il;
            }
        }
    }
}
