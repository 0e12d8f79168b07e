/*
 * Lambda for one grid item. invoke unboxes four arguments and calls render, which draws through
 * d_2.a using the stored modifier passed through b_2.d with h_2.k(150). It adds a border from
 * w.h_2.a(h_2.k(1), ...) and a GridCardContent holding the item's index.
 */
package app.res;

import B.o_2;

import J.d_2;

import M.l_2;

import M0.h_2;

import U.c_2;

import Y.f_2;

import androidx.compose.foundation.layout.b_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

final class GridItemContent implements Function4 {
    final f_2 modifier;

    GridItemContent(f_2 modifier) {
        this.modifier = modifier;
    }

    public final void render(o_2 $this$items, int index, l_2 composer, int changed) {
        Intrinsics.checkNotNullParameter($this$items, "$this$items");
        // If the index slot (0x70) is zero, it is filled with 32 when composer.j(index) is true,
        // else 16. A() is called only when the result masked with 0x2d1 equals 144 and u() is
        // true.
        if ((((changed & 0x70) == 0 ? changed | (composer.j(index) ? 32 : 16) : changed) & 0x2d1) == 144 && composer.u()) {
            composer.A();
        } else {
            w.g_2 border = w.h_2.a(h_2.k(1), f0.s0_2.b.a());
            d_2.a(b_2.d(modifier, h_2.k(150)), null, null, null, border,
                    c_2.d(-809896396, true, new GridCardContent(index), composer, 54), composer, 221184, 14);
        }
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2, Object o3) {
        render((o_2) o, ((Number) o1).intValue(), (l_2) o2, ((Number) o3).intValue());
        return Unit.INSTANCE;
    }
}
