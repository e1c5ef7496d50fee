// Stands in for the app's REST backend (no such server can be had): the video areas past the feed (department topics, ideology course, dashboard, micro videos, review and reports for managers, statistics).
package stubserver;

final class VideoManageApi {
    private VideoManageApi() {
    }

    static void register(Router r) {
    }
}
