/*
 * Shows one frame of a sprite strip and counts draws in shown. A non-looping animation is done
 * once shown reaches ticks: with ticks 20, that is after 20 draws. gotoFrame with restart begins
 * the count again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Animation {
  public Sprite sprite;
  public int frame;
  public int ticks;
  public int shown;
  public boolean loop;
  public boolean stopped;

  public Animation(Sprite sprite, int frame, boolean loop, int ticks) {
    this.sprite = sprite;
    this.frame = frame;
    this.loop = loop;
    this.ticks = ticks;
  }

  public Sprite getSprite() {
    return sprite;
  }

  public void gotoFrame(int frame, boolean restart) {
    this.frame = frame;
    if (restart) shown = 0;
  }

  /** Draws the frame and counts a tick unless stopped. */
  public void draw(Graphics g, int x, int y) {
    Sprites.draw(g, sprite.image, frame, x, y, sprite.width, sprite.height);
    // While stopped, shown stays fixed, so a non-looping animation never finishes.
    if (!stopped) shown++;
  }

  public boolean isDone() {
    return !loop && shown >= ticks;
  }
}
