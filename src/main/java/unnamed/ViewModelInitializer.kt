/*
 * Builds a PuzzleViewModel from a back stack entry: its application and its route arguments.
 */
package unnamed

class ViewModelInitializer(@JvmField val variant: Int) : (Any?) -> Any? {
    override fun invoke(extras: Any?): Any {
        val entry = extras as RouteController.Entry
        return PuzzleViewModel(entry.application, SavedStateHandle(entry.arguments))
    }
}
