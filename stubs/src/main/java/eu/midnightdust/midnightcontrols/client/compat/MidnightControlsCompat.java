// MidnightControls stand-in: its list of compat handlers.
package eu.midnightdust.midnightcontrols.client.compat;

import java.util.ArrayList;
import java.util.List;

public class MidnightControlsCompat {
    public static final List<CompatHandler> HANDLERS = new ArrayList<>();
}
