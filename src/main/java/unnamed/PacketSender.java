package unnamed;

import game.GameMidlet;

import java.io.IOException;
import java.util.Vector;

/**
 * Singleton that turns game actions into outgoing packets. Each method creates a packet with a
 * one-byte command code, writes its fields in a fixed order and hands the packet to connection.
 * The write order is the wire layout. Swapping two writes, or changing writeByte to writeShort,
 * changes the message even when the arguments stay the same. As in DataOutput, writeByte keeps
 * only the low 8 bits and writeShort the low 16. So 300 goes out as 44 in a byte field, and 70000
 * goes out as 4464 in a short field. writeUTF sends a 2-byte length and then the encoded text.
 */
public final class PacketSender extends PacketSenderBase {

    /**
     * Must be set before any send method runs. Methods that call send inside a try that catches
     * Exception swallow the NullPointerException a null connection gives. Methods that call send
     * outside the try, or catch only IOException, pass it to the caller.
     */
    public Connection connection;
    private static PacketSender instance;

    /**
     * Created lazily on the first call, with no locking. Every later caller shares this one object
     * and its connection.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * Only wraps the constructor. Methods further down that call new Packet directly build the
     * same kind of packet.
     */
    private static Packet createPacket(byte b) {
        return new Packet(b);
    }

    public final void requestItemInfo(int x, int y) {
        Packet packet = createPacket((byte)-25);
        try {
            packet.getOutput().writeByte(x);
            packet.getOutput().writeByte(y);
            this.connection.send(packet);
        } catch (Exception ignored) {
        }
    }

    public final void sendByteValues(int x, int y) {
        Packet packet = createPacket((byte)109);
        try {
            packet.getOutput().writeByte(x);
            packet.getOutput().writeByte(y);
            this.connection.send(packet);
        } catch (Exception ignored) {
        }
    }

    public final void sendOptionalByte(byte first, byte second) {
        Packet packet = createPacket((byte)-62);
        try {
            packet.getOutput().writeByte(first);
            // 100 marks that there is no second byte, so the packet is one byte shorter. A real
            // second value of 100 can never be sent.
            if (second != 100) {
                packet.getOutput().writeByte(second);
            }
            this.connection.send(packet);
        } catch (Exception ignored) {
        }
    }

