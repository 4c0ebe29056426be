/*
 * Draws one image repeated side by side across the screen width at a fixed row. A scroll position,
 * moved by a fraction of each requested amount, shifts the tiles. paint derives the first tile's
 * left edge from that position, then steps right one image width at a time, and paintTile clips
 * each tile to the screen edges.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TileStrip {
    int imageIndex;
    int imageWidth;
    int imageHeight;
    public int position;
    public int y;
    int scrollDivisor;
    int offsetInTile;
    int firstX;
    Game game;


    public TileStrip(Game game, int imageIndex, int y, int scrollDivisor) {
        this.game = game;
        this.init(imageIndex, y, scrollDivisor);
    }

    public void init(int imageIndex, int y, int scrollDivisor) {
        this.imageIndex = imageIndex;
        this.imageWidth = this.game.sprites.getImage(imageIndex).getWidth();
        this.imageHeight = this.game.sprites.getImage(imageIndex).getHeight();
        // Starting 100 widths in leaves room to scroll left before the clamp at zero, and the
        // modulo in paint keeps the drawing the same.
        this.position = this.imageWidth * 100;
        this.y = y;
        this.scrollDivisor = scrollDivisor;
    }

    public void paint(Graphics graphics) {
        // Width 64, position 6500: offset 36, so the first tile starts at x = -36.
        this.offsetInTile = this.position % this.imageWidth;
        this.firstX = -this.offsetInTile;
        Painter.setClip(graphics);

        for (; this.firstX < Game.screenWidth; this.firstX += this.imageWidth) {
            this.paintTile(graphics, this.firstX);
        }

    }

    public void scroll(int amount) {
        if (amount != 0) {
            // scrollDivisor must be nonzero. With divisor 4 and amount 3, step is 0, so the
            // fallback gives 3 / 2 = 1.
            int step = amount / this.scrollDivisor;
            // Small movements still advance, at double speed
            if (step == 0) {
                step = amount / (this.scrollDivisor >> 1);
            }

            this.position += step;
            if (this.position < 0) {
                this.position = 0;
            }

        }
    }

    public void paintTile(Graphics graphics, int x) {
        int drawX = x;
        int srcX = 0;
        int drawWidth = this.imageWidth;
        // Clip the part of the tile left of the screen
        if (x < 0) {
            drawX -= x;
            srcX -= x;
            drawWidth += x;
        }

        // Clip the part of the tile right of the screen
        int overflow = x + srcX + drawWidth - Game.screenWidth;
        if (overflow > 0) {
            drawWidth -= overflow;
        }

        TileDraw.drawRegion(drawX, this.y - Config.offsetY, drawWidth, this.imageHeight, srcX, 0, this.game.sprites.getImage(this.imageIndex), graphics);
    }
}
