/*
 * Plays one tone through MMAPI: note 72 for 200 ms at volume 80.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public class Effects {
  public void play() {
    try {
      Manager.playTone(72, 200, 80);
    } catch (MediaException e) {
      e.printStackTrace();
    }
  }
}
