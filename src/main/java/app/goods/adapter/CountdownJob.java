package app.goods.adapter;

import android.widget.TextView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

import app.main.util.StringDecoder;

public final class CountdownJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int state;
    public final Ref.LongRef timer;
    public final long minuteMillis;
    public final long secondMillis;
    public final GoodsAdapter.GoodsViewHolder holder;

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch(state) {
            case 0:
                ResultKt.throwOnFailure(result);
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                timer.element -= (long)10;
                break;
            default:
                throw new IllegalStateException(StringDecoder.decode(""));
        }

        while(timer.element >= 0L) {
            long minutes = timer.element / minuteMillis;
            long seconds = (timer.element - minutes * minuteMillis) / secondMillis;
            long milliseconds = (timer.element - (minutes * minuteMillis + seconds * secondMillis)) / 10;

            if (minutes < 10) {
                TextView minutesView = holder.originalPriceView;
                minutesView.setText(Intrinsics.stringPlus(StringDecoder.decode(""), Boxing.boxLong(minutes)));
            } else {
                TextView minutesView = holder.originalPriceView;
                minutesView.setText(String.valueOf(minutes));
            }

            if (seconds < 10) {
                TextView secondsView = holder.unitView;
                secondsView.setText(Intrinsics.stringPlus(StringDecoder.decode(""), Boxing.boxLong(seconds)));
            } else {
                TextView secondsView = holder.unitView;
                secondsView.setText(String.valueOf(seconds));
            }

            if (milliseconds < 10) {
                TextView millisView = holder.discountView;
                millisView.setText(Intrinsics.stringPlus(StringDecoder.decode(""), Boxing.boxLong(milliseconds)));
            } else {
                TextView millisView = holder.discountView;
                millisView.setText(String.valueOf(milliseconds));
            }

            state = 1;
            if (DelayKt.delay((long) 10, this) == suspended) {
                return suspended;
            }

            timer.element -= (long)10;
        }

        return Unit.INSTANCE;
    }

    public CountdownJob(Ref.LongRef timer, long minuteMillis, long secondMillis, GoodsAdapter.GoodsViewHolder holder,
            Continuation<? super CountdownJob> completion) {
            super(2, (Continuation) completion);
            this.timer = timer;
            this.minuteMillis = minuteMillis;
            this.secondMillis = secondMillis;
            this.holder = holder;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new CountdownJob(timer, this.minuteMillis, this.secondMillis, this.holder,
                (Continuation) completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((CountdownJob) (Object) this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }
}
