// Stands in for libadb-android's io.github.muntashirakon.adb.AdbConnection (not served here), the
// client side of an ADB connection. Its other side, the device's adbd, is played in this process:
// connect() is accepted unless a test has set refuse, and a "shell:" stream runs its command as the
// device would, where "app_process <dir> <class> <args>" calls that class's main(args) on a thread of
// its own (the device would start a process). Other commands, such as the cp that stages the APK,
// touch device paths this host lacks and are skipped.
package io.github.muntashirakon.adb;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.DispatchRunnable;

public class AdbConnection {
    // Set only by a test: the device does not accept this client (it is not paired).
    public static volatile boolean refuse;

    // Streams opened and not yet served by the device; "" closes the connection.
    private final LinkedBlockingQueue<String> streams = new LinkedBlockingQueue<>();

    public AdbConnection(String host, int port) {
    }

    // False when the device does not accept this client's key.
    public boolean connect() {
        if (refuse) return false;
        new Thread(new DispatchRunnable(1, this), "adb-connection").start();
        return true;
    }

    public void open(String destination) {
        streams.add(destination);
    }

    public void close() {
        streams.add("");
    }

    // The connection's thread: the device serves each opened stream in turn.
    public static void readLoop(AdbConnection c) {
        try {
            for (String dest; !(dest = c.streams.take()).isEmpty(); ) {
                if (dest.startsWith("shell:")) shell(dest.substring(6));
            }
        } catch (InterruptedException ignored) {
        }
    }

    private static void shell(String command) {
        String[] w = command.trim().split("\\s+");
        for (int i = 0; i + 2 < w.length; i++) {
            if (!w[i].equals("app_process")) continue;
            final List<String> args = new ArrayList<>();
            // A word starting with a redirect or separator, with or without a leading digit (such
            // as 2>&1, >log, & or ;), ends the argument list; a real device shell would act on
            // those words instead. For example, "app_process /x a.B p q > out" passes [p, q].
            for (int j = i + 3; j < w.length && !w[j].matches("\\d?[>&;|].*"); j++) args.add(w[j]);
            try {
                final Method main = Class.forName(w[i + 2]).getMethod("main", String[].class);
                new Thread(() -> {
                    try {
                        main.invoke(null, (Object) args.toArray(new String[0]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, w[i + 2]).start();
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
    }
}
