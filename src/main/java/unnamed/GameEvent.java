/*
 * An immutable event with a source, a name and a data object; the constructor keeps only those
 * three values.
 */
package unnamed;

public final class GameEvent {
    private String source;
    private String name;
    private Object data;

    public GameEvent(String source, String name, String params, Object data) {
        this.source = source;
        this.name = name;
        this.data = data;
    }

    public final String getSource() {
        return source;
    }

    public final String getName() {
        return name;
    }

    public final Object getData() {
        return data;
    }
}
