/*
 * Card body lambda. invoke unboxes its three arguments and calls render. render passes the stored
 * index, converted with String.valueOf, to J.t_2.b, or instead calls A() when (changed & 0x51) is
 * 16 and u() is true.
 */
package app.res;

import A.h_2;

import M.l_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

final class GridCardContent implements Function3 {
    final int index;

    GridCardContent(int index) {
        this.index = index;
    }

    public final void render(h_2 $this$Card, l_2 composer, int changed) {
        Intrinsics.checkNotNullParameter($this$Card, "$this$Card");
        if ((changed & 0x51) == 16 && composer.u()) {
            composer.A();
        } else {
            J.t_2.b(String.valueOf(index), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 0, 0, 131070);
        }
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        render((h_2) o, (l_2) o1, ((Number) o2).intValue());
        return Unit.INSTANCE;
    }
}
