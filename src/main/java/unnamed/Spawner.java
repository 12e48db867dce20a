/*
 * Runs the world screen. update steps every entity and monster and drops finished ones, steps
 * portals and Effects, eases the camera toward the player and publishes the view to Session. paint
 * draws the visible tiles, the effects and the map objects sorted by their bottom edge, then the
 * HUD. handleInput turns the fire key into a rate-limited attack packet and the arrow keys into
 * single steps, telling the server only when the tile changes. entities, units and zones are the
 * shared map state; reset empties them and replaces player, and enterWorld puts player back. The
 * static spawn methods build shots and effects into Effects.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The world screen: the map and everything the server has put on it, the camera that follows
 * the player, the arrow keys that walk, the fire key that attacks, and the menu (left soft key)
 * that opens the other screens. It also makes the shots and effects that actions fire.
 */
public final class Spawner extends GameScreen {
    /**
     * Top-left of the view in map pixels; clampCamera keeps X in 0 to map width minus screen width
     * and Y in -14 to map height minus screen height plus 14.
     */
    public static int cameraX;
    public static int cameraY;
    public static boolean autoMode;
    public static boolean autoModeSaved;
    public static int count;
    public static int level;
    public static int logLevel = 1;
    /**
     * Drawn after the map name when it is non-empty and differs from it.
     */
    public static String currentLabel = "";
    public static Image shadow;

    public Creature player = new Creature();
    public Actor selected;
    public Actor target;
    /** Players, pets, items and objects of the map. */
    public Vector entities = new Vector();
    /** The map's monsters. */
    public Vector units = new Vector();
    /** Portals of the map; the one whose id is selectedIndex takes the player on. */
    public Vector zones = new Vector();
    public PacketSender sender = PacketSender.getInstance();
    public Dialog popup;
    /**
     * Index into units of the selected monster, -1 for none; nextTarget starts its search just
     * after it.
     */
    public int targetIndex = -1;
    public int altIndex = -1;
    public int selectedIndex = -1;
    public int viewMode;
    public Option respawnPanel;
    public int skill;
    public final NullTarget nullTarget = new NullTarget(this);
    /**
     * Tile last reported to the server; -1 makes the first step after construction always report.
     */
    private int lastTile = -1;
    /**
     * Earliest System.currentTimeMillis value at which attack may send again.
     */
    private long nextAttack;

    public Spawner() {
        shadow = SpriteRenderer.loadCached("shadow");
        // Enabled by showDeathAt; paint shows its label while enabled.
        respawnPanel = new Option(this, "Bạn đã bị hạ gục", 0, 0);
        SearchRadar.getInstance().rightButton = new MenuOption("Trở về", new ResumeGameAction(this));
        // Both soft keys go through open: -1 opens the menu, -2 picks the next target.
        leftButton = new MenuOption("Menu", new Open(this, -1));
        rightButton = new MenuOption("Mục tiêu", new Open(this, -2));
    }

    /** The player has logged in: the world shows once the map arrives. */
    public void enterWorld() {
        selected = null;
        target = null;
        skill = 0;
        // The check keeps a repeated enterWorld from adding the player twice.
        if (!entities.contains(player)) {
            entities.addElement(player);
        }
        resetView();
        onEnter();
    }

    public void reset() {
        entities.removeAllElements();
        units.removeAllElements();
        zones.removeAllElements();
        Effects.clear();
        selected = null;
        target = null;
        popup = null;
        targetIndex = -1;
        altIndex = -1;
        selectedIndex = -1;
        // The new Creature is in no list; enterWorld adds it to entities again.
        player = new Creature();
        currentLabel = "";
    }

    /** Puts the camera on the player. */
    public void resetView() {
        // Centres the player, then clampCamera pulls the view back inside the map.
        cameraX = player.x - Engine.screenWidth / 2;
        cameraY = player.y - Engine.screenHeight / 2;
        clampCamera();
    }

    static void reload(Spawner s) {
        SpriteRenderer.reload();
        s.resetView();
    }

