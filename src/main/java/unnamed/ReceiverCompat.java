package unnamed;

import androidx.core.content.ContextCompat;

/**
 * androidx's ContextCompat under the name the screens use (registerReceiver with its RECEIVER_*
 * flags).
 */
public final class ReceiverCompat extends ContextCompat {
}
