/*
 * Renders a J.s_2.a call whose last content argument is HubComposables' top-bar content, or calls
 * composer.A() under the same bit test as the other content lambdas.
 */
package app.res;

import M.l_2;

import Y.f_2;

import androidx.compose.foundation.layout.b_2;

import l7.p_2;

final class ErrorContentLambda implements p_2 {
    public static final ErrorContentLambda INSTANCE = new ErrorContentLambda();

    ErrorContentLambda() {
    }

    public final void render(l_2 composer, int i) {
        if ((i & 11) == 2 && composer.u()) {
            composer.A();
        } else {
            // topBarContent is read through its getter at each render, so reassigning that public
            // field changes every later render.
            J.s_2.a(b_2.b(f_2.a_5, 0.0f, 1, null), null, J.k_2.a.a(composer, J.k_2.b).a(), 0L, 0.0f, 0.0f, null, HubComposables.INSTANCE.getTopBarContent(), composer, 12582918, 122);
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        render((l_2) obj, ((Number) obj2).intValue());
        return Y6.D_2.a;
    }
}
