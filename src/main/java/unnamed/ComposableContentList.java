/*
 * Collects composable item builders in a state list and, when rendered, calls each in insertion
 * order with the same scope and composer. addContentItem wraps an item spec, an enabled flag and a
 * click listener into a keyed composable.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ComposableContentList {
    public final StateList callbacks = new StateList();

    public static void addContentItem(ComposableContentList composableContentList, ItemSpec item, boolean enabled, Function0 onClick) {
        StateList callbacks = composableContentList.callbacks;
        ContentItemLambda content = new ContentItemLambda(item, enabled, onClick);
        callbacks.add(new KeyedComposable(262103052, true, content));
    }

    public final void renderContent(ItemScope scope, ComposerScope composer, int changed) {
        composer.startRestartGroup(1320309496);
        int dirty = (composer.changed(scope) ? 4 : 2) | changed | (composer.changed(this) ? 32 : 16);
        // Rendering is skipped only when neither scope nor this list changed and the composer
        // allows skipping.
        if ((dirty & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            StateList callbacks = this.callbacks;
            int size = callbacks.size();
            for (int index = 0; index < size; index++) {
                ((Function3) callbacks.get(index)).invoke(scope, composer, dirty & 14);
            }
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart block captures the incoming changed flags, this list and scope, so the
            // list can be recomposed on its own.
            restartScope.updateBlock = new RenderRestartLambda(changed, 6, this, scope);
        }
    }
}
