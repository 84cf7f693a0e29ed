/*
 * A stored folder of puzzles.
 */
package unnamed

data class PuzzleGroup(val id: Long, val title: String)
