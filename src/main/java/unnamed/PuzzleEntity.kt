/*
 * One stored puzzle row: its definition, a 0/1/2 status, the encoded cells and the time played.
 */
package unnamed

data class PuzzleEntity(val id: Long, val groupId: Long, val definition: String, val state: Int, val progress: String?, val elapsedSeconds: Long)
