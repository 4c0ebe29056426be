package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The start: makes the game, shows it and starts its loop. */
public class GameMidlet extends MIDlet {
  protected void startApp() {
    Game game = new Game();
    Display.getDisplay(this).setCurrent(game);
    new Thread(game).start();
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
  }
}
