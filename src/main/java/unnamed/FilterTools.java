/*
 * Maps each FilterType to a new instance of its own empty GPUImageFilter subclass. The strength
 * helper gives adjustable types a minimum, maximum and starting strength. Types built without it
 * keep whatever min and max the filter starts with. FilterAdjuster turns a 0..100 slider value
 * into a strength inside that range, and leaves the filter alone when min equals max.
 */
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The effects of EffectsActivity: createFilter gives each type a filter of its own class (the
 * activity swaps filters only when their classes differ) with its starting settings, and
 * FilterAdjuster moves the strength of the types that have one.
 */
public class FilterTools {
    /**
     * LEVELS_FILTER_MIN has no case of its own and is handled by the default branch of
     * createFilter.
     */
    public enum FilterType {
        SEPIA, HUE, PIXELATION, GRAYSCALE, GAMMA, POSTERIZE, EMBOSS, HIGHLIGHT_SHADOW, RGB, MONOCHROME,
        WHITE_BALANCE, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, GAUSSIAN_BLUR, DILATION, KUWAHARA,
        RGB_DILATION, TOON, BULGE_DISTORTION, EXPOSURE, SWIRL, FALSE_COLOR, COLOR_BALANCE, LEVELS_FILTER_MIN
    }

    /**
     * Each call returns a new object, so two screens never share one filter's strength.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case SEPIA: return strength(new Sepia(), 0, 2, 1);
            case HUE: return strength(new Hue(), 0, 360, 90);
            case PIXELATION: return strength(new Pixelation(), 1, 100, 1);
            case GRAYSCALE: return new Grayscale();
            // The starting strength may fall anywhere inside the range, not only at an end. Here
            // 1.2 sits in 0..3.
            case GAMMA: return strength(new Gamma(), 0, 3, 1.2f);
            case POSTERIZE: return strength(new Posterize(), 1, 50, 10);
            case EMBOSS: return strength(new Emboss(), 0, 4, 1);
            case HIGHLIGHT_SHADOW: return strength(new HighlightShadow(), 0, 1, 0);
            case RGB: return strength(new Rgb(), 0, 1, 1);
            case MONOCHROME: return strength(new Monochrome(), 0, 1, 1);
            // The starting value is the middle of the range: a slider at 50 gives 2000 + 6000 *
            // 0.5 = 5000.
            case WHITE_BALANCE: return strength(new WhiteBalance(), 2000, 8000, 5000);
            case VIGNETTE: return strength(new Vignette(), 0, 1, 0.3f);
            case TONE_CURVE: return new ToneCurve();
            case LOOKUP_AMATORKA: return new LookupAmatorka();
            case GAUSSIAN_BLUR: return strength(new GaussianBlur(), 0, 1, 1);
            case DILATION: return new Dilation();
            case KUWAHARA: return new Kuwahara();
            case RGB_DILATION: return new RgbDilation();
            case TOON: return new Toon();
            // Ranges may go below zero. A slider at 75 gives -1 + 2 * 0.75 = 0.5, the starting
            // value.
            case BULGE_DISTORTION: return strength(new BulgeDistortion(), -1, 1, 0.5f);
            case EXPOSURE: return strength(new Exposure(), -10, 10, 0);
            case SWIRL: return strength(new Swirl(), 0, 2, 1);
            case FALSE_COLOR: return new FalseColor();
            case COLOR_BALANCE: return strength(new ColorBalance(), 0, 1, 0);
            // Any FilterType without its own case lands here, including LEVELS_FILTER_MIN.
            default: return strength(new LevelsMin(), 0, 1, 0);
        }
    }

    /**
     * Sets the three fields in place and returns the same filter, so a case can build and
     * configure it in one return.
     */
    private static GPUImageFilter strength(GPUImageFilter filter, float min, float max, float start) {
        filter.min = min;
        filter.max = max;
        filter.strength = start;
        return filter;
    }

    /**
     * These subclasses add no behaviour. They exist only so that each type has a class of its own
     * to compare.
     */
    static class Sepia extends GPUImageFilter {}
    static class Hue extends GPUImageFilter {}
    static class Pixelation extends GPUImageFilter {}
    static class Grayscale extends GPUImageFilter {}
    static class Gamma extends GPUImageFilter {}
    static class Posterize extends GPUImageFilter {}
    static class Emboss extends GPUImageFilter {}
    static class HighlightShadow extends GPUImageFilter {}
    static class Rgb extends GPUImageFilter {}
    static class Monochrome extends GPUImageFilter {}
    static class WhiteBalance extends GPUImageFilter {}
    static class Vignette extends GPUImageFilter {}
    static class ToneCurve extends GPUImageFilter {}
    static class LookupAmatorka extends GPUImageFilter {}
    static class GaussianBlur extends GPUImageFilter {}
    static class Dilation extends GPUImageFilter {}
    static class Kuwahara extends GPUImageFilter {}
    static class RgbDilation extends GPUImageFilter {}
    static class Toon extends GPUImageFilter {}
    static class BulgeDistortion extends GPUImageFilter {}
    static class Exposure extends GPUImageFilter {}
    static class Swirl extends GPUImageFilter {}
    static class FalseColor extends GPUImageFilter {}
    static class ColorBalance extends GPUImageFilter {}
    static class LevelsMin extends GPUImageFilter {}

    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Types built without the strength helper are adjustable only if their starting min and
         * max differ.
         */
        public boolean canAdjust() {
            return filter.min != filter.max;
        }

        // Maps 0..100 onto min..max.
        public void adjust(int percentage) {
            // For Hue (0..360), a value of 50 gives 0 + 360 * 50 / 100 = 180. Dividing by 100f
            // keeps the result fractional. Values outside 0..100 are not clamped.
            if (canAdjust())
                filter.strength = filter.min + (filter.max - filter.min) * percentage / 100f;
        }
    }
}
