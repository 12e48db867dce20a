/*
 * STAND-IN GAME SERVER. This is not the game's server: it is a plain replacement, on this
 * machine, so that the client can be run and tested. It speaks the client's framing (a command
 * byte, the payload length as an unsigned short, the payload), prints one line for each command
 * it receives (its opcode and payload bytes), keeps one player's state and answers each command
 * with the message the client needs to show its result. It never credits a top-up: billing is
 * not rebuilt, and every card is answered unpaid.
 *
 * Start: java stubs/GameServer.java [port]   (the port is also read from -Dport=, default 19128)
 * Accounts: "test" with password "123"; any other name is made on its first login.
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class GameServer {
    static final int ME = 1001;
    static final int OTHER = 2002;
    static final String[] MAP_NAMES = {"Làng Mộc", "Rừng Trúc", "Động Đá"};
    /** Travel places (map, x, y); the portal of map m (id m + 1, at 280, 210) leads to the next. */
    static final int[][] PLACES = {{0, 120, 120}, {1, 60, 200}, {2, 200, 80}};
    static final int COLS = 20;
    static final int ROWS = 16;
    static final String[] SHOP = {"Bình máu nhỏ", "Bình mana nhỏ", "Khăn chiến", "Cuộn về làng"};
    static final int[] SHOP_PRICE = {50, 60, 200, 100};
    static final int[] ITEM_PRICE = {500, 800, 400, 1500};
    static final String[] SKILLS = {"Chém", "Liên trảm", "Xoáy kiếm", "Phá giáp"};
    static final int[] SKILL_PRICE = {0, 20, 50, 100};
    static final Map<String, String> accounts = new HashMap<>();
    static final Random random = new Random(7);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 19128);
        accounts.put("test", "123");
        ServerSocket server = new ServerSocket(port);
        System.out.println("stand-in game server listening on " + port);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> new Client(socket).run()).start();
        }
    }

    /** One monster of the map, as the server keeps it. */
    static final class Mob {
        final short id;
        final int kind;
        final short look;
        final String name;
        int x, y, hp, maxHp;
        long deadUntil;
        long angryUntil;

        Mob(int id, int kind, int look, String name, int x, int y, int hp) {
            this.id = (short) id;
            this.kind = kind;
            this.look = (short) look;
            this.name = name;
            this.x = x;
            this.y = y;
            this.hp = hp;
            this.maxHp = hp;
        }
    }

    /** An item of the player's, as the client reads it. */
    static final class Item {
        short key, template, durability = 100, plus;
        byte quality = 1, rank = -1, element = -1, elemType, locked, faction, flag;
        int price;

        Item(int key, int template, int plus, int rank, int element, int price) {
            this.key = (short) key;
            this.template = (short) template;
            this.plus = (short) plus;
            this.rank = (byte) rank;
            this.element = (byte) element;
            this.price = price;
        }
    }

    static final class Client implements Runnable {
        final Socket socket;
        OutputStream out;
        String name;
        int map, x = 120, y = 120, hp = 500, maxHp = 500, level = 5, money = 5000, skillPoints = 3;
        long coins = 100;
        final List<Item> inventory = new ArrayList<>();
        final List<Item> equipment = new ArrayList<>();
        final int[] bagCount = {5, 3, 1, 2};
        final boolean[] learned = {true, false, false, false};
        final List<Mob> mobs = new ArrayList<>();
        final Map<Short, int[]> ground = new HashMap<>();
        int nextKey = 100;
        short nextEntity = 500;
        boolean inWorld;
        volatile boolean open = true;
        long deadUntil;
        int strikes;
        int sentHp = 500;
        int mana = 150;
        int kills;

        Client(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                Thread ticker = new Thread(this::tickLoop);
                ticker.setDaemon(true);
                ticker.start();
                while (open) {
                    int cmd = in.readByte();
                    byte[] payload = new byte[in.readUnsignedShort()];
                    in.readFully(payload);
                    log(cmd, payload);
                    synchronized (this) {
                        handle(cmd, new DataInputStream(new java.io.ByteArrayInputStream(payload)));
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                open = false;
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        static void log(int cmd, byte[] payload) {
            StringBuilder sb = new StringBuilder("recv op=" + cmd + " bytes=[");
            for (int i = 0; i < payload.length; i++) {
                sb.append(i > 0 ? " " : "").append(payload[i]);
            }
            System.out.println(sb.append("]"));
            System.out.flush();
        }

        /** Builds and sends one message. */
        interface Body {
            void write(DataOutputStream d) throws IOException;
        }

        void send(int cmd, Body body) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            body.write(new DataOutputStream(b));
            byte[] p = b.toByteArray();
            synchronized (out) {
                out.write(new byte[] {(byte) cmd, (byte) (p.length >> 8), (byte) p.length});
                out.write(p);
                out.flush();
            }
        }

        void text(String s) throws IOException {
            send(15, d -> d.writeUTF(s));
        }

        void handle(int cmd, DataInputStream in) throws IOException {
            switch (cmd) {
                case -40:
                    send(-40, d -> { });
                    break;
                case 1:
                    login(in.readUTF(), in.readUTF());
                    break;
                case 4:
                    move(in.readShort(), in.readShort());
                    break;
                case 106:
                    attack(in.readByte(), in);
                    break;
                case 100:
                    in.readByte();
                    sendTemplate(in.readShort());
                    break;
                case -48:
                    sendTile(in.readByte());
                    break;
                case 15:
                    int who = in.readInt();
                    sendEquip(who, who == ME ? equipment : otherEquipment());
                    break;
                case 16:
                    sendEquip(ME, equipment);
                    break;
                case 20:
                    short id = in.readShort();
                    for (Mob m : mobs) {
                        if (m.id == id) {
                            sendHp(1, m.id, m.hp, m.maxHp);
                        }
                    }
                    break;
                case -25:
                    itemInfo(in.readByte());
                    break;
                case 62:
                    bag(in.readByte(), in);
                    break;
                case 24:
                    sell(in);
                    break;
                case 94:
                    if (in.readByte() == 1) {
                        Item item = find(in.readByte());
                        text(item == null ? "Không tìm thấy món này." : "Đã thêm " + itemName(item.template) + " vào ô nhanh.");
                    }
                    break;
                case 66:
                    if (in.readByte() == 2 && in.readByte() == 1) {
                        buy(in.readByte(), in.readShort());
                    }
                    break;
                case 109:
                    learn(in.readByte(), in.readByte());
                    break;
                case 36:
                    addPoint(in.readByte());
                    break;
                case 72:
                    repair();
                    break;
                case 50:
                    train(in.readByte(), in.readShort());
                    break;
                case -34:
                    send(29, d -> { });
                    break;
                case 82:
                    send(33, d -> {
                        d.writeByte(PLACES.length);
                        for (int[] p : PLACES) {
                            d.writeUTF(MAP_NAMES[p[0]]);
                            d.writeShort(p[0]);
                            d.writeShort(p[1]);
                            d.writeShort(p[2]);
                        }
                    });
                    break;
                case 12:
                    travel(in.readShort(), in.readShort(), in.readShort());
                    break;
                case -33:
                    portal(in.readByte(), in.readByte(), in.readShort());
                    break;
                case 107:
                    topUp(in.readByte(), in.readUTF(), in.readUTF(), in.readUTF());
                    break;
                case -36:
                    send(24, d -> { });
                    open = false;
                    break;
                default:
                    break;
            }
        }

        void login(String login, String password) throws IOException {
            String known = accounts.get(login);
            if (known != null && !known.equals(password)) {
                send(1, d -> d.writeUTF("Sai mật khẩu. Xin đăng nhập lại."));
                return;
            }
            accounts.put(login, password);
            name = login;
            if (equipment.isEmpty()) {
                equipment.add(new Item(1, 0, 0, -1, -1, 500));
                equipment.add(new Item(2, 1, 2, -1, -1, 800));
                equipment.add(new Item(3, 2, 0, -1, -1, 400));
                equipment.add(new Item(4, 3, 3, 2, 1, 1500));
                equipment.get(3).durability = 60;
                equipment.get(1).durability = 80;
                inventory.add(new Item(10, 4, 1, 1, 0, 1600));
                inventory.add(new Item(11, 8, 0, -1, -1, 600));
                inventory.add(new Item(12, 11, 5, 3, 2, 500));
                inventory.add(new Item(13, 12, 0, -1, -1, 500));
                Item potion = new Item(14, 9, 0, -1, -1, 50);
                potion.flag = 1;
                inventory.add(potion);
                inventory.add(new Item(15, 10, 13, 4, 4, 900));
            }
            send(2, d -> {
                d.writeInt(ME);
                d.writeUTF(name);
                d.writeByte(0);
                d.writeShort(x);
                d.writeShort(y);
                d.writeInt(hp);
                d.writeInt(maxHp);
                d.writeInt(mana);
                d.writeInt(200);
                d.writeShort(level);
                d.writeInt(money);
                d.writeLong(coins);
                d.writeShort(skillPoints);
                d.writeByte(2);
            });
            inWorld = true;
            enterMap();
        }

        /** The whole map: tiles and objects, the player's things, and all that is on it. */
        void enterMap() throws IOException {
            byte[] tiles = new byte[COLS * ROWS];
            for (int r = 0; r < ROWS; r++) {
                for (int c = 0; c < COLS; c++) {
                    boolean edge = r == 0 || c == 0 || r == ROWS - 1 || c == COLS - 1;
                    boolean rock = (c == 10 && r >= 4 && r <= 7) || (map == 1 && r == 9 && c >= 4 && c <= 8);
                    tiles[r * COLS + c] = (byte) (edge || rock ? 1 : 0);
                }
            }
            send(3, d -> {
                d.writeShort(map);
                d.writeUTF(MAP_NAMES[map]);
                d.writeByte(COLS);
                d.writeShort(tiles.length);
                d.write(tiles);
                int[][] objects = {{3, 3, 1}, {16, 4, 1}, {5, 12, 2}, {14, 12, 3}, {10, 3, 2}};
                d.writeShort(objects.length);
                for (int[] o : objects) {
                    d.writeByte(o[0]);
                    d.writeByte(o[1]);
                    d.writeShort(o[2] + map * 3);
                }
                d.writeShort(x);
                d.writeShort(y);
            });
            sendEquip(ME, equipment);
            sendInventory();
            sendBags();
            sendSkills();
            send(17, d -> {
                d.writeInt(ME);
                d.writeByte(2);
                d.writeByte(20);
                d.writeShort(600);
                d.writeByte(22);
                d.writeShort(900);
            });
            send(5, d -> {
                d.writeInt(OTHER);
                d.writeUTF("Lão Hạc");
                d.writeByte(1);
                d.writeShort(220);
                d.writeShort(100);
                d.writeInt(800);
                d.writeInt(800);
                writeItems(d, otherEquipment());
            });
            mobs.clear();
            mobs.add(new Mob(301, 0, 1, map == 0 ? "Sói xám" : "Sói rừng", 80, 200, 300));
            mobs.add(new Mob(302, 0, 2, "Nhện độc", 250, 180, 240));
            mobs.add(new Mob(303, 0, 1, "Sói xám", 170, 60, 300));
            mobs.add(new Mob(304, 1, 5, "Hắc tướng", 60, 100, 900));
            mobs.add(new Mob(305, 2, 39, "Ma thụ", 260, 60, 1200));
            for (Mob m : mobs) {
                addMob(m);
            }
            send(28, d -> {
                d.writeByte(2);
                for (int look = 1; look <= 2; look++) {
                    d.writeShort(look);
                    d.writeUTF(trainee(look));
                }
            });
            send(7, d -> {
                d.writeShort(401);
                d.writeInt(ME);
                d.writeShort(1);
                writeSprite(d, "Linh thú", 16, 16, 16, 4);
            });
            ground.clear();
            dropItem(0, 150, 150, 0, 150, 150);
            dropItem(0, 100, 170, 1, 100, 170);
            dropItem(1, 190, 150, 2, 210, 120);
            send(27, d -> {
                d.writeShort(map + 1);
                d.writeShort(280);
                d.writeShort(210);
                d.writeByte(1);
                d.writeBoolean(true);
                d.writeBoolean(true);
            });
        }

        void addMob(Mob m) throws IOException {
            send(6, d -> {
                d.writeShort(m.id);
                d.writeByte(m.kind);
                d.writeShort(m.look);
                d.writeUTF(m.name);
                d.writeShort(m.x);
                d.writeShort(m.y);
                d.writeInt(m.hp);
                d.writeInt(m.maxHp);
                d.writeInt(8000);
            });
        }

        void dropItem(int style, int gx, int gy, int template, int fromX, int fromY) throws IOException {
            short id = nextEntity++;
            ground.put(id, new int[] {gx, gy, template});
            send(8, d -> {
                d.writeShort(id);
                d.writeByte(style);
                d.writeShort(template);
                d.writeByte(template % 4);
                d.writeShort(gx);
                d.writeShort(gy);
                d.writeShort(fromX);
                d.writeShort(fromY);
            });
        }

        List<Item> otherEquipment() {
            List<Item> items = new ArrayList<>();
            items.add(new Item(1, 0, 0, -1, -1, 0));
            items.add(new Item(2, 1, 0, -1, -1, 0));
            items.add(new Item(3, 4, 0, -1, -1, 0));
            return items;
        }

        void writeItems(DataOutputStream d, List<Item> items) throws IOException {
            d.writeByte(items.size());
            for (Item i : items) {
                d.writeShort(i.key);
                d.writeShort(i.template);
                d.writeShort(i.durability);
                d.writeShort(i.plus);
                d.writeByte(i.quality);
                d.writeByte(i.rank);
                d.writeByte(i.element);
                d.writeByte(i.elemType);
                d.writeByte(i.locked);
                d.writeInt(i.price);
                d.writeInt(i.template == 12 ? 90 : 0);
                d.writeByte(i.faction);
                d.writeByte(i.flag);
                d.writeShort(i.template >= 8 && i.template != 9 ? 5 : 1);
                d.writeUTF(i.plus > 4 ? "Thợ rèn" : "");
            }
        }

        void sendEquip(int who, List<Item> items) throws IOException {
            send(4, d -> {
                d.writeInt(who);
                writeItems(d, items);
            });
        }

        void sendInventory() throws IOException {
            send(13, d -> {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                writeItems(new DataOutputStream(b), inventory);
                byte[] bytes = b.toByteArray();
                d.writeShort(inventory.size());
                d.write(bytes, 1, bytes.length - 1);
            });
        }

        void sendBags() throws IOException {
            send(22, d -> {
                d.writeByte(SHOP.length);
                for (int i = 0; i < SHOP.length; i++) {
                    d.writeByte(i);
                    d.writeShort(i < 2 ? 99 : 20);
                    d.writeShort(bagCount[i]);
                }
            });
        }

        void sendStats() throws IOException {
            send(16, d -> {
                d.writeShort(level);
                d.writeInt(money);
                d.writeLong(coins);
                d.writeShort(skillPoints);
                d.writeByte(2);
                d.writeUTF("mp");
                d.writeInt(mana);
                d.writeUTF("bp");
                d.writeInt(kills);
            });
        }

        void sendSkills() throws IOException {
            send(21, d -> {
                d.writeByte(SKILLS.length);
                for (int i = 0; i < SKILLS.length; i++) {
                    d.writeUTF(SKILLS[i]);
                    d.writeInt(SKILL_PRICE[i]);
                }
                int n = 0;
                for (boolean b : learned) {
                    n += b ? 1 : 0;
                }
                d.writeByte(n);
                for (int i = 0; i < SKILLS.length; i++) {
                    if (learned[i]) {
                        d.writeShort(i);
                        d.writeByte(i % 2);
                        d.writeUTF(SKILLS[i]);
                        d.writeByte(i == 0 ? 1 : 10);
                        d.writeByte(3 + i);
                    }
                }
            });
        }

        void sendHp(int kind, int id, int value, int max) throws IOException {
            send(12, d -> {
                d.writeByte(kind);
                if (kind == 0) {
                    d.writeInt(id);
                } else {
                    d.writeShort(id);
                }
                d.writeInt(value);
                d.writeInt(max);
            });
        }

        void move(short nx, short ny) throws IOException {
            x = nx;
            y = ny;
            for (Map.Entry<Short, int[]> e : new ArrayList<>(ground.entrySet())) {
                int[] g = e.getValue();
                if (Math.abs(g[0] - x) < 16 && Math.abs(g[1] - y) < 16) {
                    ground.remove(e.getKey());
                    send(23, d -> {
                        d.writeShort(e.getKey());
                        d.writeInt(ME);
                    });
                    send(26, d -> {
                        d.writeShort(1);
                        d.writeInt(ME);
                    });
                    Item item = new Item(nextKey++, g[2], 0, -1, -1, ITEM_PRICE[g[2] % 4]);
                    inventory.add(item);
                    sendInventory();
                }
            }
        }

        /** The player's action at the targets: damage, a miss now and then, a death and a drop. */
        void attack(int skill, DataInputStream in) throws IOException {
            int n = in.readByte();
            List<Mob> hit = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                short id = in.readShort();
                for (Mob m : mobs) {
                    if (m.id == id && m.hp > 0) {
                        hit.add(m);
                    }
                }
            }
            if (hp <= 0) {
                return;
            }
            final List<int[]> results = new ArrayList<>();
            for (Mob m : hit) {
                boolean miss = random.nextInt(10) == 0;
                int damage = miss ? 0 : 40 + random.nextInt(40) + skill * 10;
                m.hp = Math.max(0, m.hp - damage);
                m.angryUntil = System.currentTimeMillis() + 15000;
                results.add(new int[] {m.id, damage, miss ? 1 : 0, m.hp});
            }
            send(10, d -> {
                d.writeInt(ME);
                d.writeByte(skill);
                d.writeByte(3);
                d.writeByte(results.size());
                for (int[] r : results) {
                    d.writeByte(1);
                    d.writeShort(r[0]);
                    d.writeInt(r[1]);
                    d.writeByte(r[2]);
                    d.writeInt(r[3]);
                }
            });
            for (Mob m : hit) {
                if (m.hp == 0) {
                    m.deadUntil = System.currentTimeMillis() + 11000;
                    kills++;
                    dropItem(1, m.x + 10, m.y + 6, random.nextInt(4), m.x, m.y);
                    money += 30;
                    sendStats();
                } else if (m.kind == 0 && random.nextInt(2) == 0) {
                    send(25, d -> {
                        d.writeShort(401);
                        d.writeByte(0);
                        d.writeShort(8);
                        d.writeByte(1);
                        d.writeShort(m.id);
                        d.writeInt(5);
                        d.writeInt(0);
                    });
                }
            }
        }

        void itemInfo(int key) throws IOException {
            Item item = find(key);
            if (item == null) {
                text("Không tìm thấy món này.");
                return;
            }
            send(14, d -> {
                d.writeShort(item.key);
                int gems = item.plus > 0 ? 2 : 0;
                d.writeByte(gems);
                for (int i = 0; i < gems; i++) {
                    d.writeByte(i);
                    d.writeShort(5 + i * 3);
                }
                d.writeByte(0);
                d.writeUTF("");
            });
        }

        Item find(int key) {
            for (Item i : inventory) {
                if ((i.key & 0xFF) == (key & 0xFF)) {
                    return i;
                }
            }
            return null;
        }

        void bag(int sub, DataInputStream in) throws IOException {
            if (sub == 0) {
                in.readShort();
                int slot = in.readInt();
                if (slot < 0 || slot >= SHOP.length || bagCount[slot] == 0) {
                    text("Không còn để dùng.");
                    return;
                }
                bagCount[slot]--;
                if (slot == 0) {
                    hp = Math.min(maxHp, hp + 100);
                    sendHp(0, ME, hp, maxHp);
                } else if (slot == 1) {
                    mana = Math.min(200, mana + 80);
                    sendStats();
                }
                sendBags();
                text("Đã dùng " + SHOP[slot] + ". Còn " + bagCount[slot] + ".");
            } else if (sub == 6) {
                in.readByte();
                int slot = in.readShort();
                int count = in.readInt();
                bagCount[slot] = Math.max(0, bagCount[slot] - count);
                sendBags();
                text("Đã bỏ " + count + " " + SHOP[slot] + ".");
            }
        }

        void sell(DataInputStream in) throws IOException {
            int n = in.readByte();
            int gained = 0;
            for (int i = 0; i < n; i++) {
                int kind = in.readByte();
                int template = in.readShort();
                in.readShort();
                if (kind == 3) {
                    in.readByte();
                }
                for (Item item : inventory) {
                    if (item.template == template) {
                        inventory.remove(item);
                        gained += item.price / 5;
                        break;
                    }
                }
            }
            money += gained;
            sendInventory();
            sendStats();
            text("Đã bán " + n + " món, được " + gained + " xu.");
        }

        void buy(int slot, int count) throws IOException {
            int cost = SHOP_PRICE[slot] * count;
            if (cost > money) {
                text("Không đủ tiền.");
                return;
            }
            money -= cost;
            bagCount[slot] += count;
            sendBags();
            sendStats();
            text("Đã mua " + count + " " + SHOP[slot] + ".");
        }

        void learn(int coinsByte, int index) throws IOException {
            if (index < 0 || index >= SKILLS.length || learned[index]) {
                text("Bạn đã học kỹ năng này rồi.");
                return;
            }
            if (coins < SKILL_PRICE[index]) {
                text("Không đủ xu để học " + SKILLS[index] + ".");
                return;
            }
            coins -= SKILL_PRICE[index];
            learned[index] = true;
            sendSkills();
            sendStats();
            text("Đã học kỹ năng " + SKILLS[index] + ".");
        }

        void addPoint(int index) throws IOException {
            if (skillPoints == 0) {
                text("Đã hết điểm kỹ năng.");
                return;
            }
            skillPoints--;
            sendStats();
            text("Đã cộng 1 điểm vào kỹ năng thứ " + (index + 1) + ".");
        }

        void repair() throws IOException {
            int cost = 0;
            for (Item i : equipment) {
                cost += (100 - i.durability) * 10;
            }
            if (cost > money) {
                text("Hết tiền");
                return;
            }
            money -= cost;
            for (Item i : equipment) {
                i.durability = 100;
            }
            sendEquip(ME, equipment);
            sendStats();
            text("Đã sửa xong, phí " + cost + " xu.");
        }

        /** The name of the map's monster with this look, as training lists it. */
        String trainee(int look) {
            for (Mob m : mobs) {
                if (m.kind == 0 && m.look == look) {
                    return m.name;
                }
            }
            return null;
        }

        void train(int mode, int target) throws IOException {
            if (mode == 0) {
                String name = trainee(target);
                text(name == null ? "Không có quái này." : "Sẽ luyện trên " + name + ".");
                return;
            }
            boolean on = mode == 2;
            send(32, d -> d.writeBoolean(on));
            text(on ? "Bắt đầu luyện tự động." : "Đã dừng luyện tự động.");
        }

        void portal(int tileX, int tileY, int id) throws IOException {
            if (id == map + 1 && tileX == 280 / 16 && tileY == 210 / 16) {
                int[] p = PLACES[id % PLACES.length];
                travel(p[0], p[1], p[2]);
            }
        }

        void travel(int toMap, int tx, int ty) throws IOException {
            if (toMap < 0 || toMap >= MAP_NAMES.length) {
                return;
            }
            new Thread(() -> {
                try {
                    Thread.sleep(1500);
                    synchronized (this) {
                        map = toMap;
                        x = tx;
                        y = ty;
                        enterMap();
                    }
                } catch (Exception e) {
                    // the client went away
                }
            }).start();
        }

        void topUp(int type, String serial, String code, String amount) throws IOException {
            send(15, d -> d.writeUTF("Thẻ " + serial + " chưa được thanh toán: máy chủ này là bản thay thế, không nối tới cổng thanh toán nào nên không kiểm được thẻ. Không có "
                    + (type == 1 ? "xu" : "lượng") + " nào được cộng vào tài khoản."));
            sendStats();
        }

        /** The world's own life: monsters strike back, the other player walks and fights, bosses attack. */
        void tickLoop() {
            int tick = 0;
            while (open) {
                try {
                    Thread.sleep(1000);
                    tick++;
                    synchronized (this) {
                        if (!inWorld) {
                            continue;
                        }
                        long now = System.currentTimeMillis();
                        if (hp != sentHp) {
                            sentHp = hp;
                            sendHp(0, ME, hp, maxHp);
                        }
                        if (hp <= 0) {
                            if (now > deadUntil) {
                                hp = maxHp;
                            }
                            continue;
                        }
                        for (Mob m : mobs) {
                            if (m.hp == 0 && now > m.deadUntil) {
                                m.hp = m.maxHp;
                                if (m.kind == 0) {
                                    sendHp(1, m.id, m.hp, m.maxHp);
                                } else {
                                    addMob(m);
                                }
                            }
                        }
                        if (tick % 3 == 0) {
                            for (Mob m : mobs) {
                                if (m.kind == 0 && m.hp > 0 && now < m.angryUntil) {
                                    strike(m, 11, strikes++ % 13);
                                    break;
                                }
                            }
                        }
                        if (tick % 5 == 0 && mobs.get(1).hp > 0 && now > mobs.get(1).angryUntil) {
                            Mob spider = mobs.get(1);
                            int px = tick % 10 == 0 ? spider.x - 40 : spider.x;
                            send(9, d -> {
                                d.writeByte(1);
                                d.writeShort(spider.id);
                                d.writeShort(px);
                                d.writeShort(spider.y);
                            });
                        }
                        if (tick % 4 == 0) {
                            send(9, d -> {
                                d.writeByte(0);
                                d.writeInt(OTHER);
                                d.writeShort(160 + random.nextInt(100));
                                d.writeShort(80 + random.nextInt(60));
                            });
                        }
                        if (tick % 7 == 0) {
                            otherAttacks(tick);
                        }
                        if (tick % 9 == 0) {
                            strike(mobs.get(3), 31, tick / 9 % 3);
                        }
                        if (tick % 11 == 0) {
                            strike(mobs.get(4), 31, 0);
                        }
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }

        /** A monster's attack on the player, as UNIT_ATTACK (11) or a boss's BATTLE (31). */
        void strike(Mob m, int cmd, int mode) throws IOException {
            if (m.hp <= 0) {
                return;
            }
            int damage = 8 + random.nextInt(10);
            hp = Math.max(0, hp - damage);
            if (hp == 0) {
                deadUntil = System.currentTimeMillis() + 4000;
            }
            int left = hp;
            send(cmd, d -> {
                d.writeShort(m.id);
                d.writeByte(mode);
                d.writeByte(1);
                d.writeInt(ME);
                d.writeInt(damage);
                d.writeInt(left);
            });
        }

        void otherAttacks(int tick) throws IOException {
            Mob m = mobs.get(tick % 3);
            if (m.hp <= 0) {
                return;
            }
            int damage = 20 + random.nextInt(20);
            m.hp = Math.max(1, m.hp - damage);
            int action = tick / 7 % 4;
            send(10, d -> {
                d.writeInt(OTHER);
                d.writeByte(action);
                d.writeByte(3);
                d.writeByte(1);
                d.writeByte(1);
                d.writeShort(m.id);
                d.writeInt(damage);
                d.writeByte(0);
                d.writeInt(m.hp);
            });
            if (action == 3) {
                send(30, d -> {
                    d.writeInt(OTHER);
                    d.writeShort(30);
                    d.writeByte(1);
                    d.writeByte(1);
                    d.writeByte(0);
                    d.writeInt(OTHER);
                    d.writeInt(50);
                    d.writeInt(800);
                });
            }
        }

        /** A monster's look: its frames (MonsterSheet data for three headings) and its image. */
        void sendTemplate(short id) throws IOException {
            send(20, d -> {
                d.writeShort(id);
                writeSprite(d, id == 2 ? "Nhện độc" : "Sói xám", 24, 24, 20, 3);
            });
        }

        void writeSprite(DataOutputStream d, String name, int w, int h, int bodySize, int sheets) throws IOException {
            d.writeUTF(name);
            d.writeByte(0);
            d.writeByte(2);
            d.writeByte(bodySize);
            d.writeShort(w);
            d.writeShort(h);
            d.writeByte(sheets);
            for (int s = 0; s < sheets; s++) {
                byte[] sheet = sheet(w, h);
                d.writeShort(sheet.length);
                d.write(sheet);
            }
            byte[] png = png(w, h, name.hashCode() & 0xFFFFFF | 0x404040);
            d.writeShort(png.length);
            d.write(png);
        }

        /** One part (the whole image), four frames that bob, and the animations of each state. */
        static byte[] sheet(int w, int h) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            d.writeByte(1);
            d.write(new byte[] {0, 0, (byte) w, (byte) h, 0});
            d.writeShort(4);
            for (int f = 0; f < 4; f++) {
                d.writeByte(1);
                d.writeShort(-w / 2);
                d.writeShort(-h - f % 2);
                d.writeByte(0);
                d.writeByte(0);
                d.writeByte(0);
            }
            d.writeShort(4);
            for (int f = 0; f < 4; f++) {
                d.writeShort(f);
            }
            byte[][] layers = {{0, 0, 1, 1}, {0, 1, 2, 3}, {0, 1, 2, 3, 0, 1, 2, 3, 0, 1}, {2, 2, 3, 3}};
            for (int bank = 0; bank < 2; bank++) {
                for (byte[] l : layers) {
                    d.writeByte(l.length);
                    d.write(l);
                }
            }
            return b.toByteArray();
        }

        void sendTile(int id) throws IOException {
            int kind = id % 3;
            int w = kind == 0 ? 32 : 16;
            int h = kind == 1 ? 32 : kind == 2 ? 12 : 32;
            byte[] png = png(w, h, kind == 1 ? 0x1E5020 : kind == 2 ? 0x707070 : 0x8B5A2B);
            send(19, d -> {
                d.writeShort(id);
                d.writeShort(png.length);
                d.write(png);
            });
        }

        static byte[] png(int w, int h, int color) throws IOException {
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            for (int yy = 0; yy < h; yy++) {
                for (int xx = 0; xx < w; xx++) {
                    image.setRGB(xx, yy, 0xFF000000 | color);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }

        static String itemName(int template) {
            String[] names = {"Quần vải", "Áo vải", "Mũ vải", "Kiếm sắt", "Đao sắt", "Cung gỗ", "Gậy phép", "Phi tiêu",
                "Nhẫn đồng", "Bình máu", "Dây chuyền", "Giày da", "Găng tay"};
            return template < names.length ? names[template] : "món đồ";
        }
    }
}
