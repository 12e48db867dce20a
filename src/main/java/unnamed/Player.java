/*
 * Drives one shared list screen in five modes. show() resets the page, the selection and the sell
 * list for a mode, and refresh() rebuilds items from that mode's source while leaving out anything
 * on the sell list. It then fills the 18 slots of the current page with that page's GameItems. The
 * grid modes (items, inlay) use six columns and read the slots; the other modes use one column and
 * index items directly. Fire or the left soft key builds a menu of actions for the selected entry,
 * and each action calls back into this screen; current points here while the screen is open and
 * leave clears it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The player's list screens: the inventory grid (its items as the server sent them, a page at
 * a time), the bags of potions, the skills, the monsters to train on and the items to inlay or
 * punch. Fire (or "Chọn") opens the actions of the selected entry; an item's description shows
 * in a box over the grid.
 */
public final class Player extends GameScreen {
    /**
     * show picks the source list, the column count and the toggle partner from these modes.
     */
    public static final int MODE_ITEMS = 0;
    public static final int MODE_BAGS = 1;
    public static final int MODE_SKILLS = 2;
    public static final int MODE_TRAINING = 3;
    public static final int MODE_INLAY = 4;
    /**
     * Grid cells per page: six columns by three rows.
     */
    private static final int PAGE = 18;
    private static Player instance;
    /**
     * Set by show and cleared by leave.
     */
    public static Player current;
    public static boolean inlayMode;
    public static byte appearance;
    public static int gridOffsetX;
    /** The skills that can be learned, as the server sent them. */
    public static Vector learnable = new Vector();
    public String title = "";
    public int mode;
    public Vector items = new Vector();
    public int selectedIndex;
    public int columns = 6;
    public int baseY = 80;
    public int anchorIndex;
    public Vector sellList = new Vector();
    public int pendingSlot = -1;
    public int toggleMode = -1;
    public int pendingValue = -1;
    /**
     * The current page's GameItems by cell; a null cell is either empty or holds an entry that is
     * not a GameItem.
     */
    private GameItem[] slots = new GameItem[PAGE];
    private int page;
    private String description;
    private int descX;
    private int descY;

    public static Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    private Player() {
        leftButton = new MenuOption("Chọn", new MenuPickAction(this));
        rightButton = new MenuOption("Đóng", new LeaveAction(this));
    }

    private void show(int mode, String title) {
        this.mode = mode;
        this.title = title;
        this.selectedIndex = 0;
        this.page = 0;
        this.description = null;
        // Items and inlay are laid out as a six-wide grid; bags, skills and training are laid out
        // as a one-column list.
        this.columns = mode == MODE_ITEMS || mode == MODE_INLAY ? 6 : 1;
        // Only items and bags toggle into each other; -1 keeps the toggle entry out of the menu.
        this.toggleMode = mode == MODE_ITEMS ? MODE_BAGS : mode == MODE_BAGS ? MODE_ITEMS : -1;
        // The old sell list is unmarked and dropped before refresh, so on entry refresh leaves
        // nothing out.
        markSold(false);
        sellList.removeAllElements();
        refresh(this);
        current = this;
        onEnter();
    }

    public void showInventory() {
        show(MODE_ITEMS, "Hành trang");
    }

    public void showBags() {
        show(MODE_BAGS, "Túi thuốc");
    }

    public void showSkills() {
        show(MODE_SKILLS, "Kỹ năng");
    }

    public void showTraining() {
        show(MODE_TRAINING, "Chọn quái để luyện");
    }

    /** The server has opened inlaying or punching (as InlayAction or PunchAction set it): the items to work on. */
    public void showInlay() {
        // The title already set is passed through unchanged.
        show(MODE_INLAY, title);
    }

