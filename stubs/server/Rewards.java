// Stand-in server: the endpoints of one area of the app.
package server;

class Rewards {

    static void register(StandInServer server) {
    }
}
