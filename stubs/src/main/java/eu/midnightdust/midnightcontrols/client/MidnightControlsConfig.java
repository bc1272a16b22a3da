// MidnightControls stand-in.
package eu.midnightdust.midnightcontrols.client;

/**
 * Empty here, unlike MidnightControls' config, which holds its settings.
 */
public class MidnightControlsConfig {
}
