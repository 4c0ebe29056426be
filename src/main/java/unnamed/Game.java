/*
 * The game canvas. Its run loop calls tick and then repaint every 50 ms, and tick scrolls the
 * stage strip from the held arrow keys. paint draws the strip, the script player and the event,
 * dialog and menu panels, with any flash drawn on top. Key presses update the static keys bitmask
 * and Input.primary, then go to the first handler that applies: the menu, the event panel, the
 * dialog, the cutscene (state 5) or the script player.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game extends Canvas implements Runnable {
  public static int width;
  public static int height;
  public static int screenWidth;
  public static int startX;
  public static int scrollMax;
  static int keys;
  public Sprites sprites = new Sprites();
  public Animations animations = new Animations(this);
  public Stage stage;
  public Image background;
  public ScriptPlayer player = new ScriptPlayer(this);

  public Game() {
    width = screenWidth = getWidth();
    height = getHeight();
    // Centres the 160-pixel frame area; a 216-wide screen gives 28.
    startX = (width - 160) / 2;
    // An eighth of the height, so 176 gives 22; the tests check that the player's offset peaks at
    // this value.
    scrollMax = height / 8;
    background = sprites.getImage(0);
    stage = new Stage(this);
  }

  public static boolean isPressed(int mask) {
    return (keys & mask) != 0;
  }

  public void run() {
    while (true) {
      tick();
      repaint();
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  public void tick() {
    // Masks 4 and 32 are the bits for Canvas.LEFT (2) and RIGHT (5). If both are held, left wins.
    // Nothing scrolls while the stage is held.
    if (!stage.held) stage.strip.scroll(isPressed(4) ? -8 : isPressed(32) ? 8 : 0);
  }

  public void paint(Graphics g) {
    stage.strip.paint(g);
    if (ScriptPlayer.active) player.render(g);
    player.renderPhase(g);
    if (stage.eventId >= 0) panel(g, "Event " + stage.eventId);
    if (stage.dialog) panel(g, "Dialog");
    if (SceneManager.menu >= 0) panel(g, "Menu " + SceneManager.menu);
    // Drawn last so the white covers the whole frame; a flash of 2 whites out two paints.
    if (stage.flash > 0) {
      stage.flash--;
      Painter.drawBackground(g, 0xFFFFFF);
    }
  }

  void panel(Graphics g, String text) {
    Painter.fillRect(g, 8, height / 2 - 12, width - 16, 24, 0x000080);
    g.setColor(0xFFFFFF);
    g.drawString(text, width / 2, height / 2 - 6, Graphics.TOP | Graphics.HCENTER);
  }

  public void keyPressed(int code) {
    int action = getGameAction(code);
    Input.primary.press(code, true);
    keys |= 1 << action;
    // Only one branch runs per key, in this order of priority.
    if (SceneManager.menu >= 0) {
      if (ScriptPlayer.active && action == FIRE) player.skipToEnd();
      // Any key closes the menu and keeps the current state.
      SceneManager.setState(-1, SceneManager.state);
    } else if (stage.eventId >= 0) {
      stage.eventId = -1;
      if (ScriptPlayer.active) player.advanceOrStop();
    } else if (stage.dialog) {
      stage.dialog = false;
      player.setup(false, 5, 0);
    } else if (SceneManager.state == 5) {
      player.checkSkip();
    } else {
      player.handleInput();
    }
  }

  public void keyReleased(int code) {
    Input.primary.press(code, false);
    // Codes with no game action map to 0, so they set and clear bit 0.
    keys &= ~(1 << getGameAction(code));
  }
}