    public void resume() {
        Map.locked = false;
        onEnter();
    }

    /** Makes the monster at index the target. */
    public void select(int index) {
        // An index out of range leaves the selection unchanged.
        if (index >= 0 && index < units.size()) {
            selected = (Actor) units.elementAt(index);
            player.target = selected;
            targetIndex = index;
        }
    }

    /**
     * units are searched first, so a monster wins over an entity with the same id.
     */
    public MapEntity findEntity(short id) {
        for (int i = 0; i < units.size(); i++) {
            MapEntity e = (MapEntity) units.elementAt(i);
            if (e.entityId == id) {
                return e;
            }
        }
        for (int i = 0; i < entities.size(); i++) {
            MapEntity e = (MapEntity) entities.elementAt(i);
            if (e.entityId == id) {
                return e;
            }
        }
        return null;
    }

    public Creature findPlayer(int playerId) {
        // The own player is checked first, before the scan of entities.
        if (player.playerId == playerId) {
            return player;
        }
        for (int i = 0; i < entities.size(); i++) {
            Object o = entities.elementAt(i);
            if (o instanceof Creature && ((Creature) o).playerId == playerId) {
                return (Creature) o;
            }
        }
        return null;
    }

    public void remove(MapEntity e) {
        entities.removeElement(e);
        units.removeElement(e);
        if (selected == e) {
            selected = null;
        }
    }

    public void handleKey(int key) {
        // Keys 1 to 4 pick skill 0 to 3, which attack sends and paint shows by name.
        if (key >= '1' && key <= '4') {
            skill = key - '1';
        }
    }

    public void handleInput() {
        super.handleInput();
        // super.handleInput still runs; the world's own keys are ignored while player state is 3
        // or the map is locked.
        if (player.state == 3 || Map.locked) {
            return;
        }
        if (Engine.isKeyDown(Engine.KEY_FIRE)) {
            attack();
        }
        int dx = 0;
        int dy = 0;
        // The else-if chain allows one axis per frame in the order left, right, up, down: holding
        // left and up walks left only.
        if (Engine.keyHeld[Engine.KEY_LEFT] || Engine.isKeyDown(Engine.KEY_LEFT)) {
            dx = -1;
        } else if (Engine.keyHeld[Engine.KEY_RIGHT] || Engine.isKeyDown(Engine.KEY_RIGHT)) {
            dx = 1;
        } else if (Engine.keyHeld[Engine.KEY_UP] || Engine.isKeyDown(Engine.KEY_UP)) {
            dy = -1;
        } else if (Engine.keyHeld[Engine.KEY_DOWN] || Engine.isKeyDown(Engine.KEY_DOWN)) {
            dy = 1;
        }
        if (dx != 0 || dy != 0) {
            walk(dx, dy);
        }
    }

    /** One step of the player's walk; a blocked tile stops it, a new tile is told to the server. */
    public void walk(int dx, int dy) {
        // With moveStep 2 a step is 4 pixels.
        int step = player.moveStep * 2;
        int nx = player.x + dx * step;
        int ny = player.y + dy * step;
        // Facing codes: left 2, right 3, up 1, down 0. It is set before the block test, so the
        // player turns toward a wall even without moving.
        player.dir = (short) (dx < 0 ? 2 : dx > 0 ? 3 : dy < 0 ? 1 : 0);
        if (Map.isBlocked(nx, ny, 2)) {
            return;
        }
        player.moveTo((short) nx, (short) ny);
        // Row-major tile index from 16-pixel tiles: with tilesPerRow 40, nx 100 and ny 50 give 3 *
        // 40 + 6 = 126.
        int tile = ny / 16 * Map.tilesPerRow + nx / 16;
        if (tile != lastTile) {
            lastTile = tile;
            sender.sendMove(nx, ny);
        }
    }

