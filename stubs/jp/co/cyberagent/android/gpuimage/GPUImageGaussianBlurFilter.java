// Stand-in for the GPU photo-filter library's Gaussian blur filter: a separable Gaussian blur
// computed on the CPU; setBlurSize(float) sets the blur size, the kernel's reach in pixels on each
// side (0 leaves the picture as it is).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float blurSize = 1.0f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    void filter(int[] pixels, int width, int height) {
        // Blur size is rounded to a whole pixel radius, so values under 0.5 leave the picture
        // unchanged; in the library it instead scales the spacing between the samples of a fixed
        // kernel.
        int radius = Math.round(blurSize);
        if (radius > 0) {
            int[] kernel = kernel(radius);
            int[] buffer = new int[pixels.length];
            // Rows into buffer, then columns back into pixels.
            pass(pixels, buffer, width, height, 1, width, kernel, radius);
            pass(buffer, pixels, height, width, width, 1, kernel, radius);
        }
    }

    /**
     * Gaussian weights for -radius..radius with sigma = radius / 2, in 1/65536ths summing to 65536.
     */
    private static int[] kernel(int radius) {
        double sigma = Math.max(radius / 2.0, 0.5);
        double[] weights = new double[2 * radius + 1];
        double sum = 0;
        for (int k = -radius; k <= radius; k++) {
            weights[k + radius] = Math.exp(-(k * k) / (2 * sigma * sigma));
            sum += weights[k + radius];
        }
        int[] kernel = new int[weights.length];
        int total = 0;
        for (int k = 0; k < weights.length; k++) {
            kernel[k] = (int) Math.round(weights[k] / sum * 65536);
            total += kernel[k];
        }
        kernel[radius] += 65536 - total;
        return kernel;
    }

    /**
     * Blurs lines along one axis: count lines of length pixels each; step is the distance between
     * neighbours on a line, stride the distance between lines. Edges repeat the last pixel.
     */
    private static void pass(int[] in, int[] out, int length, int count, int step, int stride,
                             int[] kernel, int radius) {
        for (int line = 0; line < count; line++) {
            int base = line * stride;
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, bl = 0;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.max(0, Math.min(length - 1, i + k));
                    int p = in[base + j * step];
                    int w = kernel[k + radius];
                    a += (long) w * (p >>> 24);
                    r += (long) w * ((p >> 16) & 0xFF);
                    g += (long) w * ((p >> 8) & 0xFF);
                    bl += (long) w * (p & 0xFF);
                }
                out[base + i * step] = (int) ((a + 32768) >> 16) << 24
                        | (int) ((r + 32768) >> 16) << 16
                        | (int) ((g + 32768) >> 16) << 8
                        | (int) ((bl + 32768) >> 16);
            }
        }
    }
}
