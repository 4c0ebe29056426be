package unnamed;

import javax.microedition.lcdui.Image;

/** An image cut into frames of width x its height. */
public class Sprite {
  public Image image;
  public int width;
  public int height;
  public int frameCount;

  public Sprite(Image image, int width) {
    this.image = image;
    this.width = width;
    height = image.getHeight();
    frameCount = image.getWidth() / width;
  }
}
