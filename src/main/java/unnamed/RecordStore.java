package unnamed;

import java.util.Hashtable;

// The game's files: "rs:" files kept in the MIDP record store of the same name.
public final class RecordStore {
    private static RecordStore instance = null;
    private static Hashtable openFiles = new Hashtable();

    public static RecordStore getInstance() {
        if (instance == null) {
            instance = new RecordStore();
        }
        return instance;
    }

    // Opens the file for writing and keeps it under its name.
    public static void open(String fileName) {
        RecordFile file = new RecordFile();
        if (file.createFile(fileName)) {
            openFiles.put(fileName, file);
        } else {
            openFiles.remove(fileName);
        }
    }

    public final RecordFile getFile(String fileName) {
        return (RecordFile) openFiles.get(fileName);
    }

    // A file to read, or null where nothing was saved under that name.
    public final RecordFile readFile(String fileName) {
        String[] saved = javax.microedition.rms.RecordStore.listRecordStores();
        for (int i = 0; saved != null && i < saved.length; i++) {
            if (saved[i].equals(RecordNames.toRecordName(fileName))) {
                RecordFile file = new RecordFile();
                return file.openFile(fileName) ? file : null;
            }
        }
        return null;
    }
}
