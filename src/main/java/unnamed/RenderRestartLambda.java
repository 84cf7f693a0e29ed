/*
 * The restart block of ComposableContentList.renderContent: renders the list again with the
 * captured changed flags, marked as forced.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RenderRestartLambda implements Function2 {
    public final int changed;
    public final int variant;
    public final ComposableContentList list;
    public final ItemScope scope;

    public RenderRestartLambda(int changed, int variant, ComposableContentList list, ItemScope scope) {
        this.changed = changed;
        this.variant = variant;
        this.list = list;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object composer, Object changedArgument) {
        this.list.renderContent(this.scope, (ComposerScope) composer, ComposeUtils.compressBits(this.changed | 1));
        return Unit.INSTANCE;
    }
}
