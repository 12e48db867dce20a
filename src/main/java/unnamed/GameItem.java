/*
 * Holds one inventory, shop or auction item and builds the multi-line text shown for it, plus its
 * icon with an optional glow. getDescription, getStatsText, getSummary and getPriceLines read the
 * instance fields and look up the item template by templateId. They add lines through wrapLines,
 * which wraps text and puts a caller-given prefix before each line. The static filters scan the
 * shared Creature.bagItems list and return new Vectors of the items that match by faction, rank
 * and template type. The static string tables are indexed directly by field values, so those
 * fields must stay within the table sizes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameItem {

	/**
	 * getPriceLines, getDescription and getStatsText build item text only when this is 3;
	 * getStatsText also handles 4 as a shop entry when owned is set.
	 */
	public byte kind = 3;
	public short slot;
	/**
	 * getStatsText reads this from the player's item with the same index and shows it as the extra
	 * count after the bag count.
	 */
	public short bonus;
	public short extraValue;
	/**
	 * For kind 4, picks the row in SpriteRenderer.shopItems and ItemBag.bags, and player items are
	 * matched on the same value.
	 */
	public byte index;
	public short durability;
	/**
	 * getConsumableItems admits an item with faction 0 only when this is 1.
	 */
	public byte flag = 0;
	/**
	 * Passed with templateId and template type to SpriteRenderer.computeStats to get the ten
	 * attribute values.
	 */
	public byte enhance;
	/**
	 * -1 means none; any other value indexes elementNames and elementRows, which have five entries
	 * each, so it must be 0 to 4.
	 */
	public byte element = -1;
	/**
	 * getDescription passes mode == 1 to Gem.getColorCode when colouring inlay lines.
	 */
	public byte mode = 0;
	/**
	 * -1 hides the rank word; 0 to 5 index rankNames, and only ranks 1 to 4 add the
	 * element-activation hint.
	 */
	public byte rank = -1;
	public byte[] attrBytes = new byte[10]; // 10 bytes
	public byte[] statBytes = new byte[15]; // 15 bytes
	public byte[] gemBytes = new byte[3]; // 3 bytes
	/**
	 * Indexes qualityNames, so it must be 0 to 2; the default 2 selects the empty name.
	 */
	public byte quality = 2;
	public short templateId;
	public short wear;
	/**
	 * Shown as +n when positive, raises the shown prices, and above 12 turns on the glow in draw.
	 */
	public short plus;
	public short[] sockets = new short[10]; // 10 shorts
	/**
	 * Empty hides the origin line.
	 */
	public String origin = "";
	/**
	 * Lifetime in minutes, counted from startTime in milliseconds; 0 means no limit, which
	 * getSellableItems and getConsumableItems require.
	 */
	public int duration;
	public long startTime;
	public String ownerName;
	public short levelReq = -1;
	public boolean sold = false;
	public boolean owned = false;
	public String note = "";
	public int price = 0;
	/**
	 * 1 adds the locked line; getSellableItems keeps only items where this is 0.
	 */
	public int locked = 0;
	/**
	 * Indexes armorNames, SpriteRenderer.typeNames and ItemCatalog.entries; -1 skips the type line
	 * in getDescription and the line from ItemCatalog in getSummary.
	 */
	public byte elemType = -1;
	public short[] extras = null;
	public int bidPrice;
	/**
	 * Milliseconds since the epoch; a positive value adds the auction block, which also reads
	 * ownerName, note, bidPrice and bidderName, so bidderName must not be null then.
	 */
	public long auctionEnd;
	/**
	 * Each instance starts at its own value from SpriteRenderer.randomInt(68); draw advances it by
	 * 3 and resets it to 0 once it passes 68.
	 */
	private int animFrame = SpriteRenderer.randomInt(68);
	/**
	 * Glow colour for plus 13, 14 and 15, picked by plus - 13.
	 */
	private static int[] spriteColors = {7667443, 3334656, 16705024};
	public String bidderName;
	public short[] attrValues;
	public boolean detailsRequested = false;
	/**
	 * Holds Gem objects; each one becomes one or more coloured lines in the description and
	 * summary.
	 */
	public Vector inlays = new Vector();
	public byte subType;
	public byte tierBonus;
	/**
	 * Used as the prefix of the name line and as the group key in the bag filters.
	 */
	public byte faction;
	/**
	 * For template type 8, 1 selects the first pair of recipe names and any other value the second
	 * pair.
	 */
	public byte upgrade;
	/** The item's key in the player's bag, as the server names it. */
	public short level;
	public short wearCount;

	// which of the ten stat lines are shown for each item type
	private static boolean[][] shownStats = {
		{false, true, true, true, false, false, true, false, false, false},
		{false, true, true, true, false, false, true, false, false, false},
		{false, true, true, true, false, false, true, false, false, false},
		{true, false, false, true, true, false, false, false, false, false},
		{true, false, false, true, true, false, false, false, false, false},
		{true, false, false, true, true, false, false, false, false, false},
		{true, false, false, true, true, false, false, false, false, false},
		{true, false, false, true, true, false, false, false, false, false},
		{true, false, false, true, false, false, false, false, false, false},
		{true, false, false, false, true, false, false, false, false, false},
		{false, true, true, false, false, false, true, false, false, false},
		{false, true, false, true, true, false, true, false, false, false},
		{false, false, false, true, true, true, false, false, false, false},
		{true, false, false, false, false, false, false, false, false, false},
		{false, true, false, false, false, false, true, false, false, false},
		{true, false, false, true, false, false, false, false, false, false},
		{false, true, false, false, false, false, true, false, false, false},
		{true, false, false, false, true, false, false, false, false, false},
		{false, true, false, false, false, false, true, false, false, false},
		{false, true, false, false, false, false, true, false, false, false}
	};
	private static String[] armorNames = {"Giáp nhẹ", "Giáp nặng", "Giáp vải", "Giáp nặng", "Giáp nhẹ", ""};
	private static String[] attrNames = {"Tấn công", "Thủ vật", "Né tránh", "Chính xác", "Chí mạng", "Sức khoẻ", "Thủ ma", "Chỉ số 7", "Chỉ số 8", "Chỉ số 9"};
	private static String[] rankNames = {"", "nhất phẩm", "nhị phẩm", "tam phẩm", "tứ phẩm", "ngũ phẩm"};
	private static String[] elementNames = {"hệ thuỷ", "hệ mộc", "hệ hoả", "hệ thổ", "hệ kim"};
	private static String[] qualityNames = {"ma pháp", "vật lý", ""};
	private static String[][] recipes;

	private static String[][] elementRows;
	private static String[][] jewelryRecipes;

	/**
	 * Shared setting read by getStatsText: 0 puts the full attribute 1 value into slot 6 and
	 * divides slot 1 by 10.
	 */
	public static byte difficulty = 2;

	static {
		// Rows are indexed by template types 0 to 12 and give the two item names in the
		// element-activation hint; row 8 holds four names, split into two pairs by upgrade.
		recipes = new String[][]{
			{"Quần", "Nhẫn dưới"},
			{"Ngọc", "Găng"},
			{"áo", "Dây chuyền"},
			{"áo", "Dây chuyền"},
			{"áo", "Dây chuyền"},
			{"áo", "Dây chuyền"},
			{"áo", "Dây chuyền"},
			{"áo", "Dây chuyền"},
			{"Nón", "Vũ khí", "Ngọc bội", "Găng"},
			{"Nhẫn dưới", "Quần"},
			{"Nón", "Vũ khí"},
			{"Giày", "Nhẫn trên"},
			{"Giày", "Nhẫn trên"}
		};

		elementRows = new String[][]{
			{"Kim"},
			{"Thủy"},
			{"Mộc"},
			{"Hỏa"},
			{"Thổ"}
		};

		// Indexed by template type minus 14, so jewellery types 14 to 18 map to rows 0 to 4.
		jewelryRecipes = new String[][]{
			{"Nón"},
			{"Bàn đạp"},
			{"Hộ uyển"},
			{"Yên cương"},
			{"Giáp"}
		};
	}
	
	/**
	 * Template stats[9] equal to 1 marks items that get the short description and are left out of
	 * getSellableItems and getNonPetItems.
	 */
	public static boolean isSingle(int i) {
		return i == 1;
	}

	public final boolean isOwnedByPlayer() {
		// ownerName must be set, since equals is called on it.
		return ownerName.equals(Engine.spawner.player.name);
	}

	public static boolean isJewelry(int i) {
		return i >= 14 && i <= 18;
	}

	private static boolean isConsumable(int i) {
		// True for template types below 13, the same range that the recipes table covers.
		return i < 13;
	}

	public final ItemData getTemplate() {
		return SpriteRenderer.getItemData((int) templateId);
	}

	/**
	 * Returns the name, sale price and bid price lines; all three stay empty unless kind is 3.
	 */
	public final String[] getPriceLines() {
		String[] result = {"", "", ""};

		if (kind == 3) {
			ItemData template = SpriteRenderer.getItemData((int) templateId);
			String content = "";

			if (plus > 0) {
				content = content + " +" + plus;
			}

			content += " " + qualityNames[quality];
			result[0] = faction + template.name + (plus > 0 ? " +" + plus : "");
			result[1] = "Giá bán: " + price + " xu";
			result[2] = "Giá bid: " + bidPrice + " xu";
		}

		return result;
	}

	/**
	 * Single items get only name, origin and gem lines; others also get identity words, status,
	 * type, price, level, durability and the activation hint. The timed and auction blocks apply
	 * to both. With isShowResale set, the resale line appears only when the item is not marked
	 * sold.
	 */
	public final String getDescription(boolean isShowResale) {
		String desc = "";

		if (kind == 3) {
			String prefix = "";
			ItemData template = SpriteRenderer.getItemData((int) templateId);

			if (isSingle(template.stats[9])) {
				desc = desc + template.name;

				if (!origin.equals("")) {
					// An origin that contains a hyphen is shown as it is; any other origin gets a
					// suffix.
					desc = desc + "\n0" + origin.toLowerCase() + (origin.indexOf("-") > -1 ? "" : " tạo");
				}

				for (byte i = 0; i < inlays.size(); i++) {
					Gem gem = (Gem) inlays.elementAt(i);
					String gemText = gem.getLabel(elemType) + gem.getValue() + (gem.isPercent() ? "%" : "");
					desc += wrapLines(gemText, gem.getColorCode(mode == 1) + "");
				}
			} else {
				if (plus > 0) {
					prefix = prefix + " +" + plus;
				}

				String identity = prefix + " " + qualityNames[quality];

				if (rank > -1) {
					identity = identity + " " + rankNames[rank];
				}

				if (element > -1) {
					identity = identity + " " + elementNames[element];
				}

				desc += wrapLines(template.name + identity, faction + "");

				if (!origin.equals("")) {
					desc = desc + "\n0" + origin.toLowerCase() + (origin.indexOf("-") > -1 ? "" : " tạo");
				}

				if (locked == 1) {
					desc += "\nĐã khoá";
				}

				// Only template types 0 to 2 get the armour material line.
				if (template.type < 3 && template.type != 13 && !isJewelry(template.type)) {
					desc = desc + "\n" + armorNames[elemType];
				}

				if (elemType != -1 && template.type != 13 && template.type != 19 && !isJewelry(template.type)) {
					desc = desc + "\n" + SpriteRenderer.typeNames[elemType];
				}

				if (sold) {
					desc = desc + "\nGiá bán: " + Engine.formatNumber((long) price) + "~";
				} else if (isShowResale) {
					// Example: template price 12000 and plus 3 give 12000 / 5 + 3 * 1000 = 5400.
					int resalePrice = template.price / 5 + plus * 1000;
					desc = desc + "\nGiá bán lại: " + Engine.formatNumber((long) resalePrice) + "~";
				}

				if (template.requiredLevel != -1) {
					desc = desc + "\nYêu cầu lv: " + levelReq;
				}

				desc = desc + "\nĐộ bền: " + durability;
				byte i = 0;

				while (i < inlays.size()) {
					Gem gem = (Gem) inlays.elementAt(i++);
					String gemText = gem.getLabel(elemType) + gem.getValue() + (gem.isPercent() ? "%" : "");
					desc += wrapLines(gemText, gem.getColorCode(mode == 1) + "");
				}

				// Any exception while building the hints is dropped, so the hint is left out and
				// the rest of the text is kept.
				try {
					// The type < 13 bound keeps the index inside recipes.
					if (rank > 0 && rank < 5 && template.type != 13 && template.type < 13) {
						if (template.type != 8) {
							desc += wrapLines("cần " + recipes[template.type][0] + " hoặc " + recipes[template.type][1] + " hệ " + elementRows[element][0] + " để kích ngũ hành", "0");
						} else if (upgrade == 1) {
							desc += wrapLines("Nhẫn trên cần " + recipes[template.type][0] + " hoặc " + recipes[template.type][1] + " hệ " + elementRows[element][0] + " để kích ngũ hành", "0");
						} else {
							desc += wrapLines("Nhẫn dưới cần " + recipes[template.type][2] + " hoặc " + recipes[template.type][3] + " hệ " + elementRows[element][0] + " để kích ngũ hành", "0");
						}
					}

					if (rank > 0 && rank < 5 && isJewelry(template.type)) {
						desc += wrapLines("cần " + jewelryRecipes[template.type - 14][0] + " hệ " + elementRows[element][0] + " để kích ngũ hành", "0");
					}
				} catch (Exception e) {
				}
			}

			if (duration != 0) {
				// Whole minutes since startTime; for example, duration 150 with 25 minutes gone
				// leaves 125, shown as 2h 5p, while exactly 60 left shows only 1h.
				long elapsed = (System.currentTimeMillis() - startTime) / 60000L;
				long remaining = duration - elapsed;

				// An overdue item shows 1 minute instead of a negative time.
				if (remaining < 0L) {
					remaining = 1L;
				}

				desc += wrapLines("\nThời gian còn lại: " + (remaining / 60L > 0L ? remaining / 60L + "h " : "") + (remaining % 60L > 0L ? remaining % 60L + "p" : ""), "0");
			}

			if (auctionEnd > 0L) {
				desc += wrapLines(ownerName, "0");
				desc += wrapLines(note, "0");
				desc += wrapLines("Bid: " + bidPrice + " xu", "0");
				desc += wrapLines(bidderName.equals("") ? "----" : bidderName + " bid", "0");

				// With under a minute left, seconds are shown (45000 ms gives 45); with more,
				// whole minutes (150000 ms gives 2); zero or less shows the expired text.
				long timeRemaining = auctionEnd - System.currentTimeMillis();
				desc += wrapLines((timeRemaining <= 0L ? "Hết giờ" : timeRemaining > 0L && timeRemaining / 60000L == 0L ? (timeRemaining > 0L ? "Còn lại: " + timeRemaining / 1000L + " giây" : "") : timeRemaining > 0L ? "Còn lại: " + timeRemaining / 60000L + " phút" : ""), "0");
			}
		}

		return desc;
	}

	/**
	 * Splits text to width 95 with the normal font and returns each piece as a newline, then the
	 * prefix, then the piece, so the result can go straight after existing text.
	 */
	public static String wrapLines(String text, String prefix) {
		String result = "";
		String[] lines = Fonts.normal.splitLines(text, 95);

		for (int i = 0; i < lines.length; i++) {
			result = result + "\n" + prefix + lines[i];
		}

		return result;
	}

	/**
	 * Everything runs inside a try, so any exception returns whatever text was built up to that
	 * point.
	 */
	public final String getStatsText() {
		String stats = "";

		try {
			String[] armorMaterials = {"Giáp nhẹ", "Giáp nặng", "Giáp vải", "Giáp nặng", "Giáp nhẹ"};

			if (kind == 3) {
				String plusText = "";
				ItemData template = SpriteRenderer.getItemData((int) templateId);

				// Templates 264 to 267 show four boosts read from the template instead of the
				// normal panel.
				if (templateId >= 264 && templateId <= 267) {
					stats = stats + template.name;
					stats = stats + "\nTấn công tăng: " + template.stats[0] + "%";
					stats = stats + "\nThủ tăng: " + template.stats[1] + "%";
					stats = stats + "\nHP tăng: " + template.stats[2];
					stats = stats + "\nMP tăng: " + template.stats[3];
				} else {
					if (plus > 0) {
						plusText = plusText + "+" + plus;
					}

					stats = stats + "\n" + template.name + " " + plusText;

					if ((template.modelId < 79 || template.modelId > 137) && template.type != 13 && !isJewelry(template.type)) {
						stats = stats + "\n" + armorMaterials[elemType];
					}

					if (template.modelId > 113 && template.modelId <= 137 && template.type != 13) {
						stats = stats + "\n" + SpriteRenderer.typeNames[elemType];
					}

					// Untimed templates are priced in xu at 1000 per plus level (price 5000 with
					// plus 2 gives 7000); timed ones add plus itself and use the other currency.
					if (template.timeLimit == 0) {
						stats = stats + "\nGiá: " + Engine.formatNumber((long) (template.price + plus * 1000)) + " xu";
					} else {
						stats = stats + "\nGiá: " + Engine.formatNumber((long) (template.price + plus)) + " Lượng";
					}

					if (levelReq != -1) {
						stats = stats + "\nYêu cầu lv: " + levelReq;
					}

					stats = stats + "\nĐộ bền: " + durability;

					if (template.classId != -1 && template.type != 13) {
						stats = stats + "\nDành cho: " + ItemCatalog.entries[elemType][ItemCatalog.variant].name;
					}

					int[] attrArray = SpriteRenderer.computeStats(enhance, templateId, template.type);

					// shownStats has 20 rows, so template.type must be below 20 on both branches.
					if (template.type >= 2 && template.type != 10 && template.type != 11 && !isJewelry(template.type)) {
						for (int i = 0; i < 10; i++) {
							if (shownStats[template.type][i]) {
								stats = stats + "\n" + attrNames[i] + ": " + attrArray[i];
							}
						}
					} else {
						// Example with attribute 1 at 250: difficulty 0 shows 250 in slot 6 and 25
						// in slot 1; otherwise slot 6 shows 25 and slot 1 keeps 250.
						if (difficulty == 0) {
							attrArray[6] = attrArray[1];
							attrArray[1] /= 10;
						} else {
							attrArray[6] = attrArray[1] / 10;
						}

						for (int i = 0; i < 10; i++) {
							if (shownStats[template.type][i]) {
								stats = stats + "\n" + attrNames[i] + ": " + attrArray[i];
							}
						}
					}
				}

				if (template.timeLimit > 0) {
					stats += wrapLines("\nThời hạn: " + template.timeLimit + " Phút.", "0");
				}
			}

			// Shop entry: replaces any text built above with the shop record for index and returns
			// early.
			if (kind == 4 && owned) {
				stats = "" + SpriteRenderer.shopItems[index].name;
				stats = stats + "\nGiá: " + Engine.formatNumber((long) SpriteRenderer.shopItems[index].price) + "$";

				if (SpriteRenderer.shopItems[index].value >= 80) {
					stats = stats + "\nTăng " + SpriteRenderer.shopItems[index].value + " " + SpriteRenderer.shopItems[index].statName;
				} else if (SpriteRenderer.shopItems[index].value == 0) {
					stats = stats + "\nKhăn đeo dùng khi đánh nhau.";
				} else if (SpriteRenderer.shopItems[index].value == -1) {
					stats = stats + "\nDịch chuyển tức thời về làng.";
				}

				int maxAmount = ItemBag.bags[index].count;
				short purchaseCount = 0;

				// Later matches overwrite earlier ones, so the last player item with this index
				// supplies the extra count.
				for (int i = 0; i < Player.getInstance().items.size(); i++) {
					GameItem item = (GameItem) Player.getInstance().items.elementAt(i);

					if (item.index == index) {
						purchaseCount = item.bonus;
					}
				}

				if (purchaseCount == 0) {
					stats = stats + "\nĐang có: " + maxAmount + " cái.";
				} else {
					stats = stats + "\nĐang có: " + maxAmount + "+" + purchaseCount + " cái.";
				}

				// Adds the cap note once the bag count plus the extra count reaches 999.
				if (maxAmount + purchaseCount >= 999) {
					stats = stats + "\n(tối đa)";
				}

				return stats;
			}
		} catch (Exception e) {
		}

		return stats;
	}

	/**
	 * Built without checking kind; the origin is uppercased and always followed by the suffix, and
	 * gem lines use the colour for getColorCode(false).
	 */
	public final String getSummary() {
		String summary = "";
		String plusText = "";
		ItemData template = SpriteRenderer.getItemData((int) templateId);

		if (plus > 0) {
			plusText = plusText + " +" + plus;
		}

		String label = plusText + " " + qualityNames[quality];

		if (rank > -1) {
			label = label + " " + rankNames[rank];
		}

		if (element > -1) {
			label = label + " " + elementNames[element];
		}

		summary += wrapLines(template.name + label, faction + "");

		if (!origin.equals("")) {
			summary = summary + "\n0" + origin.toUpperCase() + " tạo";
		}

		if (levelReq != -1) {
			summary = summary + "\nYêu cầu lv: " + levelReq;
		}

		summary = summary + "\nĐộ bền: " + durability;

		if (elemType != -1) {
			summary = summary + "\nDòng: " + ItemCatalog.entries[elemType][ItemCatalog.variant].name;
		}

		for (byte i = 0; i < inlays.size(); i++) {
			Gem gem = (Gem) inlays.elementAt(i);
			String gemText = gem.getLabel(elemType) + gem.getValue() + (gem.isPercent() ? "%" : "");
			summary += wrapLines(gemText, gem.getColorCode(false) + "");
		}

		if (price > 0) {
			summary = summary + "\nGiá bán:\n0" + Engine.formatNumber((long) price);
		}

		return summary;
	}

	/**
	 * Each filter scans Creature.bagItems in order and returns a new Vector of the same item
	 * objects; this one keeps items whose faction equals group.
	 */
	public static Vector getItemsByGroup(int group) {
		Vector result = new Vector();

		for (int i = 0; i < Creature.bagItems.size(); i++) {
			GameItem item = (GameItem) Creature.bagItems.elementAt(i);

			if (item.faction == group) {
				result.addElement(item);
			}
		}

		return result;
	}

	/**
	 * Keeps items of any other faction whose template type is below 13.
	 */
	public static Vector getItemsExcludingGroup(int group) {
		Vector result = new Vector();

		for (int i = 0; i < Creature.bagItems.size(); i++) {
			GameItem item = (GameItem) Creature.bagItems.elementAt(i);

			if (item.faction != group) {
				ItemData template = SpriteRenderer.getItemData((int) item.templateId);

				if (isConsumable(template.type)) {
					result.addElement(item);
				}
			}
		}

		return result;
	}

	/**
	 * Keeps jewellery, template types 14 to 18, with the given faction and exactly the given rank.
	 */
	public static Vector getJewelryByGroup(int group, int rankFilter) {
		Vector result = new Vector();

		for (int i = 0; i < Creature.bagItems.size(); i++) {
			GameItem item = (GameItem) Creature.bagItems.elementAt(i);

			if (item.faction == group && item.rank == rankFilter) {
				ItemData template = SpriteRenderer.getItemData((int) item.templateId);

				if (isJewelry(template.type)) {
					result.addElement(item);
				}
			}
		}

		return result;
	}

	/**
	 * Keeps items that are not single, not locked and have no time limit.
	 */
	public static Vector getSellableItems() {
		Vector result = new Vector();

		for (int i = 0; i < Creature.bagItems.size(); i++) {
			GameItem item = (GameItem) Creature.bagItems.elementAt(i);
			ItemData template = SpriteRenderer.getItemData((int) item.templateId);

			if (!isSingle(template.stats[9]) && item.locked == 0 && item.duration == 0) {
				result.addElement(item);
			}
		}

		return result;
	}

	/**
	 * Keeps untimed items of template type below 13 that have flag 1 or a nonzero faction.
	 */
	public static Vector getConsumableItems() {
		Vector result = new Vector();

		for (int i = 0; i < Creature.bagItems.size(); i++) {
			GameItem item = (GameItem) Creature.bagItems.elementAt(i);
			ItemData template = SpriteRenderer.getItemData((int) item.templateId);

			if (isConsumable(template.type) && item.duration == 0 && (item.flag == 1 || item.faction != 0)) {
				result.addElement(item);
			}
		}

		return result;
	}

	public static Vector getNonPetItems() {
		Vector result = new Vector();

		for (int i = 0; i < Creature.bagItems.size(); i++) {
			GameItem item = (GameItem) Creature.bagItems.elementAt(i);
			ItemData template = SpriteRenderer.getItemData((int) item.templateId);

			if (!isSingle(template.stats[9])) {
				result.addElement(item);
			}
		}

		return result;
	}

	/**
	 * Draws the template icon at x, y; above plus 12 it also draws a 17 by 17 glow starting 9
	 * pixels up and to the left, and advances the glow phase on each call.
	 */
	public final void draw(Graphics g, int x, int y) {
		ItemRenderer.drawIcon(g, SpriteRenderer.getItemData((int) templateId).iconId, x, y);

		if (plus > 12) {
			SpriteRenderer.drawGlow(g, x - 9, y - 9, 17, 17, animFrame, spriteColors[plus - 13], 16516369);
			animFrame += 3;

			if (animFrame > 68) {
				animFrame = 0;
			}
		}
	}
}
