/*
 * Turns server messages into changes to the world, the player and the list screens. The Reader
 * thread calls onMessage, which only queues the packet under the queue's lock. The game loop calls
 * poll, which takes packets off one at a time in arrival order and runs handle on the loop's own
 * thread, so all world changes happen there. handle switches on the command byte and reads each
 * payload's fields in the exact wire order. Helpers handle the longer messages, and readActor,
 * readVictims and readItems decode the sub-records that several messages share.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The session with the server: it sends the login once connected, and it is the connection's
 * listener. The Reader hands it each message; the game loop then applies the messages, in the
 * order they came, to the world and the screens.
 */
public final class Session {
    /**
     * Command bytes as sent by the server; handle switches on these and ignores any other value.
     */
    public static final byte HANDSHAKE = -40;
    public static final byte LOGIN_FAIL = 1;
    public static final byte SELF = 2;
    public static final byte MAP = 3;
    public static final byte EQUIP = 4;
    public static final byte PLAYER_ADD = 5;
    public static final byte UNIT_ADD = 6;
    public static final byte PET_ADD = 7;
    public static final byte GROUND_ITEM = 8;
    public static final byte MOVE = 9;
    public static final byte ATTACK = 10;
    public static final byte UNIT_ATTACK = 11;
    public static final byte HP = 12;
    public static final byte INVENTORY = 13;
    public static final byte ITEM_INFO = 14;
    public static final byte TEXT = 15;
    public static final byte STATS = 16;
    public static final byte EFFECTS = 17;
    public static final byte REMOVE = 18;
    public static final byte TILE_IMAGE = 19;
    public static final byte TEMPLATE = 20;
    public static final byte SKILLS = 21;
    public static final byte BAGS = 22;
    public static final byte PICKUP = 23;
    public static final byte EXIT = 24;
    public static final byte PET_ATTACK = 25;
    public static final byte ANIMATION = 26;
    public static final byte ZONE = 27;
    public static final byte TRAINING = 28;
    public static final byte INLAY = 29;
    public static final byte AREA = 30;
    public static final byte BATTLE = 31;
    public static final byte TRAIN_STATE = 32;
    public static final byte PLACES = 33;

    public static int viewX;
    public static int viewY;
    public static int viewWidth;
    public static int viewHeight;
    private static Session instance;
    /** The server's texts of this session, and how many of them have been shown. */
    public Vector texts = new Vector();
    /**
     * Equals texts.size() once the latest text has been shown; TEXT sets it that way.
     */
    public int cursor;
    private final Vector queue = new Vector();

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    /** The socket is open: log in with what was typed on the login screen. */
    public static void onConnected() {
        // The field values are read when the socket opens, so the login carries whatever was typed
        // before login was pressed.
        PacketSender.getInstance().sendLogin(Engine.menuScreen.name.value, Engine.menuScreen.password.value, "");
    }

    public void onMessage(Packet packet) {
        // Runs on the Reader's thread; this lock pairs with the one in poll.
        synchronized (queue) {
            queue.addElement(packet);
        }
    }

    /** Applies the messages that came since the last tick. */
    public static void poll() {
        Session s = getInstance();
        while (true) {
            Packet p;
            // Only taking a packet off the queue is locked; handle runs outside the lock, so the
            // Reader can keep queueing meanwhile.
            synchronized (s.queue) {
                if (s.queue.isEmpty()) {
                    return;
                }
                p = (Packet) s.queue.elementAt(0);
                s.queue.removeElementAt(0);
            }
            try {
                s.handle(p);
            } catch (Exception e) {
                // A packet that fails is printed and skipped, and the loop carries on with the
                // next one.
                e.printStackTrace();
            }
        }
    }