    /** Reads the entries of the screen's mode again, keeping the page. */
    static void refresh(Player p) {
        Vector source;
        switch (p.mode) {
            case MODE_BAGS:
                source = new Vector();
                for (int i = 0; i < ItemBag.bags.length; i++) {
                    source.addElement(ItemBag.bags[i]);
                }
                break;
            case MODE_SKILLS:
                source = Creature.bagSkills;
                break;
            case MODE_TRAINING:
                source = Creature.entries;
                break;
            case MODE_INLAY:
                source = GameItem.getItemsByGroup(0);
                break;
            default:
                source = GameItem.getNonPetItems();
                break;
        }
        // A new Vector is built each time, so entries on the sell list drop out of the view while
        // the source list itself is left as it is.
        p.items = new Vector();
        for (int i = 0; i < source.size(); i++) {
            if (!p.sellList.contains(source.elementAt(i))) {
                p.items.addElement(source.elementAt(i));
            }
        }
        // Page count rounds up, so 40 entries make 3 pages. If the list shrank and the page no
        // longer exists, the page moves to the last one, or to 0 when the list is empty.
        int pages = (p.items.size() + PAGE - 1) / PAGE;
        if (p.page >= pages) {
            p.page = pages > 0 ? pages - 1 : 0;
        }
        // Cells past the end, and entries that are not GameItems (bags, skills, creatures), stay
        // null.
        p.slots = new GameItem[PAGE];
        for (int i = 0; i < PAGE; i++) {
            int index = p.page * PAGE + i;
            if (index < p.items.size() && p.items.elementAt(index) instanceof GameItem) {
                p.slots[i] = (GameItem) p.items.elementAt(index);
            }
        }
    }

    static GameItem[] getSlots(Player p) {
        return p.slots;
    }

    public void prevPage() {
        if (page > 0) {
            page--;
            selectedIndex = 0;
            refresh(this);
        }
    }

    public void nextPage() {
        // Turns only when the next page would have an entry: with exactly 18 entries, 1*18 < 18
        // fails, so there is only one page.
        if ((page + 1) * PAGE < items.size()) {
            page++;
            selectedIndex = 0;
            refresh(this);
        }
    }

    /** Moves the selection; what was put on the sell list is now for sale. */
    public void select(int index) {
        // A negative index is clamped to 0; no upper bound is applied here.
        selectedIndex = index < 0 ? 0 : index;
        description = null;
        // Selecting anything marks every item on the sell list as sold; show and leave clear those
        // marks again.
        markSold(true);
    }

    private void markSold(boolean sold) {
        for (int i = 0; i < sellList.size(); i++) {
            ((GameItem) sellList.elementAt(i)).sold = sold;
        }
    }

    /** The entry under the selection: a GameItem, ItemBag, SkillTemplate or CreatureEntry. */
    public Object selectedEntry() {
        if (mode == MODE_ITEMS || mode == MODE_INLAY) {
            // Grid modes read the page's slots, so the index counts within the page; list modes
            // index items directly, with no paging.
            return selectedIndex < PAGE ? slots[selectedIndex] : null;
        }
        return selectedIndex < items.size() ? items.elementAt(selectedIndex) : null;
    }

    /** Shows a description in the box, its left edge near x. */
    static void showDescription(Player p, String text, int x, int y) {
        p.description = text;
        p.descX = x;
        p.descY = y;
    }

    static void showStats(Player p, GameItem item, int anchor, int x, int y) {
        showDescription(p, item.getStatsText(), x, y);
    }

    /** A bag's description: what it holds and its price. */
    static String getBagDescription(Player p, int index) {
        ItemBag bag = ItemBag.bags[index];
        return bag.name + "\n0Có: " + bag.count + "/" + bag.capacity + "\n0Giá: " + Engine.formatNumber(bag.price) + " " + SpriteRenderer.priceUnit;
    }

    /** Once the server has described the selected item, its description shows. */
    public void showSelected() {
        Object e = selectedEntry();
        if (Engine.currentScreen == this && e instanceof GameItem && ((GameItem) e).detailsRequested) {
            // Only runs while this screen is shown and the item's details have arrived, which
            // readItemInfo marks through detailsRequested.
            showDescription(this, ((GameItem) e).getDescription(false), selectedIndex % columns * 18 - gridOffsetX, baseY);
        }
    }

