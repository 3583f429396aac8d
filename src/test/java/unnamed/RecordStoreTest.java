/*
 * Starting with nothing saved must count as a first game and leave no profile record. A name
 * without the "rs:" prefix creates no file, while an "rs:" name gives a file whose written int can
 * be read back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecordStoreTest {

    @Test
    public void nothingSavedIsAFirstRunAndOnlyRsNamesAreWritten() {
        Midlet.start();
        assertTrue(Profile.isFirstGame);
        assertNull(RecordStore.getInstance().readFile("rs:fr_profile"));
        RecordStore.open("fr_other");
        assertNull(RecordStore.getInstance().getFile("fr_other"));
        assertNull(RecordStore.getInstance().readFile("rs:fr_other"));

        RecordStore.open("rs:fr_other");
        RecordFile file = RecordStore.getInstance().getFile("rs:fr_other");
        file.writeInt(42);
        // The int is read back only after the file is closed.
        file.closeFile();
        RecordFile read = RecordStore.getInstance().readFile("rs:fr_other");
        assertNotNull(read);
        assertEquals(42, read.readInt());
    }
}
