/*
 * The twelve colours of a grid palette, packed as Compose colours, by role.
 */
package unnamed

class GridColors(
    @JvmField val background: Long,
    @JvmField val board: Long,
    @JvmField val line: Long,
    @JvmField val thickLine: Long,
    @JvmField val filled: Long,
    @JvmField val accent: Long,
    @JvmField val mark: Long,
    @JvmField val clue: Long,
    @JvmField val clueDone: Long,
    @JvmField val lineDoneBackground: Long,
    @JvmField val errorBackground: Long,
    @JvmField val error: Long,
)
