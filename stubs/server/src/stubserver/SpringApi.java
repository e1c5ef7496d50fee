// Stands in for the app's REST backend (no such server can be had): the spring-festival gala and year-coin activity (festival home, programmes, trivia, couplets, greetings, year coins).
package stubserver;

final class SpringApi {
    private SpringApi() {
    }

    static void register(Router r) {
    }
}