    public void handle(Packet packet) throws IOException {
        DataInputStream in = packet.getInput();
        Spawner w = Engine.spawner;
        switch (packet.command) {
            case HANDSHAKE:
                break;
            case LOGIN_FAIL:
                // A refused login closes the socket and resets the session before the server's
                // reason is shown.
                Connection.getInstance().close();
                Engine.resetSession();
                Engine.showMessage(in.readUTF());
                break;
            case SELF:
                readSelf(in, w);
                break;
            case MAP:
                readMap(in, w);
                break;
            case EQUIP: {
                Creature c = w.findPlayer(in.readInt());
                // The item list is read even when the player is not known here.
                Vector items = readItems(in, in.readByte());
                if (c != null) {
                    c.setEquipped(items);
                }
                break;
            }
            case PLAYER_ADD: {
                Creature c = new Creature();
                c.playerId = in.readInt();
                // entityId keeps only the low 16 bits of the id, so 70000 becomes 4464.
                c.entityId = (short) c.playerId;
                c.name = in.readUTF();
                c.kindIndex = in.readByte();
                c.headItem = c.kindIndex;
                c.x = in.readShort();
                c.y = in.readShort();
                c.hp = in.readInt();
                // reset runs after hp has been set but before maxHp is read.
                c.reset();
                c.maxHp = in.readInt();
                c.setEquipped(readItems(in, in.readByte()));
                // Any earlier entity found for the same player id is passed to remove before the
                // new one is added.
                w.remove(w.findPlayer(c.playerId));
                w.entities.addElement(c);
                break;
            }
            case UNIT_ADD:
                readUnit(in, w);
                break;
            case PET_ADD: {
                short id = in.readShort();
                Creature owner = w.findPlayer(in.readInt());
                short sprite = in.readShort();
                // Sprite data is parsed from the rest of the payload only when that sprite is not
                // cached yet.
                if (Monster.spriteCache.get(sprite + "") == null) {
                    Monster.spriteCache.put(sprite + "", new SpriteData(sprite, in));
                }
                // A pet whose owner is unknown is not added, though its sprite stays in the cache.
                if (owner != null) {
                    Monster pet = new Monster(owner, sprite);
                    pet.entityId = id;
                    w.entities.addElement(pet);
                }
                break;
            }
            case GROUND_ITEM:
                readGroundItem(in, w);
                break;
            case MOVE: {
                // The first byte chooses the id kind: 0 means an int player id, any other value a
                // short entity id.
                MapEntity e = in.readByte() == 0 ? (MapEntity) w.findPlayer(in.readInt()) : w.findEntity(in.readShort());
                short x = in.readShort();
                short y = in.readShort();
                if (e instanceof Creature) {
                    ((Creature) e).moveTo(x, y);
                } else if (e instanceof Unit) {
                    ((Unit) e).controlId = e.entityId;
                    ((Unit) e).moveTo(x, y);
                } else if (e instanceof Event) {
                    // A plain Event stores its destination and switches to state 2; a Unit instead
                    // first takes its own id as controlId and then moves.
                    Event ev = (Event) e;
                    ev.destX = x;
                    ev.destY = y;
                    ev.state = 2;
                }
                break;
            }
            case ATTACK:
                readAttack(in, w);
                break;
            case UNIT_ATTACK: {
                MapEntity e = w.findEntity(in.readShort());
                byte mode = in.readByte();
                Vector targets = readVictims(in, w);
                // A unit acts only when at least one of its targets was found.
                if (e instanceof Unit && targets.size() > 0) {
                    ((Unit) e).assignTasks(targets, mode);
                }
                break;
            }
            case BATTLE: {
                MapEntity e = w.findEntity(in.readShort());
                byte mode = in.readByte();
                Vector targets = readVictims(in, w);
                // An EnemyActor starts its battle even with no targets. A BattleScene needs at
                // least one, because it takes the first target and that target's damage.
                if (e instanceof EnemyActor) {
                    ((EnemyActor) e).startBattle(targets, mode);
                } else if (e instanceof BattleScene && targets.size() > 0) {
                    BattleScene b = (BattleScene) e;
                    b.target = (Actor) targets.elementAt(0);
                    b.damage = b.target.damage;
                    b.startBattle(targets, mode);
                }
                break;
            }
            case HP: {
                Actor a = readActor(in, w);
                // hp and maxHp are read before the null check, so the whole record is consumed
                // either way.
                int hp = in.readInt();
                int maxHp = in.readInt();
                if (a != null) {
                    setHp(a, hp, maxHp, w);
                }
                break;
            }
            case INVENTORY:
                // The item count here is a short, whereas EQUIP sends a byte; the list screen is
                // refreshed afterwards so it shows the new items.
                w.player.setInventory(System.currentTimeMillis(), null, readItems(in, in.readShort()), null, 1);
                Player.refresh(Player.getInstance());
                break;
            case ITEM_INFO:
                readItemInfo(in);
                break;
            case TEXT: {
                String text = in.readUTF();
                texts.addElement(text);
                // Setting cursor to the size counts every stored text as shown.
                cursor = texts.size();
                Engine.showWaiting(null, false);
                Engine.showMessage(text);
                break;
            }
            case STATS: {
                w.player.level = in.readShort();
                w.player.money = in.readInt();
                w.player.coins = in.readLong();
                w.player.skillPoints = in.readShort();
                // n pairs of stat name and value follow the fixed fields.
                int n = in.readByte();
                for (int i = 0; i < n; i++) {
                    w.player.applyStat(new StatUpdate(in.readUTF(), in.readInt()));
                }
                break;
            }
            case EFFECTS: {
                Creature c = w.findPlayer(in.readInt());
                int n = in.readByte();
                // Effect ids and durations are kept in parallel arrays of n entries each.
                byte[] ids = new byte[n];
                short[] durations = new short[n];
                for (int i = 0; i < n; i++) {
                    ids[i] = in.readByte();
                    durations[i] = in.readShort();
                }
                if (c != null) {
                    c.syncEffects(ids, durations);
                }
                break;
            }
            case REMOVE: {
                MapEntity e = in.readByte() == 0 ? (MapEntity) w.findPlayer(in.readInt()) : w.findEntity(in.readShort());
                // The local player is never removed by this message.
                if (e != null && e != w.player) {
                    w.remove(e);
                }
                break;
            }
            case TILE_IMAGE: {
                int id = in.readShort();
                // PNG bytes, prefixed by their length as an unsigned short, so at most 65535.
                byte[] png = new byte[in.readUnsignedShort()];
                in.readFully(png);
                SpriteRenderer.setTileImage(id, Image.createImage(png, 0, png.length));
                break;
            }
            case TEMPLATE: {
                int id = in.readShort();
                // Overwrites any earlier template stored at that index.
                SpriteRenderer.templates[id] = new SpriteData(id, in);
                break;
            }
            case SKILLS:
                readSkills(in, w.player);
                break;
            case BAGS: {
                int n = in.readByte();
                ItemBag[] bags = new ItemBag[n];
                for (int i = 0; i < n; i++) {
                    // Each bag copies the kind, name, price, value and stat of a shop item found
                    // by a byte index, then takes the two shorts that follow.
                    ItemBag shop = SpriteRenderer.shopItems[in.readByte()];
                    bags[i] = new ItemBag(shop.kind, shop.name, shop.price, shop.value, shop.statName, in.readShort());
                    bags[i].count = in.readShort();
                }
                // The whole array is replaced, then the list screen is refreshed.
                ItemBag.bags = bags;
                Player.refresh(Player.getInstance());
                break;
            }
            case PICKUP: {
                MapEntity e = w.findEntity(in.readShort());
                Creature c = w.findPlayer(in.readInt());
                // A TimedEntity flies to 10 px above the player who picked it up; anything else
                // disappears at once.
                if (e instanceof TimedEntity && c != null) {
                    ((TimedEntity) e).setTarget(c.x, (short) (c.y - 10));
                } else if (e != null) {
                    w.remove(e);
                }
                break;
            }
            case EXIT:
                Engine.exit();
                break;
            case PET_ATTACK:
                readPetAttack(in, w);
                break;
            case ANIMATION: {
                MapAnimation s = new MapAnimation();
                s.animId = in.readShort();
                Creature c = w.findPlayer(in.readInt());
                if (c != null) {
                    s.ownerId = c.entityId;
                    s.x = c.x;
                    s.y = c.y;
                    // Drawn 20 px above the player it belongs to.
                    s.offsetY = -20;
                    w.entities.addElement(s);
                }
                break;
            }
            case ZONE: {
                short id = in.readShort();
                // Java evaluates the arguments left to right, so the five values are read in wire
                // order.
                PickupZone z = new PickupZone(in.readShort(), in.readShort(), id, in.readByte(), in.readBoolean());
                // A final flag makes this zone the spawner's selection.
                if (in.readBoolean()) {
                    w.selectedIndex = id;
                }
                w.zones.addElement(z);
                break;
            }
            case TRAINING: {
                int n = in.readByte();
                // The training list is replaced, not merged.
                Creature.entries.removeAllElements();
                for (int i = 0; i < n; i++) {
                    Creature.entries.addElement(new CreatureEntry(in.readShort(), in.readUTF()));
                }
                break;
            }
            case INLAY:
                Player.getInstance().showInlay();
                break;
            case AREA:
                readArea(in, w);
                break;
            case PLACES: {
                int n = in.readByte();
                // Three shorts per place, so 4 places fill 12 values; every option receives the
                // same full array along with its own label.
                short[] points = new short[n * 3];
                Vector options = new Vector();
                for (int i = 0; i < n; i++) {
                    String label = in.readUTF();
                    for (int j = 0; j < 3; j++) {
                        points[i * 3 + j] = in.readShort();
                    }
                    options.addElement(new MenuOption(label, new ApplyAction(label, points)));
                }
                Engine.menuBox.show(options, 0);
                // Leaves a RefreshMenuAction on the menu box for the engine to run.
                Engine.pendingTask = new RefreshMenuAction(Engine.menuBox);
                break;
            }
            case TRAIN_STATE: {
                Game g = Game.getInstance();
                g.training = in.readBoolean();
                // Slots may change only while training is off, and auto mode follows the training
                // flag.
                Game.canChangeSlots = !g.training;
                Spawner.autoMode = g.training;
                g.pending = true;
                Engine.pendingTask = new UpdateAction(g);
                break;
            }
            default:
                break;
        }
    }