    /** Targets the nearest living monster after the current one. */
    public void nextTarget() {
        int n = units.size();
        // Starts one past targetIndex (index 0 when it is -1) and wraps, so the current target is
        // tried last and kept if it is the only one in range; with no monsters the loop never
        // runs.
        for (int i = 1; i <= n; i++) {
            int index = (targetIndex + i) % n;
            Actor a = (Actor) units.elementAt(index);
            // Only monsters with hp above 0 and closer than 160 pixels qualify.
            if (a.hp > 0 && MathUtil.distance(a.x, a.y, player.x, player.y) < 160) {
                select(index);
                return;
            }
        }
    }

    /** The fire key: the selected action goes at the selected target. */
    public void attack() {
        if (System.currentTimeMillis() < nextAttack) {
            return;
        }
        if (selected == null || selected.hp <= 0) {
            nextTarget();
        }
        Vector targets = new Vector();
        if (selected != null && selected.hp > 0) {
            targets.addElement(selected);
        }
        // The 1200 ms wait starts even when no target was found, and the packet is still sent with
        // an empty list.
        nextAttack = System.currentTimeMillis() + 1200L;
        // Sends the chosen skill with a list of zero or one target.
        sender.sendByteList((byte) skill, targets);
    }

    /** The world menu: an entry for each of the game's screens. */
    public void openMenu() {
        // labels and actions are parallel arrays and must keep the same length and order. Entries
        // 3, 7, 8 and 10 to 13 are direct actions; the rest go through open by id.
        String[] labels = {"Hành trang", "Túi thuốc", "Cửa hàng", "Học kỹ năng", "Cộng điểm kỹ năng", "Sửa đồ",
            "Luyện tự động", "Khảm", "Đục lỗ", "Dịch chuyển", "Nạp xu", "Nạp lượng", "Đăng xuất", "Thoát"};
        Action[] actions = {new Open(this, 0), new Open(this, 1), new Open(this, 2), new ListSkillsAction(this), new Open(this, 4),
            new Open(this, 5), new Open(this, 6), new InlayAction(this), new PunchAction(this), new Open(this, 9),
            new CodeTopUpAction(this, "10000"), new AmountTopUpAction(this, "20000"), new ReturnToMenuAction(this), new ExitAction(this)};
        Vector options = new Vector();
        for (int i = 0; i < labels.length; i++) {
            options.addElement(new MenuOption(labels[i], actions[i]));
        }
        Engine.menuBox.show(options, 3);
    }

    /** The travel list comes from the server (Session.PLACES): ask for it and wait. */
    public void openPlaces() {
        Engine.showWaiting("Xin chờ..", true);
        sender.sendNoPayload();
    }

    /** Opens a screen of the world menu (or the menu itself, -1, or the next target, -2). */
    void open(int id) {
        // An id with no case does nothing.
        switch (id) {
            case -1: openMenu(); break;
            case -2: nextTarget(); break;
            case -3: resume(); break;
            case 0: Player.getInstance().showInventory(); break;
            case 1: Player.getInstance().showBags(); break;
            case 2: ShopScreen.open(); break;
            case 4: Player.getInstance().showSkills(); break;
            case 5: new RepairMenu(this).onEnter(); break;
            case 6: Game.getInstance().onEnter(); break;
            case 9: openPlaces(); break;
        }
    }

    /** A world menu entry that opens one of the screens. */
    static final class Open implements Action {
        private final Spawner spawner;
        private final int id;

        Open(Spawner spawner, int id) {
            this.spawner = spawner;
            this.id = id;
        }

        public void run() {
            spawner.open(id);
        }
    }

    public void returnTo(int x, int y) {
        player.moveTo((short) x, (short) y);
    }

    public void showDeathAt(int x, int y) {
        // Effect 12 plays 10 pixels above the point, and enabling the panel makes paint show its
        // label.
        Effects.spawn(x, y - 10, 12);
        respawnPanel.enabled = true;
    }

    public void playEffectAt(int x, int y) {
        Effects.spawn(x, y - 10, 13);
    }

    /** A rising text: damage, MISS, a gain. */
    public void showText(String text, int kind, int x, int y, int color, int speed) {
        Effects.front.addElement(new FloatingText(text, x, y, color));
    }