    /** The actions of the selected entry, in the menu. */
    static void onMenuPick(Player p) {
        Object e = p.selectedEntry();
        Vector options = new Vector();
        // The column times 18, less gridOffsetX: cell 8 of a 6-wide grid is column 2, so x is 36 -
        // gridOffsetX.
        int x = p.selectedIndex % p.columns * 18 - gridOffsetX;
        if (e instanceof GameItem) {
            GameItem item = (GameItem) e;
            // In inlay mode an item offers only ItemSelectAction; other modes offer SlotAction,
            // SelectTargetAction and AddSlotAction, plus SellAction when getSellableItems holds
            // the item.
            if (p.mode == MODE_INLAY) {
                options.addElement(new MenuOption("Xem", new ItemSelectAction(p, item)));
            } else {
                options.addElement(new MenuOption("Xem", new SlotAction(p, item)));
                options.addElement(new MenuOption("Chỉ số", new SelectTargetAction(p, item, x, p.baseY)));
                options.addElement(new MenuOption("Thêm vào ô", new AddSlotAction(p, item)));
                if (GameItem.getSellableItems().contains(item)) {
                    options.addElement(new MenuOption("Bán", new SellAction(p, item)));
                }
            }
        } else if (e instanceof ItemBag) {
            ItemBag bag = (ItemBag) e;
            options.addElement(new MenuOption("Dùng", new UseItemAction(p, bag, p.selectedIndex)));
            options.addElement(new MenuOption("Xem", new SelectTargetAction(p, bag, 10, p.baseY)));
            options.addElement(new MenuOption("Mua thêm", new AmountPromptAction(p, p.selectedIndex)));
            options.addElement(new MenuOption("Bỏ bớt", new QuantityPromptAction(p, p.selectedIndex)));
        } else if (e instanceof SkillTemplate) {
            options.addElement(new MenuOption("Cộng điểm", new AddSkillPointAction(p)));
        } else if (e instanceof CreatureEntry) {
            options.addElement(new MenuOption("Luyện con này", new SelectedEntryAction(p)));
        }
        // Training adds its two start entries after whatever entry the selection produced.
        if (p.mode == MODE_TRAINING) {
            options.addElement(new MenuOption("Bắt đầu luyện", new TrainAction(p)));
            options.addElement(new MenuOption("Luyện mặc định", new DefaultTrainAction(p)));
        }
        // The label carries the count, so three queued items show as "Bán 3 món".
        if (p.sellList.size() > 0) {
            options.addElement(new MenuOption("Bán " + p.sellList.size() + " món", new SellAllAction(p)));
        }
        // The page entries use the same bounds as prevPage and nextPage.
        if (p.page > 0) {
            options.addElement(new MenuOption("Trang trước", new PrevPageAction(p)));
        }
        if ((p.page + 1) * PAGE < p.items.size()) {
            options.addElement(new MenuOption("Trang sau", new NextPageAction(p)));
        }
        if (p.toggleMode != -1) {
            options.addElement(new MenuOption(p.mode == MODE_ITEMS ? "Túi thuốc" : "Hành trang", new ToggleAction(p)));
        }
        options.addElement(new MenuOption("Làm mới", new RefreshAction(p)));
        Engine.menuBox.show(options, 3);
    }

    /** Sells what was put on the sell list, after a confirm. */
    static void askSell(final Player p) {
        StringBuffer text = new StringBuffer("Bán:");
        for (int i = 0; i < p.sellList.size(); i++) {
            text.append(((GameItem) p.sellList.elementAt(i)).getSummary());
        }
        // Sending happens only on confirm. The list is handed to sendItemsPlaced and then cleared,
        // the dialog closes, and a waiting box is shown.
        Engine.askConfirm(text.toString(), new Action() {
            public void run() {
                Engine.spawner.sender.sendItemsPlaced(p.sellList);
                p.sellList.removeAllElements();
                Engine.closeDialog();
                Engine.showWaiting("Xin chờ..", true);
            }
        });
    }

    /** Leaves the screen; what was put on the sell list goes back. */
    static void leave(Player p) {
        // Unmarks and drops the sell list so nothing stays marked after closing, then hands
        // control back to the spawner.
        p.markSold(false);
        p.sellList.removeAllElements();
        current = null;
        Engine.spawner.resume();
    }

    static void toggle(Player p) {
        // Goes through show, which resets the selection, the page and the sell list for the other
        // mode.
        p.show(p.toggleMode, p.toggleMode == MODE_BAGS ? "Túi thuốc" : "Hành trang");
    }

