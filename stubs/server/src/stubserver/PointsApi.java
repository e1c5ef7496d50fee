// Stands in for the app's REST backend (no such server can be had): points, the points mall, addresses, redemption orders, prizes and the red-packet wallet.
package stubserver;

final class PointsApi {
    private PointsApi() {
    }

    static void register(Router r) {
    }
}
