/*
 * Treats a MIDP RecordStore as a one-record file of primitive values. createFile and openFile open
 * the store and set up an in-memory output buffer. openFile also exposes record 1 for reading and
 * copies it into that buffer. The write methods append to the buffer, and closeFile stores the
 * buffer back as record 1. Every open begins with closeFile, so the file already open is saved
 * before another is opened.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class RecordFile {

    private RecordStore recordStore = null;
    private ByteArrayOutputStream buffer = null;
    private DataOutputStream outputStream = null;
    private DataInputStream inputStream = null;
    /**
     * Bytes of record 1 loaded by openFile; null when the store had no records or nothing is open.
     */
    private byte[] data = null;

    RecordFile() {
    }

    /**
     * Opens or creates the store and starts with an empty buffer, so after closeFile the record
     * holds only values written since this call. No input stream is set up, so reads return their
     * default values.
     */
    final boolean createFile(String fileName) {
        System.out.println("> File.create(" + fileName + ")");
        closeFile();

        if (!RecordNames.isRecordName(fileName)) {
            System.out.println("simple.output.File.create(\"" + fileName + "\") : you can only create rstore files");
            System.out.println("< File.create(" + fileName + ") = FALSE");
            return false;
        }

        String recordName = RecordNames.toRecordName(fileName);
        boolean result = true;

        try {
            recordStore = RecordStore.openRecordStore(recordName, true);
            buffer = new ByteArrayOutputStream();
            outputStream = new DataOutputStream(buffer);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        System.out.println("  pDataOutputStream = " + outputStream);
        System.out.println("  pDataInputStream = " + inputStream);
        System.out.println("< File.create(" + recordName + ") = " + (result ? "TRUE" : "FALSE"));
        return result;
    }

    final boolean openFile(String fileName) {
        System.out.println("> File.open(" + fileName + ")");
        closeFile();

        // Unlike createFile, a name that fails this check is only logged here and the open still
        // goes ahead.
        if (!RecordNames.isRecordName(fileName)) {
            System.out.println("simple.output.File.open(\"" + fileName + "\") : archieved files can be only opened in read only mode");
            System.out.println("< File.create(" + fileName + ") = FALSE");
        }

        String recordName = RecordNames.toRecordName(fileName);
        boolean result = true;

        try {
            // Passing false means the store is not created, so a missing store raises an exception
            // and the method returns false.
            recordStore = RecordStore.openRecordStore(recordName, false);
            buffer = new ByteArrayOutputStream();

            if (recordStore.getNumRecords() > 0) {
                this.data = recordStore.getRecord(1);
                inputStream = new DataInputStream(new ByteArrayInputStream(data));
            }

            outputStream = new DataOutputStream(buffer);

            if (data != null) {
                // The buffer is pre-filled with the existing record, so later writes are appended
                // after the old data instead of replacing it.
                outputStream.write(data, 0, data.length);
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        System.out.println("  pDataOutputStream = " + outputStream);
        System.out.println("  pDataInputStream = " + inputStream);
        System.out.println("< File.open(" + recordName + ") = " + (result ? "TRUE" : "FALSE"));
        return result;
    }

    /**
     * Does nothing if no store is open. Otherwise it flushes the buffer into record 1, using
     * addRecord when the store is empty (the first record of a store gets id 1) and setRecord
     * otherwise. It then closes the store and clears all stream and data fields.
     */
    public final void closeFile() {
        if (recordStore == null) {
            return;
        }

        System.out.println("> File.close()");

        if (outputStream != null) {
            try {
                System.out.println("  pDataOutputStream.flush();");
                outputStream.flush();

                System.out.println("  rsFile.getNumRecords() = " + recordStore.getNumRecords());
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(buffer.toByteArray(), 0, buffer.toByteArray().length);
                } else {
                    recordStore.setRecord(1, buffer.toByteArray(), 0, buffer.toByteArray().length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                recordStore.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
            outputStream = null;
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            inputStream = null;
        }

        recordStore = null;
        this.data = null;
        System.out.println("< File.close()");
    }

    public final void writeInt(int value) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.writeInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void writeLong(long value) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.writeLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void writeBoolean(boolean value) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.writeBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no input stream exists or the read fails, so a missing value cannot be told
     * apart from a stored 0.
     */
    public final int readInt() {
        if (inputStream == null) {
            DebugLog.warn(100, "File", "pDatainputStream = null");
            return 0;
        }
        int result = 0;
        try {
            result = inputStream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final long readLong() {
        if (inputStream == null) {
            return 0L;
        }
        long result = 0L;
        try {
            result = inputStream.readLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final boolean readBoolean() {
        if (inputStream == null) {
            return false;
        }
        boolean result = false;
        try {
            result = inputStream.readBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
