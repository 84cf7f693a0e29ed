/*
 * The puzzle list: every folder with its puzzles, loaded on IO into a StateSource, again each time
 * its screen resumes.
 */
package unnamed

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PuzzleListViewModel(application: Application) : AndroidViewModel(application), LifecycleListener {
    @JvmField
    val folders = StateSource(emptyList<Pair<PuzzleGroup, List<PuzzleEntity>>>())

    fun reload() {
        viewModelScope.launch(Dispatchers.IO) {
            folders.flow.value = PuzzleDatabase(application).use { db -> db.groups().map { it to db.puzzles(it.id) } }
        }
    }

    override fun onStateChanged(source: LifecycleSource, event: LifecycleEvent) {
        if (event == LifecycleEvent.ON_RESUME) reload()
    }
}
