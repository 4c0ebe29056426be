/*
 * Holds the stage flags that Game.paint draws and Game.keyPressed clears. held stops Game.tick
 * from scrolling the strip. The constructor stores itself in Events.stage, so Events.trigger
 * reaches the most recently built stage. skipAll clears every panel and the flash at once.
 */
package unnamed;

/** The playfield: its background strip, its panels (event, dialog), flash, menu and sound. */
public class Stage extends Painter {
  Game game;
  public TileStrip strip;
  public Menu menu = new Menu();
  public Effects effects = new Effects();
  public int phase;
  /**
   * -1 means no event panel is shown.
   */
  public int eventId = -1;
  public boolean dialog;
  public int flash;
  /**
   * Set by prepare and cleared by release.
   */
  public boolean held;

  public Stage(Game game) {
    this.game = game;
    strip = new TileStrip(game, 1, 0, 2);
    Events.stage = this;
  }

  public void reset() {
    phase = 0;
    eventId = -1;
    dialog = false;
  }

  public void prepare() {
    held = true;
  }

  public void release() {
    held = false;
  }

  public void refresh() {
    game.repaint();
    game.serviceRepaints();
  }

  public void unload() {
    // The images are reloaded from their files on the next getImage.
    game.sprites = new Sprites();
  }

  public void event(int id) {
    eventId = id;
  }

  public void showDialog() {
    dialog = true;
  }

  public void flash() {
    // Game.paint counts this down, so two painted frames turn white.
    flash = 2;
  }

  public void setPhase(int n) {
    phase = n;
  }

  public void sync() {
    Config.saveState();
  }

  public void skipAll() {
    eventId = -1;
    dialog = false;
    flash = 0;
  }
}
