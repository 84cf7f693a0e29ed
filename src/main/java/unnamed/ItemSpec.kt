/*
 * One entry of a ComposableContentList: the label its button shows.
 */
package unnamed

class ItemSpec(@JvmField val label: String)
