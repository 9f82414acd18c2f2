package unnamed

/** Shows the overlay. (No-op if already shown.) */
internal inline fun OverlayHost.showOverlay() {
    if (overlay == null) {
        val enter = OverlayEnter()
        // With no collector the state still changes but no event is emitted.
        collector?.let { source ->
            Launchers.launch(nodeScope()) { source.emit(enter) }
        }
        // Set at once, before the launched emit runs, so a repeat call emits nothing.
        overlay = enter
    }
}

/** Hides the overlay. (No-op if already hidden.) */
internal inline fun OverlayHost.hideOverlay() {
    if (overlay != null) {
        val exit = OverlayExit()
        collector?.let { source ->
            Launchers.launch(nodeScope()) { source.emit(exit) }
        }
        overlay = null
    }
}
