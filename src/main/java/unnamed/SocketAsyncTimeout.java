/*
 * Handles AsyncTimeout expiry for a socket by closing it, which makes I/O blocked on that socket
 * fail. Timeouts are reported as a SocketTimeoutException with the message "timeout", chained to
 * the cause when there is one.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketAsyncTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketAsyncTimeout(final Socket socket) {
        this.socket = socket;
    }

    @Override
    public final IOException newTimeoutException(final IOException cause) {
        final SocketTimeoutException ste = new SocketTimeoutException("timeout");
        if (cause != null) {
            ste.initCause(cause);
        }
        return ste;
    }

    @Override
    public final void timedOut() {
        // Failures to close are logged at WARNING and not thrown.
        try {
            socket.close();
        } catch (Exception e) {
            IoLog.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError error) {
            // An AssertionError is logged and swallowed only when it has a cause and a message
            // containing "getsockname failed". Any other AssertionError, including one with a null
            // message, is rethrown.
            if (error.getCause() != null) {
                String message = error.getMessage();
                if (!(message != null ? Strings.contains(message, "getsockname failed") : false)) {
                    throw error;
                }
                IoLog.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, error);
                return;
            }
            throw error;
        }
    }
}
