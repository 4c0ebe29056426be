/*
 * Static settings shared by the whole game. saveState writes nextStage to the record store
 * "state", and Stage.sync reaches it there.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** Settings and progress; the progress is kept in one record of the RecordStore "state". */
public class Config {
  public static int nextStage;
  public static boolean skipAllowed = true;
  public static boolean fastForward;
  public static int offsetY;

  public static void saveState() {
    try {
      RecordStore store = RecordStore.openRecordStore("state", true);
      // Only the low 8 bits of nextStage fit in this one byte.
      byte[] data = {(byte) nextStage};
      // The first record added gets id 1, so every later save overwrites that same record.
      if (store.getNumRecords() == 0) store.addRecord(data, 0, 1);
      else store.setRecord(1, data, 0, 1);
      store.closeRecordStore();
    } catch (RecordStoreException e) {
      e.printStackTrace();
    }
  }

  public static void openMenu(int id) {
    SceneManager.setState(id, SceneManager.state);
  }
}
