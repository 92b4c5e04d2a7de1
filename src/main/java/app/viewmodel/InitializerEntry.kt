/*
 * Pairs a class with the function that creates its instance from CreationExtras.
 */
package app.viewmodel

class InitializerEntry<VM>(
    val clazz: Class<VM>,
    val initializer: (CreationExtras) -> VM
)
