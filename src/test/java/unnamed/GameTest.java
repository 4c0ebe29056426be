/*
 * Starts MicroEmulator headless once and builds a fresh Game for each test with its script player
 * stopped. frames(n) calls tick and paint n times into a 216 x 176 off-screen image, and pixel
 * reads one pixel of row 100 from it.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Drives the game's per-frame and key methods in MicroEmulator's device context, without its thread. */
public class GameTest {
  Game game;
  ScriptPlayer player;
  Image screen = Image.createImage(216, 176);

  @BeforeClass
  public static void emulator() {
    org.microemu.app.Headless.main(new String[0]);
  }

  @Before
  public void start() {
    // keys and the Config fields are static and carry over between tests, so they are reset here.
    Game.keys = 0;
    Config.fastForward = false;
    game = new Game();
    player = game.player;
    // ScriptPlayer.active is static, so a script left running by an earlier test is stopped here.
    player.stop();
  }

  void frames(int n) {
    for (int i = 0; i < n; i++) {
      game.tick();
      game.paint(screen.getGraphics());
    }
  }

  /**
   * Releases the key straight away, which clears its bit in keys and sets the held Input key back
   * to 0.
   */
  void press(int action) {
    int code = game.getKeyCode(action);
    game.keyPressed(code);
    game.keyReleased(code);
  }

  int pixel(int x) {
    int[] rgb = new int[1];
    screen.getRGB(rgb, 0, 1, x, 100, 1, 1);
    // The mask drops the alpha byte.
    return rgb[0] & 0xFFFFFF;
  }

  @Test
  public void arrowsScrollTheStripUnlessTheStageIsHeld() {
    game.keyPressed(game.getKeyCode(Canvas.RIGHT));
    frames(3);
    // With RIGHT held, three frames end at 4012; one frame with LEFT ends at 4008; once prepare
    // sets held, the position no longer moves.
    assertEquals(4012, game.stage.strip.position);
    assertEquals(0x606060, pixel(28));
    game.keyReleased(game.getKeyCode(Canvas.RIGHT));
    game.keyPressed(game.getKeyCode(Canvas.LEFT));
    frames(1);
    assertEquals(4008, game.stage.strip.position);
    game.stage.prepare();
    frames(1);
    assertEquals(4008, game.stage.strip.position);
  }

  @Test
  public void tilesClipAtBothScreenEdges() {
    Painter.fillRect(screen.getGraphics(), 0, 0, 216, 176, 0xFFFFFF);
    // A tile at -15 must clip at the left edge and one at 170 at the right edge; pixels 25 and 176
    // stay white.
    game.stage.strip.paintTile(screen.getGraphics(), -15);
    game.stage.strip.paintTile(screen.getGraphics(), 170);
    assertEquals(0xA0A0A0, pixel(0));
    assertEquals(0xFFFFFF, pixel(25));
    assertEquals(0x606060, pixel(170));
    assertEquals(0xFFFFFF, pixel(176));
  }

  @Test
  public void keyCodesStartTheirStages() {
    // Key code 53 starts nothing, while 59 starts script 13 in state 5 and holds the stage.
    game.keyPressed(53);
    assertFalse(ScriptPlayer.active);
    game.keyPressed(59);
    assertTrue(ScriptPlayer.active);
    assertEquals(13, player.scriptId);
    assertEquals(5, SceneManager.state);
    assertEquals(0, Input.currentKey());
    assertTrue(game.stage.held);
  }

  @Test
  public void scriptStepsFlashesWaitsOnItsEventAndStops() throws Exception {
    // The record read back at the end must hold this value.
    Config.nextStage = 7;
    game.keyPressed(50);
    frames(20);
    assertEquals(1, player.frame);
    assertTrue(game.stage.flash > 0);
    frames(20);
    assertEquals(75, game.stage.eventId);
    frames(30);
    assertEquals(3, player.scriptPos);
    game.keyPressed(53);
    assertEquals(-1, game.stage.eventId);
    frames(17);
    assertFalse(ScriptPlayer.active);
    assertFalse(game.stage.held);
    assertEquals(3, SceneManager.state);
    assertEquals(12, game.stage.phase);
    RecordStore store = RecordStore.openRecordStore("state", false);
    assertEquals(7, store.getRecord(1)[0]);
    store.closeRecordStore();
  }

