// Stand-in for a pattern-filter library's layer: which shape, the cell size, the shape's turn and
// the grid's shift, built with PatternLayer.Builder and drawn by PatternFilter.apply.
package pattern.shape.core;

public class PatternLayer {
    public enum Shape {
        Diamond, Circle, Square
    }

    final Shape shape;
    final float size;
    final float angle;
    final float offsetX;
    final float offsetY;

    private PatternLayer(Builder builder) {
        shape = builder.shape;
        size = builder.size;
        angle = builder.angle;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
    }

    public static class Builder {
        private final Shape shape;
        private float size;
        private float angle;
        private float offsetX;
        private float offsetY;

        public Builder(Shape shape) {
            this.shape = shape;
        }

        /**
         * Side of each cell in pixels.
         */
        public Builder size(float size) {
            this.size = size;
            return this;
        }

        /**
         * Turn of each shape in degrees, clockwise.
         */
        public Builder angle(float angle) {
            this.angle = angle;
            return this;
        }

        /**
         * Shift of the grid to the right, in pixels.
         */
        public Builder offsetX(float offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        /**
         * Shift of the grid downwards, in pixels.
         */
        public Builder offsetY(float offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public PatternLayer build() {
            return new PatternLayer(this);
        }
    }
}
