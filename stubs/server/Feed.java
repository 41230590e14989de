// Stand-in server: the endpoints of one area of the app.
package server;

class Feed {

    static void register(StandInServer server) {
    }
}
