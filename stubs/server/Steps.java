// Stand-in server: the endpoints of one area of the app.
package server;

class Steps {

    static void register(StandInServer server) {
    }
}
