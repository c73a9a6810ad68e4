package app.history

/**
 * One entry of the editor's undo/redo history. MainFragment moves it between the two stacks and
 * calls undo() or redo(), on the main thread.
 */
interface HistoryAction {
    fun undo()

    fun redo()
}
