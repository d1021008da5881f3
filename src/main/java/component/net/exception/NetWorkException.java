package component.net.exception;

/**
 * The server answered with an HTTP error status.
 */
public class NetWorkException extends Exception {
    public NetWorkException(String message) {
        super(message);
    }
}
