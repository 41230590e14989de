// Stand-in server: the endpoints of one area of the app.
package server;

class Profile {

    static void register(StandInServer server) {
    }
}