  /**
   * Starts the stage, skips to its end, and requires the player to be idle after 40 frames.
   */
  void playEnd(int stage) {
    player.startStage(stage);
    player.skipToEnd();
    frames(40);
    assertFalse(player.isBusy());
  }

  @Test
  public void closingTransitionsRunTheirActionThenReverseOrEnd() {
    player.startStage(0);
    player.skipToEnd();
    // The largest offset seen must reach Game.scrollMax, and the offset must return to 0.
    int most = 0;
    while (player.isBusy()) {
      frames(1);
      most = Math.max(most, player.offset);
    }
    assertEquals(Game.scrollMax, most);
    assertEquals(0, player.offset);
    assertFalse(ScriptPlayer.active);
    // Each closing action is checked: stage 3 opens the dialog, 4 sets phase 5, 5 sets event 0, 12
    // sets event 77, and 2 opens menu 0.
    playEnd(3);
    assertTrue(game.stage.dialog);
    playEnd(4);
    assertEquals(5, game.stage.phase);
    playEnd(5);
    assertEquals(0, game.stage.eventId);
    playEnd(12);
    assertEquals(77, game.stage.eventId);
    playEnd(2);
    assertEquals(0, SceneManager.menu);
  }

  @Test
  public void downOrFireInTheMenuSkipsToTheClosingTransition() {
    game.keyPressed(50);
    press(Canvas.DOWN);
    assertEquals(75, Config.nextStage);
    assertTrue(player.isBusy());
    frames(20);
    player.startStage(13);
    // After UP, menu 0 is open and the player is idle. FIRE in the menu then takes
    // Game.keyPressed's menu branch, which skips the active script to its end and closes the menu.
    press(Canvas.UP);
    assertEquals(0, SceneManager.menu);
    assertFalse(player.isBusy());
    press(Canvas.FIRE);
    assertEquals(-1, SceneManager.menu);
    assertEquals(89, Config.nextStage);
    assertTrue(player.isBusy());
  }

  @Test
  public void closingTheDialogFadesOutAndDropsTheImages() {
    // DOWN after key code 3 opens the dialog. Closing it with FIRE must, within 17 frames, replace
    // game.sprites and leave the player idle.
    game.keyPressed(3);
    press(Canvas.DOWN);
    frames(18);
    assertTrue(game.stage.dialog);
    Sprites loaded = game.sprites;
    press(Canvas.FIRE);
    assertFalse(game.stage.dialog);
    frames(17);
    assertNotSame(loaded, game.sprites);
    assertFalse(player.isBusy());
    playEnd(0);
    player.setup(false, 5, 0);
    frames(40);
    assertFalse(player.isBusy());
  }

  @Test
  public void scrollLandsExactlyOnItsTargetFromEitherSide() {
    // Trace for up: the step is max(8, min(24, 26/3 = 8)) = 8, so 0 goes to 8, then 16, then 24,
    // and then min(32, 26) = 26, where it stays. Down goes 26, 18, 10, 2, 0 in the same way.
    int up = 0, down = 26;
    for (int i = 0; i < 5; i++) {
      up = Painter.scroll(up, 26, 3, 8, 24);
      down = Painter.scroll(down, 0, 3, 8, 24);
    }
    assertEquals(26, up);
    assertEquals(0, down);
  }

  @Test
  public void scriptBoundsStopThePlayerAndGiveNoStageId() {
    // Indexes -1 and 14 are out of range and give -1, while 13 gives 71.
    assertEquals(-1, player.stageIdAt(-1));
    assertEquals(-1, player.stageIdAt(14));
    assertEquals(71, player.stageIdAt(13));
    player.startStage(0);
    // advanceOrStop from position 7 must stop the player.
    player.scriptPos = 7;
    player.advanceOrStop();
    assertFalse(ScriptPlayer.active);
  }

  @Test
  public void fastForwardFreezesTheScriptAndTheBars() {
    // With fastForward on, the script position stays 0 and the offset stays 0, yet the player
    // remains busy.
    Config.fastForward = true;
    player.startStage(0);
    frames(30);
    assertEquals(0, player.scriptPos);
    player.skipToEnd();
    frames(5);
    assertEquals(0, player.offset);
    assertTrue(player.isBusy());
  }
}
