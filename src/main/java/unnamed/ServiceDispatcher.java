/*
 * Reads the static AnyCallListenerService.instance once. When it is set, the command goes to its
 * onCommand. When it is null, a QueryStateEvent carrying the context is broadcast to helpers, and
 * the command itself is not kept.
 */
package unnamed;

import android.content.Context;

import com.evrevia.acr.service.AnyCallListenerService;

/**
 * Hands a receiver's command to the running accessibility service. Without it nothing can act,
 * so the companion app is told the state instead.
 */
public final class ServiceDispatcher {
    public static void dispatch(Context context, Object command) {
        AnyCallListenerService service = AnyCallListenerService.instance;
        if (service != null) {
            service.onCommand(command);
        } else {
            QueryStateEvent ev = new QueryStateEvent();
            ev.context = context;
            AnyCallListenerService.broadcastToHelpers(context, ev);
        }
    }
}
