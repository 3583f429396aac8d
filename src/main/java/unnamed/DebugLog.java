/*
 * Writes tagged log lines to System.out; every method ignores its level argument and differs only
 * in the prefix.
 */
package unnamed;

public final class DebugLog {

    public static void enter(int level, String tag, String message) {
        print("> ", tag, message);
    }

    public static void exit(int level, String tag, String message) {
        print("< ", tag, message);
    }

    public static void log(int level, String tag, String message) {
        print("", tag, message);
    }

    public static void info(int level, String tag, String message) {
        print("INFO ", tag, message);
    }

    public static void debug(int level, String tag, String message) {
        print("DEBUG ", tag, message);
    }

    public static void warn(int level, String tag, String message) {
        print("WARN ", tag, message);
    }

    public static void error(int level, String tag, String message) {
        print("ERROR ", tag, message);
    }

    /**
     * Builds one line, for example "WARN GameCanvas: loop interrupted", and prints it.
     */
    private static void print(String kind, String tag, String message) {
        System.out.println(new StringBuffer().append(kind).append(tag).append(": ").append(message).toString());
    }
}
