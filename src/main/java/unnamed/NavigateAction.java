/*
 * A navigation callback chosen by code: 2 opens the puzzle list, 3 continues with the first
 * puzzle not yet solved (the list when there is none), 4 opens the settings, and any other code
 * goes back.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateAction implements Function0 {
    public final RouteController owner;
    public final int code;

    public NavigateAction(RouteController owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final Object invoke() {
        switch (this.code) {
            case 2:
                this.owner.navigate("puzzles");
                break;
            case 3:
                Long puzzleId;
                try (PuzzleDatabase database = new PuzzleDatabase(this.owner.application)) {
                    puzzleId = database.firstUnsolved();
                }
                this.owner.navigate(puzzleId == null ? "puzzles" : "puzzle/" + puzzleId);
                break;
            case 4:
                this.owner.navigate("settings");
                break;
            default:
                this.owner.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