    private void readSelf(DataInputStream in, Spawner w) throws IOException {
        // Hides the waiting box that the connect step opened.
        Engine.showWaiting(null, false);
        Creature p = w.player;
        p.playerId = in.readInt();
        // entityId keeps the low 16 bits of the id, as for PLAYER_ADD.
        p.entityId = (short) p.playerId;
        p.name = in.readUTF();
        p.kindIndex = in.readByte();
        p.headItem = p.kindIndex;
        p.x = in.readShort();
        p.y = in.readShort();
        // The spawn point starts at the position the server sent.
        p.spawnX = p.x;
        p.spawnY = p.y;
        p.hp = in.readInt();
        p.reset();
        p.maxHp = in.readInt();
        p.mana = in.readInt();
        p.maxMana = in.readInt();
        p.level = in.readShort();
        p.money = in.readInt();
        p.coins = in.readLong();
        p.skillPoints = in.readShort();
        p.capacity = in.readByte();
        // ResetListener runs with this session before the world is entered.
        new ResetListener(this).run();
        w.enterWorld();
    }

    private static void readMap(DataInputStream in, Spawner w) throws IOException {
        int id = in.readShort();
        Map.name = in.readUTF();
        // A label equal to the new map's name is cleared.
        if (Spawner.currentLabel.equals(Map.name)) {
            Spawner.currentLabel = "";
        }
        Map.tilesPerRow = in.readByte();
        byte[] tiles = new byte[in.readShort()];
        in.readFully(tiles);
        // Walks backwards so that removing one element does not skip the next; only the local
        // player is kept.
        for (int i = w.entities.size() - 1; i >= 0; i--) {
            if (w.entities.elementAt(i) != w.player) {
                w.entities.removeElementAt(i);
            }
        }
        w.units.removeAllElements();
        w.zones.removeAllElements();
        w.selected = null;
        Effects.clear();
        // The old world is cleared before Map.load, and the map objects and player position are
        // read after it.
        Map.load(id, tiles);
        int objects = in.readShort();
        for (int i = 0; i < objects; i++) {
            // Each object is placed by a tile column byte and a tile row byte, followed by a
            // short.
            int tx = in.readByte();
            int ty = in.readByte();
            w.entities.addElement(new MapObject(tx, ty, in.readShort()));
        }
        w.player.x = in.readShort();
        w.player.y = in.readShort();
        // moveTo is given the position that was just assigned.
        w.player.moveTo(w.player.x, w.player.y);
        SearchRadar.getInstance().setTarget(-500, 0, 0);
        w.resume();
        w.resetView();
    }

