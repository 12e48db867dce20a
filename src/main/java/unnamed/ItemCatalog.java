package unnamed;

/** The classes that an item is made for, by class and by the server's variant of the names. */
public final class ItemCatalog {
    public static int variant = 0;
    public static final ItemCatalog[][] entries = {
        {new ItemCatalog("Kiếm khách")}, {new ItemCatalog("Đao khách")}, {new ItemCatalog("Cung thủ")},
        {new ItemCatalog("Pháp sư")}, {new ItemCatalog("Thích khách")}};
    public final String name;

    public ItemCatalog(String name) {
        this.name = name;
    }
}
