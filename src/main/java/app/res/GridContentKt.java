/*
 * Compose-compiled composable that resolves its four defaultable parameters and hands J.s_2.a a
 * keyed lambda, which lays out a grid through B.h_2.a. The grid lambda remembers an item builder
 * that adds items via B.C_2.b; each item is rendered by GridItemContent with the same modifier the
 * grid received. After composing, GridContent registers a restart lambda that re-enters it through
 * onRestart and recompose with the resolved arguments.
 */
package app.res;

import A.a_2;

import B.b_2;

import M.R0_2;
import M.l_2;

import M0.h_2;

import U.c_2;

import Y.f_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class GridContentKt {
    public static Unit onRestart(String title, Function1 leadingContent, Function1 trailingContent, f_2 modifier,
            int $changed, int $default, l_2 $composer, int $force) {
        return recompose(title, leadingContent, trailingContent, modifier, $changed, $default, $composer, $force);
    }

    public static final void GridContent(String title, Function1 leadingContent, Function1 trailingContent, f_2 modifier,
            l_2 $composer, int $changed, int $default) {
        // Only the modifier slot is computed (mask 7168, values 1024, 2048 or 3072). $default bits
        // 1, 2, 4 and 8 mark an omitted title, leadingContent, trailingContent and modifier.
        int $dirty = $changed;
        l_2 $composer2 = $composer.q(-1820198450);
        int modifierDefault = $default & 8;
        f_2 modifier2;
        if (modifierDefault != 0) {
            $dirty = $changed | 3072;
            modifier2 = modifier;
        } else if (($changed & 7168) == 0) {
            modifier2 = modifier;
            $dirty = ($composer2.P(modifier) ? 2048 : 1024) | $changed;
        } else {
            modifier2 = modifier;
        }
        String title2;
        Function1 leadingContent2;
        Function1 trailingContent2;
        // Mask 5121 keeps bit 0 and two bits of the modifier slot, so the title and lambda flags
        // never affect skipping. Example: $changed 0, $default 0 and P(modifier) false give $dirty
        // 1024, which passes this test.
        if (($dirty & 5121) == 1024 && $composer2.u()) {
            $composer2.A();
            title2 = title;
            leadingContent2 = leadingContent;
            trailingContent2 = trailingContent;
        } else {
            // On the emitting path omitted values are replaced: title by a literal, both content
            // lambdas by null, and the modifier by f_2.a_5.
            title2 = ($default & 1) != 0 ? "" : title;
            leadingContent2 = ($default & 2) != 0 ? null : leadingContent;
            trailingContent2 = ($default & 4) != 0 ? null : trailingContent;
            if (modifierDefault != 0) {
                modifier2 = f_2.a_5;
            }
            // Captured by the grid lambda after defaults are resolved, so the grid and every item
            // see the resolved modifier.
            f_2 gridModifier = modifier2;
            J.s_2.a(null, null, f0.s0_2.b.f(), 0L, 0.0F, 0.0F, null, c_2.d(-1510443031, true, new Function2() {
                public static Unit itemsLambda(f_2 itemModifier, B.C_2 gridScope) {
                    return addItems(itemModifier, gridScope);
                }

                private static final Unit addItems(f_2 itemModifier, B.C_2 $this$LazyHorizontalGrid) {
                    Intrinsics.checkNotNullParameter($this$LazyHorizontalGrid, "$this$LazyHorizontalGrid");
                    // Passes the count 100, the mask 14 and a GridItemContent holding itemModifier
                    // to B.C_2.b.
                    B.C_2.b($this$LazyHorizontalGrid, 100, null, null, null,
                            c_2.b(-1201048602, true, new GridItemContent(itemModifier)), 14, null);
                    return Unit.INSTANCE;
                }

                public final void render(l_2 composer, int changed) {
                    // Mask 11 keeps bits 0, 1 and 3. When only bit 1 is set and u() is true, A()
                    // is called and the grid is not rebuilt.
                    if ((changed & 11) == 2 && composer.u()) {
                        composer.A();
                    } else {
                        // Grid setup: b_2.a_2 gets 5, the grid modifier goes through b_2.c with
                        // h_2.k(168), and both arrangements use the same spacing value of 10.
                        b_2.a_2 cells = new b_2.a_2(5);
                        f_2 sizedModifier = androidx.compose.foundation.layout.b_2.c(gridModifier, h_2.k(168));
                        a_2 arrangement = a_2.a;
                        float spacing = 10;
                        a_2.e_2 verticalArrangement = arrangement.j(h_2.k(spacing));
                        a_2.e_2 horizontalArrangement = arrangement.j(h_2.k(spacing));
                        composer.Q(1509081796);
                        boolean modifierChanged = composer.P(gridModifier);
                        f_2 capturedModifier = gridModifier;
                        Object remembered = composer.h();
                        // the item builder is remembered and rebuilt only when the modifier changes
                        if (modifierChanged || remembered == l_2.a.a()) {
                            // The lambda closes over capturedModifier, which is why a modifier
                            // change must replace the cached builder instead of reusing it.
                            remembered = (Function1) gridScope -> itemsLambda(capturedModifier, (B.C_2) gridScope);
                            composer.I(remembered);
                        }
                        Function1 itemsContent = (Function1) remembered;
                        composer.H();
                        B.h_2.a(cells, sizedModifier, null, null, false, horizontalArrangement, verticalArrangement, null,
                                true, itemsContent, composer, 102432768, 156);
                    }
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    render((l_2) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }, $composer2, 54), $composer2, 12583296, 123);
        }
        R0_2 scope = $composer2.y();
        if (scope != null) {
            // Copies into effectively final locals so the restart lambda can capture the resolved
            // values.
            String finalTitle = title2;
            Function1 finalLeadingContent = leadingContent2;
            Function1 finalTrailingContent = trailingContent2;
            f_2 finalModifier = modifier2;
            // re-runs this composable when its restart scope is invalidated
            scope.a((restartComposer, force) -> onRestart(finalTitle, finalLeadingContent, finalTrailingContent,
                    finalModifier, $changed, $default, (l_2) restartComposer, (Integer) force));
        }
    }

    private static final Unit recompose(String $title, Function1 $leadingContent, Function1 $trailingContent, f_2 $modifier,
            int $changed, int $default, l_2 $composer, int $changed1) {
        // Sets bit 0 of $changed before M.F0_2.a and forwards $default unchanged, so omitted
        // parameters are resolved as defaults again on restart.
        GridContent($title, $leadingContent, $trailingContent, $modifier, $composer, M.F0_2.a($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
