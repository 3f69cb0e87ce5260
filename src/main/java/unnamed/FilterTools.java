package unnamed;

import android.content.Context;

/**
 * The effects of EffectsActivity: createFilter gives each type a filter of its own class (the
 * activity swaps filters only when their classes differ) with its starting settings, and
 * FilterAdjuster moves the strength of the types that have one.
 */
public class FilterTools {
    public enum FilterType {
        SEPIA, HUE, PIXELATION, GRAYSCALE, GAMMA, POSTERIZE, EMBOSS, HIGHLIGHT_SHADOW, RGB, MONOCHROME,
        WHITE_BALANCE, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, GAUSSIAN_BLUR, DILATION, KUWAHARA,
        RGB_DILATION, TOON, BULGE_DISTORTION, EXPOSURE, SWIRL, FALSE_COLOR, COLOR_BALANCE, LEVELS_FILTER_MIN
    }

    public static ImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case SEPIA: return strength(new Sepia(), 0, 2, 1);
            case HUE: return strength(new Hue(), 0, 360, 90);
            case PIXELATION: return strength(new Pixelation(), 1, 100, 1);
            case GRAYSCALE: return new Grayscale();
            case GAMMA: return strength(new Gamma(), 0, 3, 1.2f);
            case POSTERIZE: return strength(new Posterize(), 1, 50, 10);
            case EMBOSS: return strength(new Emboss(), 0, 4, 1);
            case HIGHLIGHT_SHADOW: return strength(new HighlightShadow(), 0, 1, 0);
            case RGB: return strength(new Rgb(), 0, 1, 1);
            case MONOCHROME: return strength(new Monochrome(), 0, 1, 1);
            case WHITE_BALANCE: return strength(new WhiteBalance(), 2000, 8000, 5000);
            case VIGNETTE: return strength(new Vignette(), 0, 1, 0.3f);
            case TONE_CURVE: return new ToneCurve();
            case LOOKUP_AMATORKA: return new LookupAmatorka();
            case GAUSSIAN_BLUR: return strength(new GaussianBlur(), 0, 1, 1);
            case DILATION: return new Dilation();
            case KUWAHARA: return new Kuwahara();
            case RGB_DILATION: return new RgbDilation();
            case TOON: return new Toon();
            case BULGE_DISTORTION: return strength(new BulgeDistortion(), -1, 1, 0.5f);
            case EXPOSURE: return strength(new Exposure(), -10, 10, 0);
            case SWIRL: return strength(new Swirl(), 0, 2, 1);
            case FALSE_COLOR: return new FalseColor();
            case COLOR_BALANCE: return strength(new ColorBalance(), 0, 1, 0);
            default: return strength(new LevelsMin(), 0, 1, 0);
        }
    }

    private static ImageFilter strength(ImageFilter filter, float min, float max, float start) {
        filter.min = min;
        filter.max = max;
        filter.strength = start;
        return filter;
    }

    static class Sepia extends ImageFilter {}
    static class Hue extends ImageFilter {}
    static class Pixelation extends ImageFilter {}
    static class Grayscale extends ImageFilter {}
    static class Gamma extends ImageFilter {}
    static class Posterize extends ImageFilter {}
    static class Emboss extends ImageFilter {}
    static class HighlightShadow extends ImageFilter {}
    static class Rgb extends ImageFilter {}
    static class Monochrome extends ImageFilter {}
    static class WhiteBalance extends ImageFilter {}
    static class Vignette extends ImageFilter {}
    static class ToneCurve extends ImageFilter {}
    static class LookupAmatorka extends ImageFilter {}
    static class GaussianBlur extends ImageFilter {}
    static class Dilation extends ImageFilter {}
    static class Kuwahara extends ImageFilter {}
    static class RgbDilation extends ImageFilter {}
    static class Toon extends ImageFilter {}
    static class BulgeDistortion extends ImageFilter {}
    static class Exposure extends ImageFilter {}
    static class Swirl extends ImageFilter {}
    static class FalseColor extends ImageFilter {}
    static class ColorBalance extends ImageFilter {}
    static class LevelsMin extends ImageFilter {}

    public static class FilterAdjuster {
        private final ImageFilter filter;

        public FilterAdjuster(ImageFilter filter) {
            this.filter = filter;
        }

        public boolean canAdjust() {
            return filter.min != filter.max;
        }

        // Maps 0..100 onto min..max.
        public void adjust(int percentage) {
            if (canAdjust())
                filter.strength = filter.min + (filter.max - filter.min) * percentage / 100f;
        }
    }
}
