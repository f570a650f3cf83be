/*
 * Holds a state list of ShapeAppearanceModel entries read from XML. parseStates reads each item
 * element below the parser's current element into a StateListBuilder. It turns the item's shape
 * attributes into a model and all its other attributes into a state spec. The constructor then
 * takes over the builder's count, arrays and default shape, and entry i pairs stateSpecs[i] with
 * shapes[i] for each i below stateCount.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;

import com.evrevia.acr.helper.R;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ShapeAppearanceStateList {
    public final int stateCount;
    public final int[][] stateSpecs;
    public final ShapeAppearanceModel[] shapes;
    public final ShapeAppearanceModel defaultShape;

    /**
     * The arrays are taken as they are and may be longer than stateCount, with null slots past it.
     */
    public ShapeAppearanceStateList(StateListBuilder builder) {
        this.stateCount = builder.stateCount;
        this.defaultShape = builder.defaultShape;
        this.stateSpecs = builder.stateSpecs;
        this.shapes = builder.shapes;
    }

    public static void parseStates(StateListBuilder builder, Context context, XmlResourceParser xmlResourceParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        // Items sit one level below the element the parser is on. Reaching an end tag above that
        // level ends the element, and END_DOCUMENT also stops parsing.
        int depth = xmlResourceParser.getDepth() + 1;
        while (true) {
            int next = xmlResourceParser.next();
            if (next != XmlPullParser.END_DOCUMENT) {
                int currentDepth = xmlResourceParser.getDepth();
                if (currentDepth < depth && next == XmlPullParser.END_TAG) {
                    return;
                }
                // Only item start tags count, and elements nested deeper inside an item are
                // skipped.
                if (next == XmlPullParser.START_TAG && currentDepth <= depth && xmlResourceParser.getName().equals("item")) {
                    // Without a theme, the attributes are read unthemed from resources.
                    TypedArray styledAttributes = theme == null ? context.getResources().obtainAttributes(attributeSet, R.styleable.MaterialShape) : theme.obtainStyledAttributes(attributeSet, R.styleable.MaterialShape, 0, 0);
                    ShapeAppearanceModel shape = ShapeAppearanceModel.builder(context, styledAttributes.getResourceId(R.styleable.MaterialShape_shapeAppearance, 0), styledAttributes.getResourceId(R.styleable.MaterialShape_shapeAppearanceOverlay, 0)).build();
                    styledAttributes.recycle();
                    int attributeCount = attributeSet.getAttributeCount();
                    int[] states = new int[attributeCount];
                    int stateLength = 0;
                    for (int index = 0; index < attributeCount; index++) {
                        int attributeNameResource = attributeSet.getAttributeNameResource(index);
                        // All other attributes become states, negated when false. For example, an
                        // item with a true pressed attribute and a false enabled attribute yields
                        // {pressed, -enabled}.
                        if (!(attributeNameResource == R.attr.shapeAppearance || attributeNameResource == R.attr.shapeAppearanceOverlay)) {
                            if (!attributeSet.getAttributeBooleanValue(index, false)) {
                                attributeNameResource = -attributeNameResource;
                            }
                            states[stateLength] = attributeNameResource;
                            stateLength++;
                        }
                    }
                    int[] trimStateSet = StateSet.trimStateSet(states, stateLength);
                    int count = builder.stateCount;
                    // The first item, and any item with no states, becomes the default, and a
                    // later stateless item replaces an earlier default.
                    if (count == 0 || trimStateSet.length == 0) {
                        builder.defaultShape = shape;
                    }
                    int[][] specs = builder.stateSpecs;
                    if (count >= specs.length) {
                        // Both arrays grow together by 10 slots, for example from 10 to 20 when
                        // the eleventh item arrives, so their indices stay paired.
                        int newSize = count + 10;
                        int[][] grownSpecs = new int[newSize][];
                        System.arraycopy(specs, 0, grownSpecs, 0, count);
                        builder.stateSpecs = grownSpecs;
                        ShapeAppearanceModel[] grownShapes = new ShapeAppearanceModel[newSize];
                        System.arraycopy(builder.shapes, 0, grownShapes, 0, count);
                        builder.shapes = grownShapes;
                    }
                    builder.stateSpecs[count] = trimStateSet;
                    builder.shapes[count] = shape;
                    builder.stateCount = count + 1;
                }
            } else {
                return;
            }
        }
    }
}