    private static void readUnit(DataInputStream in, Spawner w) throws IOException {
        short id = in.readShort();
        int kind = in.readByte();
        short look = in.readShort();
        Event e;
        // Kind 0 is a Unit set up from its template, kind 1 an EnemyActor set up from its sprite,
        // and any other kind a BattleScene with a SingleShooter listener.
        if (kind == 0) {
            e = new Unit(look);
            e.templateId = look;
        } else if (kind == 1) {
            e = new EnemyActor();
            e.spriteIndex = look;
        } else {
            BattleScene b = new BattleScene();
            b.listener = new SingleShooter();
            e = b;
        }
        e.name = in.readUTF();
        // A throwaway MapObject carries the position and the id into onSetup.
        MapObject place = new MapObject(0, 0, 0);
        place.x = in.readShort();
        place.y = in.readShort();
        place.entityId = id;
        e.onSetup(place);
        e.hp = in.readInt();
        e.maxHp = in.readInt();
        e.respawnDelay = in.readInt();
        e.onEnter(new StateMachine(0));
        // Replaces any entity already known by this id; units are added to units, not to entities.
        w.remove(w.findEntity(id));
        w.units.addElement(e);
    }

    private static void readGroundItem(DataInputStream in, Spawner w) throws IOException {
        // All eight fields are read before use; fromX and fromY only matter for labels.
        short id = in.readShort();
        int style = in.readByte();
        short tier = in.readShort();
        byte key = in.readByte();
        short x = in.readShort();
        short y = in.readShort();
        short fromX = in.readShort();
        short fromY = in.readShort();
        MapEntity e;
        if (style == 0) {
            e = new ItemSprite(tier, x, y, key);
        } else {
            ItemLabel label = new ItemLabel();
            label.type = 3;
            label.setTier(tier);
            // A label slides from the drop's source to its resting spot.
            label.startMove(fromX, fromY, x, y);
            e = label;
        }
        e.entityId = id;
        for (int i = 0; i < w.entities.size(); i++) {
            Object o = w.entities.elementAt(i);
            // Every TimedEntity already at exactly the same spot triggers placeAround once, so
            // drops that land on one spot are spread out.
            if (o instanceof TimedEntity && ((MapEntity) o).x == x && ((MapEntity) o).y == y) {
                e.placeAround(x, y);
            }
        }
        w.entities.addElement(e);
    }

