package localserver;

/** Money: statement, recharge, withdrawal, bank card. */
class Money {

    static void register(LocalServer s) {
    }
}
