/*
 * A single shared popup that lays out a Vector of MenuOption items in a scrolling grid, drawn over
 * the screen that was current when it opened. setLayout fixes the column count and cell size and
 * must run before setItems, which divides by columns and multiplies by cellSize to get maxScroll.
 * handleInput moves selectedIndex with the arrow keys and sets a clamped scrollTarget, update
 * eases scrollPosition toward it, and paint draws only the rows that can appear in the clip. The
 * scroll fields are static, so their values persist from one opening to the next.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemGridMenu extends GameScreen {
    private static ItemGridMenu instance;
    private int marginX;
    private int marginY;
    private int gridWidth;
    private int gridHeight;
    private int columns;
    private int cellSize;
    private int offsetX;
    private int offsetY;
    public int selectedIndex;
    private static int scrollPosition;
    private static int scrollTarget;
    private static int scrollDelta;
    private static int scrollVelocity;
    private static int maxScroll;
    public Vector items;
    private GameScreen owner;
    private String title;

    public static ItemGridMenu getInstance() {
        return instance == null ? (instance = new ItemGridMenu()) : instance;
    }

    public final void onEnter() {
        // The screen underneath is captured on every entry so that paint can draw it first as the
        // backdrop.
        this.owner = Engine.currentScreen;
        super.onEnter();
    }

    public ItemGridMenu() {
        super.leftButton = new MenuOption("Đóng", new CloseListener(this));
        super.rightButton = new MenuOption("Chọn", new ChooseListener(this));
    }

    public final void setLayout(int x, int y, int width, int height, int columns) {
        this.marginX = 20;
        this.marginY = 20;
        this.gridWidth = width;
        this.gridHeight = height;
        this.columns = columns;
        // Cells are square and fill the width inside a 3-pixel border on each side. For example,
        // width 152 with 4 columns gives (146)/4 = 36 per cell, and offset (146 - 144)/2 = 1
        // centres the leftover pixels.
        this.cellSize = (this.gridWidth - 6) / columns;
        this.offsetX = this.offsetY = (this.gridWidth - 6 - this.cellSize * columns) / 2;
    }

    public final void setItems(Vector items, String title) {
        this.title = title;
        this.items = items;
        int extraRow = 0;
        // A partly filled last row still takes a full row of height.
        if (items.size() % this.columns != 0) {
            extraRow = 1;
        }
        // maxScroll is the grid height in pixels minus the visible area. For example, 20 items in
        // 4 columns with 36-pixel cells and gridHeight 150 give 5*36 - 118 = 62; with 10 items it
        // would be negative and becomes 0.
        if ((maxScroll = (items.size() / this.columns + extraRow) * this.cellSize - (this.gridHeight - 32)) < 0) {
            maxScroll = 0;
        }
    }

    public final void update() {
        updateScroll();
    }

    // eases the scroll position toward the target, keeping the fractional part in the velocity
    public final void updateScroll() {
        if (scrollPosition != scrollTarget) {
            // The step is a quarter of the remaining gap in 1/16 units, and the low 4 bits are
            // kept as a remainder. For example, with target 100 and position 0: delta 400,
            // position += 25, and the remainder is 0. The next frame moves 18 and keeps 12, so
            // even a 1-pixel gap is closed after a few frames.
            scrollDelta = scrollTarget - scrollPosition << 2;
            scrollVelocity += scrollDelta;
            scrollPosition += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }
    }

    public final void handleInput() {
        boolean moved = false;
        if (Engine.isKeyDown(Engine.KEY_UP)) {
            moved = true;
            // Up only moves when the selection is below the top row.
            if (this.selectedIndex / this.columns > 0) {
                this.selectedIndex -= this.columns;
            }
        } else if (Engine.isKeyDown(Engine.KEY_LEFT)) {
            moved = true;
            // Left and right move through the flat index, so they wrap into the previous or next
            // row; both are clamped to the item range.
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
        } else if (Engine.isKeyDown(Engine.KEY_RIGHT)) {
            moved = true;
            ++this.selectedIndex;
            if (this.selectedIndex >= this.items.size()) {
                this.selectedIndex = this.items.size() - 1;
            }
        } else if (Engine.isKeyDown(Engine.KEY_DOWN)) {
            moved = true;
            // Down only moves when a cell exists directly below. For example, with 10 items in 4
            // columns, index 5 goes to 9, but index 7 stays because 11 is past the end.
            if (this.selectedIndex / this.columns < this.items.size() / this.columns && this.selectedIndex + this.columns < this.items.size()) {
                this.selectedIndex += this.columns;
            }
        }

        if (moved) {
            // The target puts the selected row near the vertical middle of the visible area, then
            // is clamped to 0..maxScroll.
            if ((scrollTarget = this.selectedIndex / this.columns * this.cellSize - (this.gridHeight - 31) / 2) < 0) {
                scrollTarget = 0;
            }

            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }

        super.handleInput();
    }

    public final void paint(Graphics g) {
        this.owner.paint(g);
        Engine.renderHud(g);
        SpriteRenderer.drawPanel(g, this.marginX, this.marginY, this.gridWidth, this.gridHeight);
        Fonts.normal.drawText(g, this.title, this.marginX + this.gridWidth / 2, this.marginY + 2, 2);
        // The origin moves past the border and the 26-pixel title band plus the centring offsets.
        // It then shifts up by scrollPosition, so cells can be drawn at their unscrolled row
        // positions inside the clip.
        g.translate(this.marginX + 3 + this.offsetX, this.marginY + 26 + this.offsetY);
        g.setClip(0, 0, this.gridWidth - (this.offsetX << 1), this.gridHeight - 30 - this.offsetY);
        g.translate(0, -scrollPosition);
        SpriteRenderer.drawHighlight(g, this.selectedIndex % this.columns * this.cellSize, this.selectedIndex / this.columns * this.cellSize, this.cellSize, this.cellSize);
        // only the rows visible in the clip area are drawn
        int first = scrollPosition / this.cellSize * this.columns;
        int last;
        if ((first = first <= 0 ? 0 : first) + ((last = this.gridHeight - 31) / this.cellSize + 2) * this.columns > this.items.size()) {
            last = this.items.size();
        } else {
            last = first + (last / this.cellSize + 2) * this.columns;
        }

        for (int index = first; index < last; ++index) {
            MenuOption item;
            // Null entries leave their cell empty; the others get an outline in colors[0] and are
            // drawn centred in the cell.
            if ((item = (MenuOption)this.items.elementAt(index)) != null) {
                g.setColor(SpriteRenderer.colors[0]);
                g.drawRect(index % this.columns * this.cellSize, index / this.columns * this.cellSize, this.cellSize, this.cellSize);
                item.draw(g, index % this.columns * this.cellSize + this.cellSize / 2, index / this.columns * this.cellSize + this.cellSize / 2);
            }
        }

        super.paint(g);
    }

    /**
     * Static access to the private owner for other classes in the package.
     */
    static GameScreen getOwner(ItemGridMenu menu) {
        return menu.owner;
    }

    static void clearTitle(ItemGridMenu menu, String title) {
        // Sets the menu's title to null.
        menu.title = null;
    }

    static void clearOwner(ItemGridMenu menu, GameScreen owner) {
        // Sets the menu's owner to null.
        menu.owner = null;
    }
}