    private static Actor readActor(DataInputStream in, Spawner w) throws IOException {
        // A 0 tag means an int player id; otherwise a short entity id is read, and an entity that
        // is not an Actor gives null.
        if (in.readByte() == 0) {
            return w.findPlayer(in.readInt());
        }
        MapEntity e = w.findEntity(in.readShort());
        return e instanceof Actor ? (Actor) e : null;
    }

    /** Targets with the damage that each will take; players' hp follow the server's. */
    private static Vector readVictims(DataInputStream in, Spawner w) throws IOException {
        int n = in.readByte();
        Vector targets = new Vector();
        for (int i = 0; i < n; i++) {
            Creature c = w.findPlayer(in.readInt());
            int damage = in.readInt();
            int hpAfter = in.readInt();
            if (c != null) {
                c.damage = damage;
                // hp is set to its value before the hit, so the damage then brings it down to the
                // server's value: 20 damage leaving 30 gives hp 50.
                c.hp = hpAfter + damage;
                targets.addElement(c);
                // showDeathAt runs only when the local player dies.
                if (hpAfter <= 0 && c == w.player) {
                    w.showDeathAt(c.x, c.y);
                }
            }
        }
        return targets;
    }

    private static void setHp(Actor a, int hp, int maxHp, Spawner w) {
        // Counts as dead when hp is at or below 0, or when the state is 3.
        boolean wasDead = a.hp <= 0 || a.state == 3;
        a.maxHp = maxHp;
        if (a instanceof Event) {
            Event e = (Event) a;
            // An Event's new hp is held in delayedHp with a delay of 1 rather than applied at
            // once.
            e.delayedHp = hp;
            e.hpDelay = 1;
            // A revival is applied immediately: hp, state 0, and an effect played at its spot.
            if (hp > 0 && wasDead) {
                e.hp = hp;
                e.state = 0;
                w.playEffectAt(e.x, e.y);
            }
            return;
        }
        a.hp = hp;
        // Any actor that is not an Event is treated as a Creature here.
        if (hp <= 0) {
            ((Creature) a).markDead();
            if (a == w.player) {
                w.showDeathAt(a.x, a.y);
            }
        } else if (wasDead) {
            a.state = 0;
            w.playEffectAt(a.x, a.y);
            if (a == w.player) {
                // Reviving the local player also turns off the respawn panel.
                w.respawnPanel.enabled = false;
            }
        }
    }

