// Stands in for the app's REST backend (no such server can be had): the profile and settings of the MINE tab (profile edits, real-name check, departments, collections, activities, feedback).
package stubserver;

final class MineApi {
    private MineApi() {
    }

    static void register(Router r) {
    }
}
