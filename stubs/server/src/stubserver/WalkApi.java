// Stands in for the app's REST backend (no such server can be had): walking (steps, landmarks, teams, rankings).
package stubserver;

final class WalkApi {
    private WalkApi() {
    }

    static void register(Router r) {
    }
}
