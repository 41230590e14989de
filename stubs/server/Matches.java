// Stand-in server: the endpoints of one area of the app.
package server;

class Matches {

    static void register(StandInServer server) {
    }
}
