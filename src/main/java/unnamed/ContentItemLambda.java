/*
 * Renders one ComposableContentList item as a Button: the item's label, the enabled flag and the
 * click listener.
 */
package unnamed;

import android.widget.Button;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Captures the item, the enabled flag and the click callback when built, so every invoke applies
 * the same three values; of the three invoke arguments only the composer is used, and scope and
 * changed are ignored.
 */
public final class ContentItemLambda implements Function3 {
    public final ItemSpec item;
    public final boolean enabled;
    public final Function0 onClick;

    public ContentItemLambda(ItemSpec item, boolean enabled, Function0 onClick) {
        this.item = item;
        this.enabled = enabled;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        Button button = ((ComposerScope) composer).view(Button.class);
        button.setText(this.item.label);
        button.setEnabled(this.enabled);
        // The clicked View is ignored, and whatever onClick returns is dropped.
        button.setOnClickListener(view -> this.onClick.invoke());
        return Unit.INSTANCE;
    }
}