    public void showDamage(Actor source, Actor victim, int dx, int dy, int dir, int damage, int effect) {
        // The arrow starts at the source offset by dx and dy + 20 and ends at the victim, whose
        // hit is applied at once.
        Effects.front.addElement(new DamageArrow(source.x + dx, source.y + dy + 20, victim.x, victim.y, damage));
        victim.applyHit();
    }

    /** The link to the server is gone: back to the login screen, told why. */
    public void onDisconnected() {
        // The teardown is stored in Engine.pendingTask under a lock on Engine.class rather than
        // done here; it clears state, then resets the session, then shows the message.
        synchronized (Engine.class) {
            Engine.pendingTask = new Action() {
                public void run() {
                    new ClearStateAction(Spawner.this).run();
                    Engine.resetSession();
                    Engine.showMessage("Mất kết nối với máy chủ.");
                }
            };
        }
    }

    public void update() {
        // Walking backwards lets removal of the current element skip nothing; the size check
        // covers an update that shrinks the list by more than one.
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (i >= entities.size()) {
                continue;
            }
            MapEntity e = (MapEntity) entities.elementAt(i);
            e.update();
            if (e.done) {
                entities.removeElement(e);
            }
        }
        for (int i = units.size() - 1; i >= 0; i--) {
            if (i < units.size()) {
                MapEntity e = (MapEntity) units.elementAt(i);
                e.update();
                if (e.done) {
                    // Monsters go through remove so a finished monster is also cleared from
                    // selected.
                    remove(e);
                }
            }
        }
        for (int i = 0; i < zones.size(); i++) {
            ((PickupZone) zones.elementAt(i)).update();
        }
        Effects.update();
        // The camera covers half the remaining distance each frame: aiming at 100 from 0 gives 50,
        // 75, 87.
        cameraX += (player.x - Engine.screenWidth / 2 - cameraX) / 2;
        cameraY += (player.y - Engine.screenHeight / 2 - cameraY) / 2;
        clampCamera();
        // Session gets the clamped view every frame.
        Session.viewX = cameraX;
        Session.viewY = cameraY;
        Session.viewWidth = Engine.screenWidth;
        Session.viewHeight = Engine.screenHeight;
    }

    private static void clampCamera() {
        int maxX = Map.width() - Engine.screenWidth;
        int maxY = Map.height() - Engine.screenHeight + 14;
        cameraX = cameraX > maxX ? maxX : cameraX;
        cameraY = cameraY > maxY ? maxY : cameraY;
        cameraX = cameraX < 0 ? 0 : cameraX;
        cameraY = cameraY < -14 ? -14 : cameraY;
    }

    public void paint(Graphics g) {
        // Everything up to Engine.resetGraphics is drawn in map coordinates.
        g.translate(-cameraX, -cameraY);
        // Only tiles that overlap the screen are filled; tile value 1 gets the dark colour, the
        // rest a checkerboard.
        int firstCol = cameraX / 16 < 0 ? 0 : cameraX / 16;
        int firstRow = cameraY / 16 < 0 ? 0 : cameraY / 16;
        for (int row = firstRow; row < Map.rows && row * 16 < cameraY + Engine.screenHeight; row++) {
            for (int col = firstCol; col < Map.tilesPerRow && col * 16 < cameraX + Engine.screenWidth; col++) {
                g.setColor(Map.tiles[row * Map.tilesPerRow + col] == 1 ? 0x3A5A30 : ((row + col) % 2 == 0 ? 0x5C8C3C : 0x589038));
                g.fillRect(col * 16, row * 16, 16, 16);
            }
        }
        Effects.drawBack(g);
        for (int i = 0; i < zones.size(); i++) {
            ((PickupZone) zones.elementAt(i)).draw(g);
        }
        // Sorted by bottom edge, so an object lower on screen is drawn over one behind it.
        MapEntity[] sorted = sortedEntities();
        for (int i = 0; i < sorted.length; i++) {
            MapEntity e = sorted[i];
            if (e instanceof Event) {
                Event ev = (Event) e;
                // An Event with hp 0 or less in state 8 is not drawn; its label still is, in the
                // second pass.
                if (ev.hp <= 0 && ev.state == 8) {
                    continue;
                }
                ev.drawBase(g);
                ev.draw(g);
            } else {
                e.draw(g);
            }
        }
        // Labels come in a second pass so no sprite covers them.
        for (int i = 0; i < sorted.length; i++) {
            sorted[i].drawLabel(g);
        }
        Effects.drawFront(g);
        Engine.resetGraphics(g);
        Engine.renderHud(g);
        Fonts.normal.drawText(g, Map.name + (currentLabel.length() > 0 && !currentLabel.equals(Map.name) ? " > " + currentLabel : ""), 2, 16, 0);
        Fonts.colored[3].drawText(g, SpriteRenderer.skillNames[skill], Engine.screenWidth - 2, 16, 1);
        if (respawnPanel.enabled) {
            Fonts.colored[4].drawText(g, respawnPanel.label, Engine.centerX, Engine.centerY - 40, 2);
        }
        super.paint(g);
    }

    private MapEntity[] sortedEntities() {
        int n = entities.size();
        int m = units.size();
        MapEntity[] all = new MapEntity[n + m];
        for (int i = 0; i < n; i++) {
            all[i] = (MapEntity) entities.elementAt(i);
        }
        for (int i = 0; i < m; i++) {
            all[n + i] = (MapEntity) units.elementAt(i);
        }
        // Insertion sort on getBottomY; it is stable, so equal bottoms keep the order entities
        // first, then units.
        for (int i = 1; i < all.length; i++) {
            MapEntity e = all[i];
            int j = i - 1;
            while (j >= 0 && all[j].getBottomY() > e.getBottomY()) {
                all[j + 1] = all[j];
                j--;
            }
            all[j + 1] = e;
        }
        return all;
    }

    public static Image getIcon(int iconId) {
        Image icon = SpriteRenderer.loadCached("icon" + iconId);
        // Falls back to emptyIcon when the image cannot be loaded.
        return icon != null ? icon : SpriteRenderer.emptyIcon;
    }

    /** A shot of the given kind from source to victim, carrying damage and what to show. */
    public static void spawnShot(int type, Actor source, Actor victim, int x, int y, int damage, byte effect) {
        Trig shot = new Trig(type);
        shot.init(type, x, y, damage, effect, source, victim);
        Effects.add(shot);
    }

    /** A shot that leaves at an angle and curves onto its target. */
    public static void spawnShot(int type, Actor source, Actor victim, int x, int y, int damage, byte effect, int angle) {
        HomingMissile m = new HomingMissile(x, y, source, victim, (byte) (type == 5 ? 5 : 4));
        // Damage 0 and 2000000 get no label.
        if (damage != 0 && damage != 2000000) {
            m.labels[0] = "-" + damage;
        }
        // Effect 0 or one past the end of EnterInfo.messages gets no second label.
        if (effect != 0 && effect < EnterInfo.messages.length) {
            m.labels[1] = EnterInfo.messages[effect];
        }
        // An angle above 180 sets doubled.
        m.doubled = angle > 180;
        Effects.add(m);
    }

    /** A missile drawn with image kind that flies along the path of type. */
    public static void spawnMissile(int type, Actor source, Actor victim, int x, int y, int damage, byte effect, int kind) {
        // kind picks the image, while type is passed to init as the shot's path.
        Trig shot = new Trig(kind);
        shot.init(type, x, y, damage, effect, source, victim);
        Effects.add(shot);
    }

    /** A ring of fire that spreads from x, y and burns every target. */
    public static void spawnWave(int x, int y, Vector targets) {
        // Copies the list so later changes to the caller's Vector do not reach the burst.
        Effects.add(new BurstEffect(x, y, copy(targets)));
    }

    /** Sparks that rain on each target and burn it. */
    public static void spawnBlast(int x, int y, Vector targets) {
        SpriteSheet sparks = new SpriteSheet(3);
        for (int i = 0; i < targets.size(); i++) {
            Actor a = (Actor) targets.elementAt(i);
            Effects.pending.addElement(new Spark(sparks, a.x, a.y));
            // The last flag alternates between targets: true for even indexes, false for odd.
            Effects.updateList.addElement(new HomingEffect(a, x, y - 20, i % 2 == 0));
            // Damage text only when nonzero; every target's hit is applied.
            if (a.damage != 0) {
                Engine.spawner.showText("-" + a.damage, 0, a.x, a.y + a.heightOffset - 15, 1, -2);
            }
            a.applyHit();
        }
    }

    /** A beam from source to victim; the number shows where it ends. */
    public static void spawnLink(Actor source, Actor victim, int length) {
        // Both effects start length pixels above the source and end 10 pixels above the victim.
        Effects.add(new Trail(source.x, source.y - length, victim.x, victim.y - 10, victim));
        Effects.add(new TrailEffect(source.x, source.y - length, victim.x, victim.y - 10));
    }

    /** A spell that sits on the target for a while and then takes its damage. */
    public static void applyStatus(Actor victim, short range, long duration, int kind, int damage, byte level) {
        // The count is duration / 80: 1600 gives 20.
        Effect effect = new Effect(17, (int) (duration / 80L), damage);
        // An Event keeps it in frontEffects, any other actor in projectiles; each list is created
        // on first use.
        if (victim instanceof Event) {
            Event e = (Event) victim;
            if (e.frontEffects == null) {
                e.frontEffects = new Vector();
            }
            e.frontEffects.addElement(effect);
        } else {
            if (victim.projectiles == null) {
                victim.projectiles = new Vector();
            }
            victim.projectiles.addElement(effect);
        }
        victim.damage = 0;
    }

    public static Sprite spawnSprite(Actor owner, int x, int y, int effectId) {
        return new Sprite(x, y, effectId);
    }

    /** The hit that a chained effect carries to one of its targets. */
    public static void spawnLinked(Actor owner, Actor victim, int amount, byte stage, int mode) {
        // Mode 1 plays effect 50 with a plus and colour 1; any other mode plays effect 11 with a
        // minus and colour 4.
        Effects.spawn(victim.x, victim.y - 10, mode == 1 ? 50 : 11);
        if (amount != 0) {
            Engine.spawner.showText((mode == 1 ? "+" : "-") + amount, 0, victim.x, victim.y + victim.heightOffset - 15, mode == 1 ? 1 : 4, -2);
        }
    }

    private static Vector copy(Vector v) {
        Vector c = new Vector();
        for (int i = 0; i < v.size(); i++) {
            c.addElement(v.elementAt(i));
        }
        return c;
    }

    /** The top-up form: the card's serial and code, sent with the amount asked for. */
    public static void showTopUp(final Spawner s, final int type, final String amount, String title) {
        // The serial field starts selected; both fields are passed to CardSelectScreen.
        final MenuOption serial = new MenuOption(10, 38, 120, 15, true);
        final MenuOption code = new MenuOption(10, 73, 120, 15, true);
        serial.selected = true;
        Dialog d = Dialog.getInstance();
        d.showScreen(title, new CardSelectScreen(s, serial, code), new MenuOption("Nạp", new Action() {
            public void run() {
                // Both fields must be filled; otherwise a message shows and the form stays open.
                if (serial.value.length() == 0 || code.value.length() == 0) {
                    Engine.showMessage("Bạn chưa nhập số seri hoặc mã thẻ.");
                    return;
                }
                // Sends the type, serial, code and amount, then closes the dialog and waits for
                // the reply.
                s.sender.sendStrings(type, serial.value, code.value, amount);
                Engine.closeDialog();
                Engine.showWaiting("Xin chờ..", true);
            }
        }), new MenuOption("Đóng", new ClearMessageAction(Engine.menuScreen)));
        Engine.activeMenu = d;
    }
}
