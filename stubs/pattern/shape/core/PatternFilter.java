// Stand-in for a pattern-filter library's PatternFilter.apply: on a copy of the picture, each layer
// in turn cuts the picture into cells of its size, shifted by its offsets, and draws each cell as
// its shape turned by its angle, in the colour of the source at the cell's centre. Computed on the
// CPU, returning a new bitmap.
package pattern.shape.core;

import android.graphics.Bitmap;

public class PatternFilter {
    private PatternFilter() {
    }

    /**
     * Returns a new ARGB_8888 bitmap; the source is left unchanged. A layer whose size is under
     * one pixel draws nothing, so with no such layers the result is a copy.
     */
    public static Bitmap apply(Bitmap source, PatternLayer... layers) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] sourcePixels = new int[width * height];
        source.getPixels(sourcePixels, 0, width, 0, 0, width, height);
        int[] pixels = sourcePixels.clone();
        for (PatternLayer layer : layers) {
            if (layer.size >= 1) {
                draw(layer, sourcePixels, pixels, width, height);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * For each pixel, the cells around it are tried in drawing order (row by row) and the last
     * shape that covers the pixel gives its colour. Only a turned square reaches past its cell,
     * so only squares look at the neighbouring cells.
     */
    private static void draw(PatternLayer layer, int[] source, int[] pixels, int width,
                             int height) {
        float size = layer.size;
        float half = size / 2f;
        float originX = layer.offsetX % size;
        float originY = layer.offsetY % size;
        double angle = Math.toRadians(layer.angle);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        int reach = layer.shape == PatternLayer.Shape.Square ? 1 : 0;

        for (int y = 0; y < height; y++) {
            float py = y + 0.5f;
            int row = (int) Math.floor((py - originY) / size);
            for (int x = 0; x < width; x++) {
                float px = x + 0.5f;
                int column = (int) Math.floor((px - originX) / size);
                boolean covered = false;
                int color = 0;
                for (int dr = -reach; dr <= reach; dr++) {
                    float cy = originY + (row + dr) * size + half;
                    for (int dc = -reach; dc <= reach; dc++) {
                        float cx = originX + (column + dc) * size + half;
                        float dx = px - cx;
                        float dy = py - cy;
                        // The pixel in the shape's own frame: turned back by the angle.
                        float u = dx * cos + dy * sin;
                        float v = -dx * sin + dy * cos;
                        if (inside(layer.shape, u, v, half)) {
                            covered = true;
                            int sx = Math.max(0, Math.min(width - 1, (int) cx));
                            int sy = Math.max(0, Math.min(height - 1, (int) cy));
                            color = source[sy * width + sx];
                        }
                    }
                }
                if (covered) {
                    pixels[y * width + x] = color;
                }
            }
        }
    }

    /**
     * Whether (u, v), measured from the cell's centre, lies in the shape: a diamond has its corners
     * at the middles of the cell's sides, a circle touches them, a square fills the cell.
     */
    private static boolean inside(PatternLayer.Shape shape, float u, float v, float half) {
        switch (shape) {
            case Diamond:
                return Math.abs(u) + Math.abs(v) <= half;
            case Circle:
                return u * u + v * v <= half * half;
            default:
                return Math.abs(u) <= half && Math.abs(v) <= half;
        }
    }
}
