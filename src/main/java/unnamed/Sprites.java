package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Loads each image /ID.png once and keeps it. */
public class Sprites {
  Hashtable images = new Hashtable();

  public Image getImage(int id) {
    Image image = (Image) images.get(new Integer(id));
    if (image == null) {
      try {
        image = Image.createImage("/" + id + ".png");
      } catch (IOException e) {
        throw new RuntimeException("/" + id + ".png: " + e);
      }
      images.put(new Integer(id), image);
    }
    return image;
  }

  /** Draws cell frame of a strip of w x h cells. */
  public static void draw(Graphics g, Image image, int frame, int x, int y, int w, int h) {
    TileDraw.drawRegion(x, y, w, h, frame * w, 0, image, g);
  }
}
