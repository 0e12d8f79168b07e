package app.theme2;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * Darkens colors whose opaque form matches targetAlpha. It blends them toward contrastAlpha by a
 * size-based ratio and lays a faint shadeColor over the result.
 */
public class ContrastColorizer {

    private final boolean enabled;
    private final int contrastAlpha;
    private final int shadeColor;
    private final int targetAlpha;
    private final float density;

    /**
     * 0.02 * 255 = 5.1, rounded to 5, so the shade overlay is about 2% opaque.
     */
    private static final int shadeStrength = (int) Math.round(0.02 * 255.0);


    public ContrastColorizer(Context ctx) {
        this(
                MaterialAttributes.resolveBoolean(ctx, R.attr.elevationOverlayEnabled, false),
                MaterialColors.getColor(ctx, R.attr.elevationOverlayColor, 0),
                MaterialColors.getColor(ctx, R.attr.elevationOverlayAccentColor, 0),
                MaterialColors.getColor(ctx, R.attr.colorSurface, 0),
                ctx.getResources().getDisplayMetrics().density
        );
    }

    public ContrastColorizer(boolean enabled, int contrastAlpha, int shadeColor, int targetAlpha, float density) {
        this.enabled = enabled;
        this.contrastAlpha = contrastAlpha;
        this.shadeColor = shadeColor;
        this.targetAlpha = targetAlpha;
        this.density = density;
    }


    /**
     * Alpha is forced to 255 before comparing. targetAlpha therefore matches only when stored
     * opaque, and colors that differ only in alpha all match.
     */
    private boolean hasTargetAlpha(int color) {
        return (ColorUtils.setAlphaComponent(color, 255) == targetAlpha);
    }

    /**
     * Returns a contrast ratio that grows logarithmically with the given size relative
     * to the display density, clamped to at most 1.
     * <p>
     * Returns 0 when the density or the size is not positive.
     */
    public float computeAlphaRatio(float poolSizeDp) {
        float density = this.density;
        if (density <= 0 || poolSizeDp <= 0) {
            return 0f;
        }

        float stepDp = 4.5f;     // tuning factor
        float baseMin = 2f;      // minimum before scaling
        float poolDip = poolSizeDp;
        float scale = 100f;      // scale to percentage-like value

        // Example: density 2 and size 8 give log1p(4) ≈ 1.609, so ratio ≈ (4.5 * 1.609 + 2) / 100
        // ≈ 0.092. Reaching the cap of 1 needs log1p above about 21.8.
        float t = (float) Math.log1p(poolDip / density);
        float ratio = ((stepDp * t + baseMin) / scale);

        // Clamp to at most 1
        return Math.min(ratio, 1f);
    }

    /**
     * Applies contrast to given base color using dynamic alpha + shade.
     *
     * @param base       base color
     * @param poolSizeDp size value the contrast ratio is computed from
     * @return adjusted color, alpha preserved
     */
    public int applyContrast(int base, float poolSizeDp) {
        float ratio = computeAlphaRatio(poolSizeDp);
        int baseAlpha = Color.alpha(base);
        // The blend and shade work on the opaque color, and the original alpha is restored on
        // return.
        int darkened = ColorUtils.setAlphaComponent(base, 255);

        darkened = MaterialColors.layer(darkened, contrastAlpha, ratio);

        // A zero ratio means the size or density was not positive, and then no shade is added.
        if (ratio > 0 && shadeColor != Color.TRANSPARENT) {
            darkened = MaterialColors.layer(darkened, ColorUtils.setAlphaComponent(shadeColor, shadeStrength));
        }

        return ColorUtils.setAlphaComponent(darkened, baseAlpha);
    }

    /**
     * Applies color contrast if enabled and the opaque form of the color equals the target color.
     */
    public int applyIfActive(int color, float pointerSizeDp) {
        return (enabled && hasTargetAlpha(color))
                ? applyContrast(color, pointerSizeDp)
                : color;
    }

    public boolean isEnabled() {
        return enabled;
    }


}
