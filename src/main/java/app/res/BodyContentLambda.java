/*
 * Renders HubComposables' error content inside ThemeKt.AppTheme, or calls composer.A() instead
 * when the bit test and composer.u() allow.
 */
package app.res;

import M.l_2;

import l7.p_2;

import theme.ThemeKt;

final class BodyContentLambda implements p_2 {
    public static final BodyContentLambda INSTANCE = new BodyContentLambda();

    BodyContentLambda() {
    }

    public final void render(l_2 composer, int i) {
        // (i & 11) == 2 needs bit 1 set and bits 0 and 3 clear: i = 6 gives 2 and passes, i = 3
        // gives 3 and fails.
        if ((i & 11) == 2 && composer.u()) {
            composer.A();
        } else {
            ThemeKt.AppTheme(false, false, HubComposables.INSTANCE.getErrorContent(), composer, 384, 3);
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        render((l_2) obj, ((Number) obj2).intValue());
        return Y6.D_2.a;
    }
}
