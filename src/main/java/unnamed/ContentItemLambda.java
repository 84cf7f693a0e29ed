/*
 * Renders one ComposableContentList item as a Button: the item's label, the enabled flag and the
 * click listener.
 */
package unnamed;

import android.widget.Button;

public final class ContentItemLambda implements AnchorListener {
    public final ItemSpec item;
    public final boolean enabled;
    public final FlingEndListener onClick;

    public ContentItemLambda(ItemSpec item, boolean enabled, FlingEndListener onClick) {
        this.item = item;
        this.enabled = enabled;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        Button button = ((ComposerScope) composer).view(Button.class);
        button.setText(this.item.label);
        button.setEnabled(this.enabled);
        button.setOnClickListener(view -> this.onClick.invoke());
        return UnitValue.instance;
    }
}
