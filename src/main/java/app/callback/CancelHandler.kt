package app.callback

/** Told the wallpaper mode (0 home, 1 lock, 2 both) once a wallpaper is set. */
typealias CancelHandler = (Int) -> Unit