    public void handleInput() {
        // The grid always spans all 18 cells, empty ones included; a list spans only its entries.
        int n = mode == MODE_ITEMS || mode == MODE_INLAY ? PAGE : items.size();
        int old = selectedIndex;
        // Only one move happens per tick because the tests form an else-if chain, and each move
        // keeps the index inside 0..n-1.
        if (Engine.isKeyDown(Engine.KEY_LEFT) && selectedIndex > 0) {
            selectedIndex--;
        } else if (Engine.isKeyDown(Engine.KEY_RIGHT) && selectedIndex < n - 1) {
            selectedIndex++;
        } else if (Engine.isKeyDown(Engine.KEY_UP) && selectedIndex >= columns) {
            selectedIndex -= columns;
        } else if (Engine.isKeyDown(Engine.KEY_DOWN) && selectedIndex + columns < n) {
            selectedIndex += columns;
        } else if (Engine.isKeyDown(Engine.KEY_FIRE)) {
            onMenuPick(this);
        }
        // select runs only when the index changed, so fire without a move leaves the description
        // open.
        if (old != selectedIndex) {
            select(selectedIndex);
        }
        super.handleInput();
    }

    public void paint(Graphics g) {
        g.setColor(0x181828);
        g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
        Fonts.colored[3].drawText(g, title + (items.size() > PAGE ? " " + (page + 1) : ""), Engine.centerX, 2, 2);
        // Centres the grid: 6 columns of 18 px start 54 px left of the centre.
        int left = Engine.centerX - columns * 9;
        if (columns > 1) {
            for (int i = 0; i < PAGE; i++) {
                int cx = left + i % columns * 18;
                // Rows are 18 px apart starting at y=18, and 18 cells in 6 columns make 3 rows.
                int cy = 18 + i / columns * 18;
                if (i == selectedIndex) {
                    SpriteRenderer.drawHighlight(g, cx, cy, 18, 18);
                }
                g.setColor(SpriteRenderer.colors[0]);
                g.drawRect(cx, cy, 18, 18);
                if (slots[i] != null) {
                    slots[i].draw(g, cx + 9, cy + 9);
                }
            }
            Object e = selectedEntry();
            if (e instanceof GameItem) {
                GameItem item = (GameItem) e;
                Fonts.normal.drawText(g, item.getTemplate().name + (item.plus > 0 ? " +" + item.plus : ""), Engine.centerX, 76, 2);
                Fonts.colored[7].drawText(g, item.getPriceLines()[1], Engine.centerX, 90, 2);
            }
        } else {
            // Shows at most 10 rows. Once the selection passes index 9 it stays on the last row:
            // selecting index 12 shows entries 3 to 12.
            int first = Math.max(0, selectedIndex - 9);
            for (int i = first; i < items.size() && i < first + 10; i++) {
                if (i == selectedIndex) {
                    SpriteRenderer.drawHighlight(g, 4, 18 + (i - first) * 15, Engine.screenWidth - 8, 15);
                }
                Fonts.normal.drawText(g, entryText(items.elementAt(i)), 8, 19 + (i - first) * 15, 0);
            }
        }
        if (sellList.size() > 0) {
            Fonts.colored[4].drawText(g, "Sẽ bán: " + sellList.size(), 4, Engine.screenHeight - 28, 0);
        }
        if (description != null) {
            String[] lines = SpriteRenderer.split(description, '\n');
            // The box sits at baseY unless its lines would reach into the bottom 16 px. For
            // example, 5 lines need 65 px, so on a 208-high screen y is min(80, 127) = 80.
            int y = Math.min(baseY, Engine.screenHeight - 16 - lines.length * 13);
            SpriteRenderer.drawPanel(g, 4, y - 2, Engine.screenWidth - 8, lines.length * 13 + 4);
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                int color = 0;
                // A leading digit picks the font colour and is then dropped, as with the "0Có:"
                // lines of a bag description.
                if (line.length() > 0 && line.charAt(0) >= '0' && line.charAt(0) <= '9') {
                    color = line.charAt(0) - '0';
                    line = line.substring(1);
                }
                // The text shifts right by a quarter of descX, but only when descX is positive.
                Fonts.colored[color].drawText(g, line, 8 + (descX > 0 ? descX / 4 : 0), y, 0);
                y += 13;
            }
        }
        super.paint(g);
    }

    private static String entryText(Object e) {
        if (e instanceof ItemBag) {
            ItemBag b = (ItemBag) e;
            return b.name + " " + b.count + "/" + b.capacity;
        }
        if (e instanceof SkillTemplate) {
            return ((SkillTemplate) e).name;
        }
        if (e instanceof CreatureEntry) {
            return ((CreatureEntry) e).name;
        }
        // Any other entry falls back to its String.valueOf text.
        return String.valueOf(e);
    }
}
