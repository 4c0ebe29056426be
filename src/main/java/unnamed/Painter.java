package unnamed;

import javax.microedition.lcdui.Graphics;

/** Drawing helpers shared by the script player and the stage. */
public class Painter {
  public static void setClip(Graphics g) {
    g.setClip(0, 0, Game.width, Game.height);
  }

  public static void fillRect(Graphics g, int x, int y, int w, int h, int colour) {
    g.setColor(colour);
    g.fillRect(x, y, w, h);
  }

  public static void drawBackground(Graphics g, int colour) {
    setClip(g);
    fillRect(g, 0, 0, Game.width, Game.height, colour);
  }

  public static void drawHeader(Graphics g) {
    fillRect(g, 0, 0, Game.width, 12, 0x333333);
  }

  /** Moves value toward target by |target - value| / divisor, held within [min, max], never past target. */
  public static int scroll(int value, int target, int divisor, int min, int max) {
    int step = Math.max(min, Math.min(max, Math.abs(target - value) / divisor));
    return value < target ? Math.min(value + step, target) : Math.max(value - step, target);
  }
}
