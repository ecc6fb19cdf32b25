package localserver;

/** Coupons: each user's coupons, paged by status. */
class Coupons {

    static void register(LocalServer s) {
    }
}
