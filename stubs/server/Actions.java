// Stand-in server: the endpoints of one area of the app.
package server;

class Actions {

    static void register(StandInServer server) {
    }
}
