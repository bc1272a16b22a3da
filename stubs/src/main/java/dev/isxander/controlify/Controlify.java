// Controlify stand-in: the one instance and its current controller, if any.
package dev.isxander.controlify;

public class Controlify {
    private static final Controlify INSTANCE = new Controlify();
    private Object currentController;

    public static Controlify instance() { return INSTANCE; }
    public Object getCurrentController() { return currentController; }

    public void setCurrentController(Object controller) { this.currentController = controller; }
}
