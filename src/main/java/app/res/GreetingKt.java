/*
 * Compose-compiled composable that shows the text "Hello <name>!" with an optional modifier.
 * Greeting folds the caller's change flags into $dirty, then either skips its body or emits the
 * text through J.t_2.b. It then registers a restart lambda, which calls onRestart, which goes
 * through recompose back into Greeting with the original arguments.
 */
package app.res;

import M.R0_2;
import M.l_2;

import Y.f_2;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public abstract class GreetingKt {
    public static Unit onRestart(String $name, f_2 modifier, int $changed, int $default, l_2 $composer, int $force) {
        return recompose($name, modifier, $changed, $default, $composer, $force);
    }

    public static final void Greeting(String $name, f_2 modifier, l_2 $composer, int $changed, int $default) {
        // $dirty packs three bits per parameter above bit 0. Mask 14 is name's slot (values 2, 4
        // or 6) and mask 112 is modifier's slot (16, 32 or 48). $default bits 1 and 2 mark an
        // omitted name and an omitted modifier.
        int $dirty = $changed;
        Intrinsics.checkNotNullParameter($name, "name");
        l_2 $composer2 = $composer.q(2083997363);
        if (($default & 1) != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 14) == 0) {
            $dirty = ($composer2.P($name) ? 4 : 2) | $changed;
        }
        int modifierDefault = $default & 2;
        f_2 modifier2;
        if (modifierDefault != 0) {
            $dirty |= 48;
            modifier2 = modifier;
        } else if (($changed & 112) == 0) {
            modifier2 = modifier;
            $dirty |= $composer2.P(modifier) ? 32 : 16;
        } else {
            modifier2 = modifier;
        }
        // Mask 91 keeps bit 0 plus part of both parameter slots, and 18 means name read 2 and
        // modifier read 16. Example: $changed 0, $default 2 and P(name) false give $dirty 2|48 =
        // 50, and 50 & 91 = 18, so A() is called if u() is true.
        if (($dirty & 91) == 18 && $composer2.u()) {
            $composer2.A();
        } else {
            if (modifierDefault != 0) {
                // The default modifier is substituted only on the emitting path, after the flags
                // have been computed.
                modifier2 = f_2.a_5;
            }
            J.t_2.b("Hello " + $name + "!", modifier2, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, $composer2, $dirty & 112, 0, 131068);
        }
        R0_2 y = $composer2.y();
        if (y != null) {
            f_2 modifier3 = modifier2;
            // re-runs this composable when its restart scope is invalidated
            y.a((restartComposer, force) -> onRestart($name, modifier3, $changed, $default, (l_2) restartComposer,
                    (Integer) force));
        }
    }

    private static final Unit recompose(String $name, f_2 $modifier, int $changed, int $default, l_2 $composer, int $changed2) {
        Intrinsics.checkNotNullParameter($name, "$name");
        // Bit 0 is OR-ed into $changed before it goes through M.F0_2.a; $default is passed on
        // unchanged, so an omitted modifier is resolved again.
        Greeting($name, $modifier, $composer, M.F0_2.a($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
