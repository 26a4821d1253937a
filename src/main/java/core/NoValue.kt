package core

/**
 * What a function with nothing to return gives back.
 */
object NoValue
