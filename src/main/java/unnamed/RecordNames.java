package unnamed;

public final class RecordNames {
    private static final String PREFIX = "rs:";

    // "rs:" names the files kept in the MIDP record store
    public static boolean isRecordName(String fileName) {
        return fileName.startsWith(PREFIX);
    }

    public static String toRecordName(String fileName) {
        return isRecordName(fileName) ? fileName.substring(PREFIX.length()) : fileName;
    }
}
