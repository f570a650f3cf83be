/*
 * Object encoder whose behaviour is chosen by kind. Kind 1 writes a Map.Entry's key and value
 * under the KEY and VALUE field descriptors of the target encoder context. Every other kind fails
 * with an EncodingException naming the value's class.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;
import java.util.Map;

public final class MultiEncoder implements ObjectEncoder {
    public final int kind;

    public MultiEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object target) throws IOException {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) value;
                ObjectEncoderContext encoderContext = (ObjectEncoderContext) target;
                encoderContext.add(FieldDescriptors.KEY, entry.getKey());
                encoderContext.add(FieldDescriptors.VALUE, entry.getValue());
                return;
            case 0:
            default:
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
