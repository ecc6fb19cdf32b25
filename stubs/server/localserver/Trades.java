package localserver;

/** Order positions (定购): open, watch, limit, close, history. */
class Trades {

    static void register(LocalServer s) {
    }
}
