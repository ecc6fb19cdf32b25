package localserver;

/** The 我的 tab: profile, favourites list, invitation, broker, messages, web pages. */
class Me {

    static void register(LocalServer s) {
    }
}
