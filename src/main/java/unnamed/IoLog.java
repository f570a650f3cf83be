/*
 * One shared java.util.logging logger, named after this class.
 */
package unnamed;

import java.util.logging.Logger;

public final class IoLog {
    public static final Logger logger = Logger.getLogger(IoLog.class.getName());
}
