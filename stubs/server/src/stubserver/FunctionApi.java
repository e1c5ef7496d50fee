// Stands in for the app's REST backend (no such server can be had): the union services of the function grid (enrolment, quizzes, votes, questionnaires, classroom, welfare, member cards, policies, counter-espionage reports, education, lottery).
package stubserver;

final class FunctionApi {
    private FunctionApi() {
    }

    static void register(Router r) {
    }
}
