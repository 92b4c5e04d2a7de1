package TalvoTra.il.IiLJLi;

import TalvoTra.il.iJI.iLIlJJL_2;
import TalvoTra.il.jJJIl1JLJ;
import TalvoTra.il.jlJlj;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public class IijlI<E> extends jlLji1IJJ_2 {
    public final E IIJ;

    public final TalvoTra.il.JlJJi_2<Unit> LLLIJij;

    public IijlI(E value, TalvoTra.il.JlJJi_2<? super Unit> continuation) {
        this.IIJ = value;
        this.LLLIJij = (TalvoTra.il.JlJJi_2<Unit>) continuation;
    }

    @Override
    public void IijlI() {
        this.LLLIJij.I1iIlj(TalvoTra.il.IIiiJl_2.il);
    }

    @Override
    public E iJ() {
        return this.IIJ;
    }

    @Override
    public iLIlJJL_2 iLIlJJL(TalvoTra.il.iJI.I1iIlj_2.JLLLLliJ op) {
        Object result = this.LLLIJij.il(Unit.INSTANCE, op == null ? null : op.il);
        if (result == null) {
            return null;
        }
        if (!jJJIl1JLJ.il() || result == TalvoTra.il.IIiiJl_2.il) {
            if (op != null) {
                op.Ll1LJ();
                throw null;
            }
            return TalvoTra.il.IIiiJl_2.il;
        }
        throw new AssertionError();
    }

    @Override
    public void lIlj(iLjjILil_2<?> closed) {
        Continuation continuation = this.LLLIJij;
        Throwable error = closed.ll1I();
        I1iIlj.LLLIJij_2.il companion = I1iIlj.LLLIJij_2.lL;
        Object result = ResultKt.createFailure(error);
        I1iIlj.LLLIJij_2.I1LjL(result);
        continuation.resumeWith(result);
    }

    @Override
    public String toString() {
        return jlJlj.il(this) + '@' + jlJlj.I1LjL(this) + '(' + iJ() + ')';
    }
}
