package com.ai.constants

/** The "no records yet" block of a record list. */
class EmptyItem
