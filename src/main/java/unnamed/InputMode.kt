/*
 * What a tap or drag on the grid sets a cell to.
 */
package unnamed

enum class InputMode { Fill, Mark }
