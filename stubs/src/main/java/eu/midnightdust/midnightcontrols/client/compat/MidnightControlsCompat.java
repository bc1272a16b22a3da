// MidnightControls stand-in: its list of compat handlers.
package eu.midnightdust.midnightcontrols.client.compat;

import java.util.*;

public class MidnightControlsCompat {
    public static final List<CompatHandler> HANDLERS = new ArrayList<>();
}
