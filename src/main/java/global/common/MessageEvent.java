package global.common;

/**
 * An event on AppEventBus, told apart by its code (30: an app was uninstalled from the permission detail).
 */
public class MessageEvent {

    private int code;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
