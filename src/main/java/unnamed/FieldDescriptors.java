/*
 * Shared field descriptors named "key" and "value", for encoding key/value pairs.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;

public final class FieldDescriptors {
    public static final FieldDescriptor KEY = FieldDescriptor.of("key");
    public static final FieldDescriptor VALUE = FieldDescriptor.of("value");
}
