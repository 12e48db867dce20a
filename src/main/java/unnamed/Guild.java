package unnamed;

/** The guild a player belongs to, as the server names it. */
public final class Guild {
    public String name = "";
}