    public final void sendByte(byte b) {
        Packet packet = createPacket((byte)108);
        try {
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendByteValue(int val) {
        Packet packet = createPacket((byte)104);
        try {
            packet.getOutput().writeByte(val);
            this.connection.send(packet);
        } catch (Exception ignored) {
        }
    }

    public final void sendStrings(int val, String s1, String s2, String s3) {
        Packet packet = createPacket((byte)107);
        try {
            packet.getOutput().writeByte(val);
            packet.getOutput().writeUTF(s1);
            packet.getOutput().writeUTF(s2);
            packet.getOutput().writeUTF(s3);
            this.connection.send(packet);
        } catch (Exception ignored) {
        }
    }

    public final void sendSubcommandPair(int a, int b) {
        Packet packet = createPacket((byte)94);
        try {
            // Code 94 is shared with sendSubcommandShort. This leading 0 selects the form with two
            // bytes only.
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendSubcommandShort(int a, int b, int val) {
        Packet packet = createPacket((byte)94);
        try {
            // 1 selects the form of code 94 that adds a trailing short.
            packet.getOutput().writeByte(1);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * With an item, its level fills the short and the last byte is 0. Without one, defaultVal
     * fills the short and the last byte is 1. The last byte therefore records which of the two
     * went into the short.
     */
    public final void sendItemAction(int a, int b, GameItem item, short defaultVal, int extra, boolean something) {
        Packet packet = createPacket((byte)92);
        try {
            // The flag goes first, ahead of the two bytes, not in argument order.
            packet.getOutput().writeBoolean(something);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            if (item != null) {
                packet.getOutput().writeShort(item.level);
            } else {
                packet.getOutput().writeShort(defaultVal);
            }
            packet.getOutput().writeInt(extra);
            if (item != null) {
                packet.getOutput().writeByte(0);
            } else {
                packet.getOutput().writeByte(1);
            }
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendRect(int a, int b, int c, int d, int e) {
        Packet packet = createPacket((byte)95);
        try {
            // Fields go out as b, c, a, d, e rather than in argument order. a and d are shorts;
            // the rest are bytes.
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeShort(d);
            packet.getOutput().writeByte(e);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendShortValue(int a, int b) {
        Packet packet = createPacket((byte)100);
        try {
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(b);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendShort(int val) {
        Packet packet = createPacket((byte)86);
        try {
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendByteOnly(int b) {
        Packet packet = createPacket((byte)85);
        try {
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendNoPayload() {
        Packet packet = createPacket((byte)82);
        try {
            this.connection.send(packet);
        } catch (Exception ignored) {
        }
    }

    public final void sendByteShort(byte b, int val) {
        Packet packet = createPacket((byte)79);
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
        } catch (Exception ignored) {
        }
    }

    public final void sendShortOnly(short val) {
        Packet packet = createPacket((byte)75);
        try {
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
        } catch (Exception ignored) {
        }
    }

    public final void sendShortByte(short val, byte b) {
        Packet packet = createPacket((byte)76);
        try {
            packet.getOutput().writeShort(val);
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendSimpleByte(int val) {
        Packet packet = createPacket((byte)72);
        try {
            packet.getOutput().writeByte(val);
            this.connection.send(packet);
        } catch (Exception ignored) {
        }
    }

    public final void sendZeroByte(int val) {
        Packet packet = createPacket((byte)71);
        try {
            packet.getOutput().writeByte(0);
            this.connection.send(packet);
            packet.release();
        } catch (IOException ignored) {
        }
    }

    public final void sendByteValue77(int val) {
        Packet packet = createPacket((byte)77);
        try {
            packet.getOutput().writeByte(val);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendLogin(String login, String password, String token) {
        Packet packet = createPacket((byte)1);
        try {
            packet.getOutput().writeUTF(login);
            packet.getOutput().writeUTF(password);
            packet.getOutput().writeUTF(token);
            // The platform name comes from the MIDP system property, as the device reports it.
            packet.getOutput().writeUTF(System.getProperty("microedition.platform"));
            // Stored back, so later readers of clientId see the trimmed value.
            GameMidlet.clientId = GameMidlet.clientId.trim();
            packet.getOutput().writeUTF(GameMidlet.clientId);
            packet.getOutput().writeUTF(GameMidlet.clientVersion);
            packet.getOutput().writeUTF(GameMidlet.clientChannel);
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(Engine.version);
            // Sent as -1 (0xFF) when the flag is set, and 0 otherwise.
            packet.getOutput().writeByte(Engine.flag ? -1 : 0);
            int idx = ResourceManager.currentIndex;
            // An index past the end of ResourceManager.values sends 0 instead of throwing. With a
            // 3-entry table, index 3 or more sends 0, and index 2 sends values[2].
            int val = idx > ResourceManager.values.length - 1 ? 0 : ResourceManager.values[idx];
            packet.getOutput().writeByte(val);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendFlagOne() {
        Packet packet = createPacket((byte)67);
        try {
            packet.getOutput().writeByte(1);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendInt(int val) {
        Packet packet = createPacket((byte)48);
        try {
            packet.getOutput().writeInt(val);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendShortByte49(int val, int b) {
        Packet packet = createPacket((byte)49);
        try {
            // b goes out before val, though the arguments come in the order val, b.
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendZeroShort(int val) {
        Packet packet = createPacket((byte)66);
        try {
            // Sub-type 0 of code 66.
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendShortByte101(int val, int b) {
        Packet packet = createPacket((byte)101);
        try {
            packet.getOutput().writeShort(val);
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
        } catch (Exception ignored) {
        }
    }

    public final void sendByteShort66(int b, int val) {
        Packet packet = createPacket((byte)66);
        try {
            // The argument named val goes out as the leading sub-type byte, and b goes out as the
            // short.
            packet.getOutput().writeByte(val);
            packet.getOutput().writeShort(b);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendSubtypeFour(int val) {
        Packet packet = createPacket((byte)66);
        try {
            packet.getOutput().writeByte(4);
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendSubtypeThree(int val) {
        Packet packet = createPacket((byte)66);
        try {
            packet.getOutput().writeByte(3);
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * type picks the tail. Type 0 sends a as a short. Type 1 sends a as a byte, then b as a short.
     * Type 2 sends a as a byte. Any other type sends only the two leading bytes. Written as a
     * byte, a keeps only its low 8 bits.
     */
    public final void sendTypedTarget(short a, int type, int b) {
        Packet packet = createPacket((byte)66);
        try {
            // This is sub-type 2 of code 66. sendZeroShort uses 0, sendSubtypeThree 3,
            // sendSubtypeFour 4 and sendOp66Five 5.
            packet.getOutput().writeByte(2);
            packet.getOutput().writeByte(type);
            if (type == 0) {
                packet.getOutput().writeShort(a);
            } else if (type == 1) {
                packet.getOutput().writeByte(a);
                packet.getOutput().writeShort(b);
            } else if (type == 2) {
                packet.getOutput().writeByte(a);
            }
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendTraining(int val, byte b) {
        Packet packet = createPacket((byte)50);
        try {
            // b goes out before val, though the arguments come in the order val, b.
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendMove(int x, int y) {
        // Nothing is sent while the map is locked.
        if (Map.locked) {
            return;
        }
        // Skips blocked spots and points whose tile index falls past the tile table. Pixels map to
        // tiles by integer division by 16. For example, x=40 and y=33 with 20 tiles per row give
        // 2*20+2=42, which must be below Map.tiles.length.
        if (Map.isBlocked(x, y, 2) || (y / 16 * Map.tilesPerRow + x / 16) >= Map.tiles.length) {
            return;
        }
        Packet packet = createPacket((byte)4);
        try {
            packet.getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
        } catch (Exception e) {
        }
        // A failed write is swallowed here, and the packet is still sent with the fields written
        // before the failure. The same holds in every method below that calls send outside its
        // try.
        this.connection.send(packet);
        packet.release();
    }

    public final void sendShortOp5(short val) {
        Packet packet = createPacket((byte)5);
        try {
            packet.getOutput().writeShort(val);
        } catch (Exception e) {
        }
        this.connection.send(packet);
        packet.release();
    }

    public final void sendShortByte9(short a, byte b) {
        Packet packet = createPacket((byte)9);
        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        this.connection.send(packet);
        packet.release();
    }

    public final void sendByteList(byte b, Vector entities) {
        Packet packet = createPacket((byte)106);
        try {
            packet.getOutput().writeByte(b);
            // The count is a single byte. For example, 256 entities go out as a count of 0
            // followed by 256 ids.
            packet.getOutput().writeByte(entities.size());
            for (int i = 0; i < entities.size(); i++) {
                MapEntity e = (MapEntity) entities.elementAt(i);
                // Each element must be a MapEntity. Any other type throws ClassCastException,
                // which the catch swallows, and the packet is then sent with the ids written so
                // far.
                packet.getOutput().writeShort(e.entityId);
            }
        } catch (Exception e) {
        }
        this.connection.send(packet);
        packet.release();
    }

    public final void sendShortByte6(short a, byte b) {
        Packet packet = createPacket((byte)6);
        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        this.connection.send(packet);
        packet.release();
    }

    public final void sendOpUnit51(short a, byte b, byte c, short d) {
        Packet packet = createPacket((byte)51);
        try {
            packet.getOutput().writeByte(1);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(0);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeShort(0);
        } catch (Exception e) {
        }
        this.connection.send(packet);
        packet.release();
    }

    public final void sendShortOp7(short val) {
        Packet packet = createPacket((byte)7);
        try {
            packet.getOutput().writeShort(val);
        } catch (Exception e) {
        }
        this.connection.send(packet);
        packet.release();
    }

    // Builds the packet and releases it without sending.
    public final void sendOp11() {
        Packet packet = createPacket((byte)11);
        packet.release();
    }

    public final void sendIntByte13(int val, int b) {
        try {
            // createPacket sits inside the try, but only IOException is caught.
            Packet packet = createPacket((byte)13);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeInt(val);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendNamedBytes(String name, int a, int b, int c, int d) {
        Packet packet = createPacket((byte)14);
        try {
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeByte(d);
            // Same guard as sendLogin: an index past the table sends 0.
            packet.getOutput().writeByte(ResourceManager.currentIndex > ResourceManager.values.length - 1 ? 0 : ResourceManager.values[ResourceManager.currentIndex]);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendOp2() {
        Packet packet = createPacket((byte)-1);
        try {
            packet.getOutput().writeByte(2);
        } catch (Exception e) {
        }
        this.connection.send(packet);
        packet.release();
    }

    /**
     * b picks the command. 3 sends code 18 and 4 sends code 19. 6 and 7 send code -41 with b in
     * front, and 14 sends code -65. Any other b sends nothing.
     */
    public final void sendByteShortDispatch(byte b, short val) {
        try {
            Packet packet;
            if (b == 3) {
                packet = createPacket((byte)18);
                packet.getOutput().writeShort(val);
                this.connection.send(packet);
                packet.release();
            } else if (b == 4) {
                packet = createPacket((byte)19);
                packet.getOutput().writeShort(val);
                this.connection.send(packet);
                packet.release();
            } else if (b == 7 || b == 6) {
                packet = createPacket((byte)-41);
                packet.getOutput().writeByte(b);
                packet.getOutput().writeShort(val);
                this.connection.send(packet);
                packet.release();
            } else if (b == 14) {
                packet = createPacket((byte)-65);
                packet.getOutput().writeShort(val);
                this.connection.send(packet);
            }
        } catch (IOException e) {
        }
    }

    public final void sendOp88() {
        Packet packet = createPacket((byte)88);
        try {
            this.connection.send(packet);
        } catch (Exception e) {
        }
        // Outside the try, so the packet is released even when send throws.
        packet.release();
    }

    public final void sendOp81() {
        Packet packet = createPacket((byte)81);
        try {
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }
    }

    public final void sendShortPair(short a, short b) {
        Packet packet = createPacket((byte)21);
        try {
            packet.getOutput().writeShort(a);
            packet.getOutput().writeShort(b);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendByteOp22(int b) {
        Packet packet = createPacket((byte)22);
        try {
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendPlaceTriple(int x, int y, int z) {
        // Local state changes first. The radar gets the target and the spawner selection is
        // cleared, even if the packet then fails.
        SearchRadar.getInstance().setTarget(x, y, z);
        Engine.spawner.selected = null;
        Packet packet = createPacket((byte)12);
        try {
            packet.getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            packet.getOutput().writeShort(z);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendResetPosition(int x, int y, int z) {
        Packet packet = createPacket((byte)12);
        try {
            // Same code 12 as sendPlaceTriple, with the fixed values -500, 0 and 0 where the
            // coordinates would go.
            packet.getOutput().writeShort(-500);
            packet.getOutput().writeShort(0);
            packet.getOutput().writeShort(0);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendByteOp23(int b) {
        Packet packet = createPacket((byte)23);
        try {
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendBytePairOp23(int a, int b) {
        // Code 23 also has a one-byte form in sendByteOp23. This one adds a second byte.
        Packet packet = createPacket((byte)23);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    /**
     * Sends the expanded list: the sum of all counts as a short, then each group's value repeated
     * count times. For example, counts 2 and 1 with values 7 and 9 give 3, then 7, 7, 9.
     */
    public final void sendGroupCounts(Vector groups) {
        Packet packet = createPacket((byte)74);
        try {
            // The first pass only sums the counts, because the total has to go out before any
            // value.
            int total = 0;
            for (int i = 0; i < groups.size(); i++) {
                ObjectGroup g = (ObjectGroup) groups.elementAt(i);
                total += g.count;
            }
            packet.getOutput().writeShort(total);
            for (int i = 0; i < groups.size(); i++) {
                ObjectGroup g = (ObjectGroup) groups.elementAt(i);
                for (int j = 0; j < g.count; j++) {
                    packet.getOutput().writeShort(g.value);
                }
            }
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendOpNeg76(byte b, short val) {
        Packet packet = createPacket((byte)-76);
        try {
            packet.getOutput().writeShort(val);
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }
    }

    public final void sendResetOp() {
        Packet packet = createPacket((byte)-76);
        try {
            // Code -76 again, with -10000 in the short and no trailing byte, unlike sendOpNeg76.
            packet.getOutput().writeShort(-10000);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }
    }

    /**
     * Entries vary in length. Kind 3 adds one byte after the fixed byte, short and short every
     * entry carries.
     */
    public final void sendItemsPlaced(Vector items) {
        Packet packet = createPacket((byte)24);
        try {
            packet.getOutput().writeByte(items.size());
            for (int i = 0; i < items.size(); i++) {
                GameItem item = (GameItem) items.elementAt(i);
                // If this returns null for a templateId, the NullPointerException is not stopped
                // by the IOException catch.
                ItemData d = SpriteRenderer.getItemData(item.templateId);
                packet.getOutput().writeByte(item.kind);
                packet.getOutput().writeShort(d.baseValue);
                // The second short is the constant 1 in every entry.
                packet.getOutput().writeShort(1);
                if (item.kind == 3) {
                    // A pendingSlot of 0 or more wins. A negative one falls back to the template's
                    // defaultValue.
                    if (Player.getInstance().pendingSlot >= 0) {
                        packet.getOutput().writeByte(Player.getInstance().pendingSlot);
                    } else {
                        packet.getOutput().writeByte(d.defaultValue);
                    }
                }
            }
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    /**
     * Same code 24 as sendItemsPlaced, but every entry is kind 4 and exactly five bytes long,
     * after a one-byte count.
     */
    public final void sendItemsPlaced4(Vector items) {
        Packet packet = createPacket((byte)24);
        try {
            packet.getOutput().writeByte(items.size());
            for (int i = 0; i < items.size(); i++) {
                GameItem item = (GameItem) items.elementAt(i);
                packet.getOutput().writeByte(4);
                packet.getOutput().writeShort(item.index);
                packet.getOutput().writeShort(item.bonus);
            }
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendUtfOp27(String s) {
        Packet packet = createPacket((byte)27);
        try {
            packet.getOutput().writeUTF(s);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendOp70() {
        Packet packet = createPacket((byte)70);
        try {
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }
    }

    public final void sendOp68(short val) {
        Packet packet = createPacket((byte)68);
        try {
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendOp69(short val) {
        Packet packet = createPacket((byte)69);
        try {
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendOp28(short val) {
        Packet packet = createPacket((byte)28);
        try {
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendOp78(short val, byte b) {
        Packet packet = createPacket((byte)78);
        try {
            packet.getOutput().writeShort(val);
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendOp29(short val) {
        Packet packet = createPacket((byte)29);
        try {
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendOp61(short val) {
        Packet packet = createPacket((byte)61);
        try {
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendOp31() {
        Packet packet = createPacket((byte)31);
        this.connection.send(packet);
        packet.release();
    }

    public final void sendOp34(int b, int val) {
        Packet packet = createPacket((byte)34);
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendSkillPoint(int b) {
        Packet packet = createPacket((byte)36);
        try {
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendLoginNames(String login, String password) {
        Packet packet = createPacket((byte)39);
        try {
            packet.getOutput().writeUTF(login);
            packet.getOutput().writeUTF(password);
            // Trimmed and stored back, as in sendLogin.
            GameMidlet.clientId = GameMidlet.clientId.trim();
            packet.getOutput().writeUTF(GameMidlet.clientId);
            packet.getOutput().writeUTF(GameMidlet.clientVersion);
            packet.getOutput().writeUTF(GameMidlet.clientChannel);
        } catch (IOException e) {
        }
        this.connection.send(packet);
        packet.release();
    }

    public final void sendOpBool(short val, byte b, boolean flag) {
        Packet packet = createPacket((byte)-11);
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(val);
            // The flag is written only when b is 1, so the packet length depends on b.
            if (b == 1) {
                packet.getOutput().writeBoolean(flag);
            }
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpPair(String a, String b) {
        Packet packet = createPacket((byte)-5);
        try {
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeUTF(b);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpString(String s) {
        Packet packet = createPacket((byte)-6);
        try {
            packet.getOutput().writeUTF(s);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpIntByte(int val, byte b) {
        Packet packet = createPacket((byte)-7);
        try {
            // b goes out before val, though the arguments come in the order val, b.
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(val);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpByteInt(byte b, int val) {
        Packet packet = createPacket((byte)-8);
        try {
            packet.getOutput().writeByte(b);
            // val is written as a byte, so only its low 8 bits go out.
            packet.getOutput().writeByte(val);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOp9neg() {
        Packet packet = createPacket((byte)-9);
        this.connection.send(packet);
    }

    public final void sendShortString(short val, String s) {
        Packet packet = createPacket((byte)-10);
        try {
            packet.getOutput().writeShort(val);
            packet.getOutput().writeUTF(s);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpWithRefresh(int val) {
        // Engine state is reset before the packet is built. The reset therefore happens even if
        // the write or the send fails.
        Engine.resetState();
        Packet packet = createPacket((byte)-12);
        try {
            packet.getOutput().writeShort(val);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpString13(String s) {
        Packet packet = createPacket((byte)-13);
        try {
            packet.getOutput().writeUTF(s);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOp14() {
        Packet packet = createPacket((byte)-14);
        this.connection.send(packet);
    }

    public final void sendOp15() {
        Packet packet = createPacket((byte)-15);
        this.connection.send(packet);
    }

    public final void sendOpString16(String s) {
        Packet packet = createPacket((byte)-16);
        try {
            packet.getOutput().writeUTF(s);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    /**
     * b decides the body. 0 adds the string, 2 adds the int, and any other value sends b alone. s
     * is written only when b is 0.
     */
    public final void sendStringOrInt(String s, byte b, int val) {
        Packet packet = createPacket((byte)-17);
        try {
            packet.getOutput().writeByte(b);
            if (b == 0) {
                packet.getOutput().writeUTF(s);
            } else if (b == 2) {
                packet.getOutput().writeInt(val);
            }
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpString18(String s) {
        Packet packet = createPacket((byte)-18);
        try {
            packet.getOutput().writeUTF(s);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpRefresh19(int val, int b) {
        // Engine state is reset first, as in sendOpWithRefresh.
        Engine.resetState();
        Packet packet = createPacket((byte)-19);
        try {
            packet.getOutput().writeByte(val);
            packet.getOutput().writeByte(b);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpInt20(int val) {
        Packet packet = createPacket((byte)-20);
        try {
            packet.getOutput().writeInt(val);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpShort21(int val) {
        Packet packet = createPacket((byte)-21);
        try {
            packet.getOutput().writeShort(val);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpShortByte22(short val, byte b) {
        Packet packet = createPacket((byte)-22);
        try {
            packet.getOutput().writeShort(val);
            packet.getOutput().writeByte(b);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpShortIntByte(short val, int type, byte b) {
        Packet packet = createPacket((byte)-23);
        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeShort(val);
            // The trailing byte is written only when type is 0. type itself goes out ahead of val.
            if (type == 0) {
                packet.getOutput().writeByte(b);
            }
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpZero24(int val) {
        Packet packet = createPacket((byte)-24);
        try {
            packet.getOutput().writeByte(0);
        } catch (Exception e) {
        }
        this.connection.send(packet);
    }

    public final void sendFourBytes27(int a, int b, int c, byte d) {
        Packet packet = createPacket((byte)-27);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeByte(d);
        } catch (Exception e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpString28(String s) {
        Packet packet = createPacket((byte)-28);
        try {
            packet.getOutput().writeUTF(s);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendOpShortByteInt30(int val, byte b, int c) {
        Packet packet = createPacket((byte)-30);
        try {
            packet.getOutput().writeShort(val);
            packet.getOutput().writeByte(b);
            // c is written as a byte, so only its low 8 bits go out.
            packet.getOutput().writeByte(c);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpStr31(int val, byte b, String s) {
        Packet packet = createPacket((byte)-31);
        try {
            packet.getOutput().writeShort(val);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeUTF(s);
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpStrInt32(int val, byte b, String s, int c) {
        Packet packet = createPacket((byte)-32);
        try {
            packet.getOutput().writeShort(val);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeUTF(s);
            packet.getOutput().writeByte(c);
        } catch (Exception e) {
        }
        this.connection.send(packet);
    }

    public final void sendEnterPortal(int x, int y, short val) {
        Packet packet = createPacket((byte)-33);
        try {
            // Pixel coordinates become tile coordinates by integer division by 16. For example,
            // x=100 gives 6, so any point inside one tile sends the same byte.
            packet.getOutput().writeByte(x / 16);
            packet.getOutput().writeByte(y / 16);
            packet.getOutput().writeShort(val);
        } catch (Exception e) {
        }
        this.connection.send(packet);
    }

    public final void requestInlay(int val) {
        Packet packet = createPacket((byte)-34);
        try {
            packet.getOutput().writeByte(0);
        } catch (Exception e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpByte35(int b) {
        Packet packet = createPacket((byte)-35);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        this.connection.send(packet);
    }

    public final void sendExit(int b, Vector list) {
        Packet packet = createPacket((byte)-36);
        try {
            packet.getOutput().writeByte(b);
            // The id list follows only when b is 1, with its length as one byte.
            if (b == 1) {
                packet.getOutput().writeByte(list.size());
                for (int i = 0; i < list.size(); i++) {
                    ItemEntry e = (ItemEntry) list.elementAt(i);
                    packet.getOutput().writeShort(e.id);
                }
            }
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    /**
     * Card levels follow their one-byte count. The counts array goes out raw, with no length of
     * its own.
     */
    public final void sendOpBytes61(Vector cards, byte[] counts) {
        Packet packet = createPacket((byte)-61);
        try {
            packet.getOutput().writeByte(cards.size());
            for (int i = 0; i < cards.size(); i++) {
                GameItem item = (GameItem) cards.elementAt(i);
                packet.getOutput().writeShort(item.level);
            }
            for (int i = 0; i < counts.length; i++) {
                packet.getOutput().writeByte(counts[i]);
            }
        } catch (IOException e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpByte37(int b) {
        Packet packet = createPacket((byte)-37);
        try {
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        this.connection.send(packet);
    }

    public final void sendOpShortByte45(short val, byte b) {
        Packet packet = createPacket((byte)-45);
        try {
            // b goes out before val, though the arguments come in the order val, b.
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(val);
        } catch (Exception e) {
        }
        this.connection.send(packet);
    }

    public final void requestTileImage(int b, int a, int c) {
        Packet packet = new Packet((byte)-48);
        try {
            // -1 means two more bytes follow. Any other b is sent alone.
            if (b == -1) {
                packet.getOutput().writeByte(b);
                packet.getOutput().writeByte(a);
                packet.getOutput().writeByte(c);
            } else {
                packet.getOutput().writeByte(b);
            }
        } catch (Exception ignored) {
        }
        this.connection.send(packet);
    }

    public final void sendOpShort49(short val) {
        Packet packet = new Packet((byte)-49);
        try {
            // The short is written as a byte, so only its low 8 bits go out.
            packet.getOutput().writeByte(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    /**
     * Player.appearance always leads, whatever the arguments. After it come the short and the
     * first count rows of data, each row in full and with no row lengths. If count is above
     * data.length, an ArrayIndexOutOfBoundsException is printed by the catch, and the rows written
     * so far are still sent.
     */
    public final void sendOpMatrix52(short count, short val, byte[][] data) {
        Packet packet = new Packet((byte)-52);
        try {
            packet.getOutput().writeByte(Player.appearance);
            packet.getOutput().writeShort(val);
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < data[i].length; j++) {
                    packet.getOutput().writeByte(data[i][j]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendOp68b(short val, int b, int c, int d) {
        Packet packet = new Packet((byte)-68);
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(val);
            packet.getOutput().writeShort(c);
            packet.getOutput().writeByte(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendOpIntShort52(int a, short val) {
        // Code -52 is also used by sendOpMatrix52. Both start with a byte and a short.
        Packet packet = new Packet((byte)-52);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendOpShort51(short val) {
        Packet packet = new Packet((byte)-51);
        try {
            packet.getOutput().writeShort(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendOpIntShort57(int a, int val) {
        Packet packet = new Packet((byte)-57);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendOpMinusOne57(int val) {
        Packet packet = new Packet((byte)-57);
        try {
            // -1 fills the byte that sendOpIntShort57 takes from its first argument.
            packet.getOutput().writeByte(-1);
            packet.getOutput().writeShort(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendOpBytePair59(byte a, byte b) {
        Packet packet = new Packet((byte)-59);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendOp87(int val) {
        Packet packet = new Packet((byte)87);
        try {
            packet.getOutput().writeByte(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendOpIntShortByte64(int a, int val, int b) {
        Packet packet = new Packet((byte)-64);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(val);
            packet.getOutput().writeByte(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
    }

    public final void sendOp66Five() {
        Packet packet = createPacket((byte)66);
        try {
            packet.getOutput().writeByte(5);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }
    }

    public final void sendOpNeg66(int a, int b) {
        Packet packet = createPacket((byte)-66);
        try {
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(a);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendOpShortByte67(int val, byte b) {
        Packet packet = createPacket((byte)-67);
        try {
            packet.getOutput().writeShort(val);
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    /**
     * keys and values are parallel lists of numeric strings, and values needs at least keys.size()
     * entries. Each pair goes out as a short and a byte, with the pair count first and a -1 byte
     * after the last pair. A string that does not parse throws NumberFormatException before send,
     * so nothing is sent at all.
     */
    public final void sendOpPairedLists69(int val, Vector keys, int b, Vector values, int d) {
        Packet packet = createPacket((byte)-69);
        try {
            packet.getOutput().writeShort(val);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(keys.size());
            for (int i = 0; i < keys.size(); i++) {
                // Short.parseShort accepts only -32768 to 32767, so a key such as "40000" drops
                // the whole packet.
                short k = Short.parseShort((String) keys.elementAt(i));
                packet.getOutput().writeShort(k);
                packet.getOutput().writeByte(Byte.parseByte((String) values.elementAt(i)));
            }
            packet.getOutput().writeByte(-1);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendUseBagItem(int b, int val, int c, int d) {
        Packet packet = createPacket((byte)62);
        try {
            // This is sub-type 0 of code 62. sendOp62Two uses 2, sendOp62Three 3, sendOp62Byte 4,
            // sendOp62Five 5, sendDiscardFromBag 6 and sendOp62Seven 7.
            packet.getOutput().writeByte(0);
            packet.getOutput().writeShort(val);
            packet.getOutput().writeInt(c);
            packet.getOutput().writeInt(d);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendOp62Three(int val, int b) {
        Packet packet = createPacket((byte)62);
        try {
            // The sub-type goes first, then b, then the short, not argument order.
            packet.getOutput().writeByte(3);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(val);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendDiscardFromBag(int val, int b, int c) {
        Packet packet = createPacket((byte)62);
        try {
            packet.getOutput().writeByte(6);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeShort(val);
            packet.getOutput().writeInt(c);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendOp62Byte(int b) {
        Packet packet = createPacket((byte)62);
        try {
            packet.getOutput().writeByte(4);
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendOp62Five() {
        Packet packet = createPacket((byte)62);
        try {
            packet.getOutput().writeByte(5);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendOp62Two(int b, int c, int d, int e, int f) {
        Packet packet = createPacket((byte)62);
        try {
            packet.getOutput().writeByte(2);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeByte(d);
            packet.getOutput().writeByte(e);
            packet.getOutput().writeByte(f);
            this.connection.send(packet);
        } catch (Exception e2) {
        }
    }

    public final void sendOp62Seven(String s) {
        Packet packet = createPacket((byte)62);
        try {
            packet.getOutput().writeByte(7);
            packet.getOutput().writeUTF(s);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    /** Asks for another player's looks and equipment. */
    public final void requestCharInfo(int playerId) {
        Packet packet = createPacket((byte)15);
        try {
            packet.getOutput().writeInt(playerId);
        } catch (IOException ignored) {
        }
        this.connection.send(packet);
    }

    /** Asks for the player's own looks and equipment again. */
    public final void requestSelfInfo() {
        this.connection.send(createPacket((byte)16));
    }

    /** Tells the server that a channelled action has run its time. */
    public final void finishChannel() {
        this.connection.send(createPacket((byte)17));
    }

    /** Asks where a monster is and how it is, when it has not been heard of for a while. */
    public final void requestEntity(short entityId) {
        Packet packet = createPacket((byte)20);
        try {
            packet.getOutput().writeShort(entityId);
        } catch (IOException ignored) {
        }
        this.connection.send(packet);
    }
}
