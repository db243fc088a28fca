package app.report

import app.holder.LogHolder

/**
 * Events go out through the game's logger (LogHolder), as "eventId label {params}".
 */
object EventReporter {
    fun report(eventId: String, label: String) {
        LogHolder.i("EventReporter", "$eventId $label")
    }

    fun reportWithParams(eventId: String, label: String, params: Map<String, String>) {
        // params print via Map.toString, for example "entry_result {status=1}" after the eventId.
        LogHolder.i("EventReporter", "$eventId $label $params")
    }
}
