// Stand-in server: the endpoints of one area of the app.
package server;

class Content {

    static void register(StandInServer server) {
    }
}
