/*
 * Gives the file name before its last dot, or the fallback when there is no dot.
 */
package app.io2

import kotlin.text.substringBeforeLast as beforeLast
import java.io.File

fun File.nameWithoutExtension(): String = name.beforeLast('.', "")
