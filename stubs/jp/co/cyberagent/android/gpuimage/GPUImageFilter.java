package jp.co.cyberagent.android.gpuimage;

/**
 * Stands in for a filter of the GPUImage OpenGL renderer, which can't run here: it only holds the
 * settings FilterTools gives it, a strength within min..max (min == max when there is none).
 */
public class GPUImageFilter {
    public float strength, min, max;
}
