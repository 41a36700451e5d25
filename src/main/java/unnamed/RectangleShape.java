/*
 * Holds the immutable description of a rectangle: its name, animatable position and size,
 * animatable corner radius, and a hidden flag. resolve turns this description into a
 * RectangleContent bound to the given animation host and layer, passing itself so the content can
 * read these values. toString reports only position and size.
 */
package unnamed;

import android.graphics.PointF;

public class RectangleShape implements ShapeContentFactory {

    public final String name;
    public final AnimatableValue<PointF, PointF> position;
    public final AnimatableValue<PointF, PointF> size;
    public final AnimatableFloatValue cornerRadius;
    public final boolean hidden;

    public RectangleShape(String name, AnimatableValue<PointF, PointF> position, AnimatableValue<PointF, PointF> size, AnimatableFloatValue cornerRadius, boolean hidden) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.hidden = hidden;
    }

    @Override
    public ShapeContent resolve(AnimationHost animationHost, LayerModel layerModel) {
        // A new content object is created on each call, so resolving twice gives two independent
        // contents that share this same description.
        return new RectangleContent(animationHost, layerModel, this);
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String toString() {
        return "RectangleShape{" +
                "position=" + position +
                ", size=" + size +
                "}";
    }

    public String getName() {
        return name;
    }

    public AnimatableFloatValue getCornerRadius() {
        return cornerRadius;
    }

    public AnimatableValue<PointF, PointF> getPosition() {
        return position;
    }

    public AnimatableValue<PointF, PointF> getSize() {
        return size;
    }
}