    /** An attacker's action: the target and damage first, then the action plays. */
    private static void readAttack(DataInputStream in, Spawner w) throws IOException {
        Creature attacker = w.findPlayer(in.readInt());
        byte action = in.readByte();
        byte level = in.readByte();
        int n = in.readByte();
        Actor first = null;
        int firstDamage = 0;
        byte firstEffect = 0;
        for (int i = 0; i < n; i++) {
            Actor victim = readActor(in, w);
            int damage = in.readInt();
            byte effect = in.readByte();
            int hpAfter = in.readInt();
            // Each record is read in full before an unknown victim is skipped.
            if (victim == null) {
                continue;
            }
            victim.damage = damage;
            if (victim instanceof Event) {
                Event e = (Event) victim;
                e.delayedHp = hpAfter;
                // Events get their new hp after a delay of 40, instead of the 1 used in setHp.
                e.hpDelay = 40;
                if (hpAfter <= 0) {
                    // A kill schedules the respawn at now plus respawnDelay plus 3 s, so a 5000 ms
                    // delay gives 8 s.
                    e.respawnAt = System.currentTimeMillis() + e.respawnDelay + 3000L;
                }
            }
            // Only the first known victim sets the attacker's target, damage and effect.
            if (first == null) {
                first = victim;
                firstDamage = damage;
                firstEffect = effect;
            }
        }
        // With no attacker the victims are still updated, but no action plays.
        if (attacker == null) {
            return;
        }
        if (first == null) {
            // With no victim, the attack aims at nullTarget just ahead: x moves by dirX times 4,
            // and y by 40 facing dir 0, by -40 facing dir 1, otherwise by 0.
            w.nullTarget.x = (short) (attacker.x + ActionBehavior.dirX[attacker.dir] * 4);
            w.nullTarget.y = (short) (attacker.y + (attacker.dir == 0 ? 40 : attacker.dir == 1 ? -40 : 0));
            first = w.nullTarget;
        }
        attacker.target = first;
        attacker.damage = firstDamage;
        attacker.effect = firstEffect;
        // The action starts only after the target, damage and effect are all set.
        attacker.enter(null, new EnterInfo(0, level), action, level);
    }

    private static void readPetAttack(DataInputStream in, Spawner w) throws IOException {
        MapEntity pet = w.findEntity(in.readShort());
        byte action = in.readByte();
        short param = in.readShort();
        int n = in.readByte();
        Vector targets = new Vector();
        int[] shown = new int[n];
        int[] damages = new int[n];
        for (int i = 0; i < n; i++) {
            // Targets are looked up by short id in wire order; shown and damages run parallel to
            // them.
            targets.addElement(w.findEntity(in.readShort()));
            shown[i] = in.readInt();
            damages[i] = in.readInt();
        }
        // Only a Monster pet acts on the message.
        if (pet instanceof Monster) {
            ((Monster) pet).beginChase(targets, action, param, shown, damages);
        }
    }

