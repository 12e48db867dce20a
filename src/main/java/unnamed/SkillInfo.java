package unnamed;

/** A skill that can be learned, with its price in coins. */
public final class SkillInfo {
    public String name;
    public int price;

    public SkillInfo(String name, int price) {
        this.name = name;
        this.price = price;
    }
}
