/*
 * Composable content for two destinations, chosen by constructor: kind 0 shows the settings screen
 * with one back action, and kind 1 shows the main menu with four actions. Each action object is
 * remembered and rebuilt only when the owner or context instance changes, so recompositions pass
 * the same callback instances. The remember calls must keep their order, because each one reads
 * the next slot.
 */
package unnamed;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class ScreenContentLambda implements Function4 {
    public final int kind;
    public final RouteController owner;
    public final Object target;

    public ScreenContentLambda(SettingsState target, RouteController owner) {
        kind = 0;
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg) {
        // Only the third argument, the composer, is read.
        switch (kind) {
            case 0: {
                SettingsState settings = (SettingsState) this.target;
                ComposerScope composer = (ComposerScope) thirdArg;
                boolean ownerChanged = composer.changedInstance(this.owner);
                Object cachedBackAction = composer.rememberedValue();
                if (ownerChanged || cachedBackAction == ComposerDefaults.empty) {
                    // A NavigateAction with code 5 and the owner is the settings screen's only
                    // callback; null and 0 fill its remaining arguments.
                    cachedBackAction = new NavigateAction(this.owner, 5);
                    composer.updateRememberedValue(cachedBackAction);
                }
                UiFunctions.settingsScreen(settings, (Function0) cachedBackAction, null, composer, 0);
                return Unit.INSTANCE;
            }
            default: {
                Context context = (Context) this.target;
                ComposerScope composer = (ComposerScope) thirdArg;
                EmptyMarker empty = ComposerDefaults.empty;
                // The three menu actions differ only in the code given to NavigateAction (2, 3,
                // 4). Each checks owner again because every changedInstance call uses its own
                // slot.
                boolean changedPlay = composer.changedInstance(this.owner);
                Object cachedPlayAction = composer.rememberedValue();
                if (changedPlay || cachedPlayAction == empty) {
                    cachedPlayAction = new NavigateAction(this.owner, 2);
                    composer.updateRememberedValue(cachedPlayAction);
                }
                Function0 playAction = (Function0) cachedPlayAction;
                boolean changedContinue = composer.changedInstance(this.owner);
                Object cachedContinueAction = composer.rememberedValue();
                if (changedContinue || cachedContinueAction == empty) {
                    cachedContinueAction = new NavigateAction(this.owner, 3);
                    composer.updateRememberedValue(cachedContinueAction);
                }
                Function0 continueAction = (Function0) cachedContinueAction;
                boolean changedSettings = composer.changedInstance(this.owner);
                Object cachedSettingsAction = composer.rememberedValue();
                if (changedSettings || cachedSettingsAction == empty) {
                    cachedSettingsAction = new NavigateAction(this.owner, 4);
                    composer.updateRememberedValue(cachedSettingsAction);
                }
                Function0 settingsAction = (Function0) cachedSettingsAction;
                // The fourth action depends on the context rather than the owner, so it is rebuilt
                // only when the context instance changes.
                boolean changedContext = composer.changedInstance(context);
                Object cachedExitAction = composer.rememberedValue();
                if (changedContext || cachedExitAction == empty) {
                    cachedExitAction = new ContextAction(0, context);
                    composer.updateRememberedValue(cachedExitAction);
                }
                ScreenFunctions.mainMenu(playAction, continueAction, settingsAction, (Function0) cachedExitAction, composer, 0);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The kind 1 constructor is used for the main menu content.
     */
    public ScreenContentLambda(RouteController owner, Context context) {
        kind = 1;
        this.owner = owner;
        this.target = context;
    }
}
