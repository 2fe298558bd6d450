// Stand-in for the GPU photo-filter library's contrast filter: each colour channel is pushed away
// from (contrast > 1) or towards (contrast < 1) mid-grey; setContrast(float) sets the contrast,
// 1 leaves the picture as it is.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    /**
     * Starts at 1, an unchanged picture; the library's no-argument constructor starts at 1.2.
     */
    private float contrast = 1.0f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    void filter(int[] pixels, int width, int height) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            int c = Math.round(((v / 255f - 0.5f) * contrast + 0.5f) * 255f);
            table[v] = Math.max(0, Math.min(255, c));
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000)
                    | (table[(p >> 16) & 0xFF] << 16)
                    | (table[(p >> 8) & 0xFF] << 8)
                    | table[p & 0xFF];
        }
    }
}
