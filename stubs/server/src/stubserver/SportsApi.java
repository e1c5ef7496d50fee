// Stands in for the app's REST backend (no such server can be had): the sports meet (home, flashes, guesses, schedule and results, medal tables, stories, highlights, booklet).
package stubserver;

final class SportsApi {
    private SportsApi() {
    }

    static void register(Router r) {
    }
}
