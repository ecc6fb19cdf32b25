package localserver;

/** Cart, delivery addresses, pre-orders and shop orders (checkout, my orders, logistics). */
class Orders {

    static void register(LocalServer s) {
    }
}