    /** A spell cast over its owner; when the cast ends, its effect goes to every target. */
    private static void readArea(DataInputStream in, Spawner w) throws IOException {
        Creature owner = w.findPlayer(in.readInt());
        SpawnInfo info = new SpawnInfo();
        info.effectId = in.readShort();
        info.mode = in.readByte();
        int n = in.readByte();
        for (int i = 0; i < n; i++) {
            Actor a = readActor(in, w);
            int amount = in.readInt();
            int value = in.readInt();
            // Unknown actors are left out of all three vectors, so the vectors stay the same
            // length.
            if (a != null) {
                info.targets.addElement(a);
                info.amounts.addElement(String.valueOf(amount));
                info.values.addElement(String.valueOf(value));
            }
        }
        if (owner != null) {
            info.owner = owner;
            // The cast plays 20 px above the owner, and info is spawned when it ends.
            Sprite cast = new Sprite(owner.x, owner.y - 20, 6);
            cast.spawnOnEnd = info;
            Effects.add(cast);
        }
    }

    private static void readSkills(DataInputStream in, Creature player) throws IOException {
        int n = in.readByte();
        Player.learnable.removeAllElements();
        for (int i = 0; i < n; i++) {
            Player.learnable.addElement(new SkillInfo(in.readUTF(), in.readInt()));
        }
        int m = in.readByte();
        Vector skills = new Vector();
        int[] costs = new int[m];
        // At least 4 delays are kept: with 2 skills the array has 4 entries, the last two of them
        // 0.
        Creature.startDelays = new byte[m < 4 ? 4 : m];
        for (int i = 0; i < m; i++) {
            skills.addElement(new SkillTemplate(in.readShort(), in.readByte(), in.readUTF()));
            costs[i] = in.readByte();
            Creature.startDelays[i] = in.readByte();
        }
        Creature.skillCosts = costs;
        player.setInventory(System.currentTimeMillis(), null, null, skills, 2);
    }

    private static void readItemInfo(DataInputStream in) throws IOException {
        short key = in.readShort();
        GameItem item = null;
        for (int i = 0; i < Creature.bagItems.size(); i++) {
            GameItem g = (GameItem) Creature.bagItems.elementAt(i);
            // Matches on the level field; when several items match, the last one wins.
            if (g.level == key) {
                item = g;
            }
        }
        // The gem, upgrade and note fields are read even when no item matched.
        int gems = in.readByte();
        Vector inlays = new Vector();
        for (int i = 0; i < gems; i++) {
            inlays.addElement(new Gem(in.readByte(), in.readShort()));
        }
        byte upgrade = in.readByte();
        String note = in.readUTF();
        if (item != null) {
            item.inlays = inlays;
            item.upgrade = upgrade;
            item.note = note;
            // Marks the item as described, so showSelected can show it at once.
            item.detailsRequested = true;
            Player.getInstance().showSelected();
        }
    }

    public static Vector readItems(DataInputStream in, int n) throws IOException {
        Vector items = new Vector();
        for (int i = 0; i < n; i++) {
            GameItem g = new GameItem();
            g.level = in.readShort();
            g.templateId = in.readShort();
            g.durability = in.readShort();
            g.plus = in.readShort();
            g.quality = in.readByte();
            g.rank = in.readByte();
            g.element = in.readByte();
            g.elemType = in.readByte();
            g.locked = in.readByte();
            g.price = in.readInt();
            g.duration = in.readInt();
            // startTime records the moment the item arrived.
            g.startTime = System.currentTimeMillis();
            g.faction = in.readByte();
            g.flag = in.readByte();
            g.levelReq = in.readShort();
            g.origin = in.readUTF();
            // wearCount starts at 100 for every item read.
            g.wearCount = 100;
            items.addElement(g);
        }
        return items;
    }
}
