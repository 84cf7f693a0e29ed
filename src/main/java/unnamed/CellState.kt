/*
 * The state of one nonogram cell.
 */
package unnamed

enum class CellState { Unknown, Filled, Marked }
